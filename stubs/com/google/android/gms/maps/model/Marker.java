// Stand-in for Google Maps' marker (Play services is not on this host): it keeps its point and title.
package com.google.android.gms.maps.model;

public final class Marker {
    final LatLng position;
    String title;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
    }
}
