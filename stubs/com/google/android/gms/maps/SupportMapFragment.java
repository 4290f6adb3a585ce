// Stand-in for Google Maps' map fragment (Play services is not on this host): a plain panel in place of
// the rendered map, whose GoogleMap is handed to each getMapAsync callback.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View panel = new View(inflater.getContext());
        panel.setBackgroundColor(0xFFC8E6C9);
        return panel;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
