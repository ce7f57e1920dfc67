// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private Integer resourceId;

    BitmapDescriptor(Integer resourceId) {
        this.resourceId = resourceId;
    }
}
