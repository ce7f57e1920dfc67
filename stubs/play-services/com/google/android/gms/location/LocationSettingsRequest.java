// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {
    private List<LocationRequest> requests;

    LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static final class Builder {
        private List<LocationRequest> requests = new ArrayList<>();

        public void addLocationRequest(LocationRequest request) {
            requests.add(request);
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests);
        }
    }
}
