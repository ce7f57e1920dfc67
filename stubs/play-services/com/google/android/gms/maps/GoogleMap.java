// A plain stand-in for the Google Play services class, for running under Robolectric here:
// it keeps the markers added (tests read them with getMarkers) and the camera moved to, and draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
