/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services, a
 * device service that is not here. It draws no map: it keeps what the app hands it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A fragment whose view is an empty frame; getMapAsync hands the map over at once. */
public class SupportMapFragment extends Fragment {

    private FrameLayout infoWindowFrame;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        infoWindowFrame = new FrameLayout(inflater.getContext());
        layout.addView(infoWindowFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return layout;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(infoWindowFrame);
        }
        callback.onMapReady(map);
    }
}
