// Plain stand-in for Google Play services' OnMapReadyCallback, which is not available here
// (the map renderer is a device service in Google Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
