// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
}
