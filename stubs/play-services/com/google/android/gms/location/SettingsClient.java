// A plain stand-in for the Google Play services class, for running under Robolectric here:
// the settings are met when the device's GPS provider is on.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {
    private Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The request argument is ignored here, and only the GPS provider decides the outcome,
        // whereas Play services checks the location settings that the request asks for.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            source.setResult(new LocationSettingsResponse());
        } else {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            source.setException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "GPS is off", settings)));
        }
        return source.getTask();
    }
}
