// Stand-in for the Google Maps SDK (stubs/): the map renderer can't run here, so this is a plain map with camera math.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
