/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services, a
 * device service that is not here. It draws no map: it keeps what the app hands it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
