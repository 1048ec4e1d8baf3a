// Plain stand-in for Google Play services' CameraUpdate, which is not available here
// (the map renderer is a device service in Google Play services).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A camera move made by CameraUpdateFactory; GoogleMap applies it. */
public final class CameraUpdate {
    private final LatLng target;   // never null
    private final Float zoom;      // null: keep the current zoom

    CameraUpdate(LatLng target, Float zoom) {
        if (target == null) throw new NullPointerException("target");
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, zoom != null ? zoom : current.zoom);
    }
}
