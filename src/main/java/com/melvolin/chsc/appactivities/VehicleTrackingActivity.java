/*
 * Shows a map that tracks a booked machine's position against the booking's work location,
 * refreshed every five seconds. onCreate reads the booking and login objects from the intent
 * extras and asks for the map. Once the map is ready, the work marker is drawn and a
 * self-repeating handler task starts. Each run of that task starts GetGPSLocationOfVehicle, which
 * fetches and parses the latest vehicle position in the background, then clears and redraws the
 * map and updates the distance and time readout. onPause stops the polling, and onResume restarts
 * it only once the map exists.
 */
package com.melvolin.chsc.appactivities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.apppojoclasses.TrackBooking;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.LocationsOfVehicle;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class VehicleTrackingActivity extends FragmentActivity implements OnMapReadyCallback {

    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    TrackBooking trackBooking = new TrackBooking();
    Double lastLat, lastLong;
    private GoogleMap mMap;
    TextView txt_required_time, txt_distance;
    Handler gpsTrackHandler = new Handler();
    private final long GPS_TRACKER_INTERVAL_MS = 5 * 1000;
    /**
     * Last computed vehicle-to-work distance in metres, overwritten by distance() on each update.
     */
    double distance;
    RestClient restClient = new RestClient();
    /**
     * Replaced by the background task on every poll and read by the marker and time code on the
     * main thread.
     */
    LocationsOfVehicle locationsOfVehicle = new LocationsOfVehicle();
    Parser parser = new Parser();
    /**
     * Assumed travel speed in metres per second (about 10 km/h) used to turn distance into travel
     * time.
     */
    Double speed = 2.8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_tracking);

        txt_required_time = (TextView) findViewById(R.id.txt_required_time);
        txt_distance = (TextView) findViewById(R.id.txt_distance);

        Bundle b = getIntent().getExtras();

        masterLoginDetails = (MasterLoginDetails) b.getSerializable("LoginDetails");
        trackBooking = (TrackBooking) b.getSerializable("TrackBooking");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so nothing here may touch mMap.
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (trackBooking != null) {
            if (trackBooking.getBookingLat() != null && trackBooking.getBookingLong() != null) {
                // A latitude or longitude of exactly 0 is treated as "no work location", so no
                // marker is drawn.
                if (trackBooking.getBookingLat() != 0 && trackBooking.getBookingLong() != 0) {
                    LatLng bookingLocation = new LatLng(trackBooking.getBookingLat(), trackBooking.getBookingLong());
                    mMap.addMarker(new MarkerOptions().position(bookingLocation).title("Work"));
                }
            }
        }

        // The camera starts at this fixed coordinate; later updates add markers but never move the
        // camera.
        LatLng itemlocation = new LatLng(15.317277, 75.713890);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(itemlocation));

        // First start of polling; onResume skipped it on creation because mMap was still null, so
        // only one loop runs.
        startListeneningTolocation();

    }

    private void setmapmarkers() {

        // Clearing removes the previous vehicle and work markers, which is why both are added
        // again on every update.
        mMap.clear();

        LatLng itemlocation = new LatLng(locationsOfVehicle.getLat(), locationsOfVehicle.getLonng());
        mMap.addMarker(new MarkerOptions().position(itemlocation)
                .title(trackBooking.getMachineName())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor)));

        if (trackBooking != null && trackBooking.getBookingLat() != null && trackBooking.getBookingLong() != null
                && trackBooking.getBookingLat() != 0 && trackBooking.getBookingLong() != 0) {
            LatLng bookingLocation = new LatLng(trackBooking.getBookingLat(), trackBooking.getBookingLong());
            mMap.addMarker(new MarkerOptions().position(bookingLocation).title("Work"));
            calculateTimeRequred();
        } else {
            txt_required_time.setText("");
            txt_distance.setText("");
        }
    }

    private void calculateTimeRequred() {

        double traveldistance = distance(trackBooking.getBookingLat(), trackBooking.getBookingLong(), locationsOfVehicle.getLat(), locationsOfVehicle.getLonng());

        // speed in m/sec, distance in meters

        Long est = 0L;

        // A zero distance leaves the estimate at 0 seconds rather than dividing.
        if (traveldistance > 0) {
            double timeRequred = traveldistance / speed;
            est = (long) timeRequred;
        }

        Integer min = 0;
        // Splits whole seconds into h:m:s, e.g. 10080 m / 2.8 = 3600 s gives min 60, then hour 1,
        // min 0, sec 0.
        if (est > 59) {
            min = (int) (est / 60);
        }
        Integer hour = 0;
        if (min > 59) {
            hour = min / 60;
            min = min % 60;
        }

        Integer sec = 0;
        if (est > 0) {
            sec = (int) (est % 60);
        }

        // The readout is shown only for status id 5; any other status blanks both fields.
        if (trackBooking.getStatusId() == 5) {
            traveldistance = round(traveldistance / 1000, 2);

            txt_distance.setText("Distance : " + traveldistance + " Km");
            txt_required_time.setText("Time required : " + hour + ":" + min + ":" + sec + " hrs");
        } else {
            txt_distance.setText("");
            txt_required_time.setText("");
        }

    }

    /**
     * Rounds half up at the given decimal places, e.g. 12.345678 with 2 places gives 1234.5678,
     * which rounds to 1235 and returns 12.35.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


    @Override
    protected void onResume() {
        if (mMap != null) {
            startListeneningTolocation();
        }
        super.onResume();
    }

    private void startListeneningTolocation() {
        // The runnable re-posts itself after each run, so fetches repeat every five seconds until
        // callbacks are removed.
        gpsTrackHandler.postDelayed(new Runnable() {
            public void run() {
                GetGPSLocationOfVehicle getGPSLocationOfVehicle = new GetGPSLocationOfVehicle();
                getGPSLocationOfVehicle.execute();
                gpsTrackHandler.postDelayed(this, GPS_TRACKER_INTERVAL_MS);
            }
        }, GPS_TRACKER_INTERVAL_MS);
    }

    @Override
    protected void onPause() {
        // Removing every pending callback stops the self-reposting loop while the screen is not
        // visible.
        gpsTrackHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    public class GetGPSLocationOfVehicle extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String[] param) {
            // Posts the booking id with a fixed LanguageId of 1 and parses the reply on the
            // background thread.
            String send_responce = restClient.doPostUrl("api/CHSCAPI/CurrentLocationforTracking?LanguageId=1&BookingId=" + trackBooking.getBookingId());

            locationsOfVehicle = parser.getLastVehicleLocation(send_responce);

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Skips the redraw when no location was parsed, keeping the current markers.
            if (locationsOfVehicle != null) {
                setmapmarkers();
            }

        }
    }


    private double distance(double lat1, double lon1, double lat2, double lon2) {

        // Radius of the earth in miles
        final double radius = 3958.75;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        // Haversine formula: a is the squared half-chord between the points and b the central
        // angle in radians, scaled by the earth radius in miles.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double b = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        distance = radius * b;

        // Converted to metres so it matches the metres-per-second speed used for the time
        // estimate.
        distance = getMeters(distance);

        return distance;
    }

    public double getMeters(double miles) {
        double meters = miles * 1609.344;
        return meters;
    }

}
