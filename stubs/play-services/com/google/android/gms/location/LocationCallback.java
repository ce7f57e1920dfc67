// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
