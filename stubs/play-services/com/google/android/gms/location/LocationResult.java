// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    private Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
