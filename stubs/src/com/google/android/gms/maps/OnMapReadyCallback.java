/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services, a
 * device service that is not here. It draws no map: it keeps what the app hands it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
