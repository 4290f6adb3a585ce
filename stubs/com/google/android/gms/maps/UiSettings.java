// Stand-in for Google Maps' UI settings (Play services is not on this host): there are no map controls.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
