// Stand-in for Google Play services' OnMapReadyCallback (the device's host program).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
