// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
