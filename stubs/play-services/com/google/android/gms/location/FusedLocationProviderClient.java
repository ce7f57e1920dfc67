// A plain stand-in for the Google Play services class, for running under Robolectric here:
// it takes its fixes from the device's GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private LocationManager locationManager;
    private Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(location));
            }
        };
        LocationListener previous = listeners.put(callback, listener);
        if (previous != null) {
            locationManager.removeUpdates(previous);
        }
        // Updates come every fastest interval here, and the request's interval and priority are
        // ignored; Play services paces updates by the interval and uses the fastest interval only
        // as a floor.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0, listener, looper);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
