// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
