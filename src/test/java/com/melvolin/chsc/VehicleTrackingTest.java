/*
 * Opens the tracking list, presses track on two rows, and checks the map markers and distance
 * texts of each VehicleTrackingActivity that opens. track builds the screen from the intent
 * HomeActivity started and advances the main looper by five seconds so the first poll can run. It
 * then waits until the map holds the vehicle marker first and the work place second. markers reads
 * the markers afresh through the map fragment's getMapAsync callback on each call.
 */
package com.melvolin.chsc;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvolin.chsc.appactivities.HomeActivity;
import com.melvolin.chsc.appactivities.VehicleTrackingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: track from the tracking list polls the vehicle, marks it and the work place, and for status 5 shows distance and time. */
public class VehicleTrackingTest extends AppTest {

    @Test
    public void trackMarksVehicleAndWorkPlaceAndShowsDistanceForStatus5() {
        HomeActivity home = LoginTest.farmerHome();
        shadowOf(home).clickMenuItem(R.id.home_menu_tracking);
        RecyclerView list = TrackingTest.list(home, R.id.recyclertracking, 3);

        VehicleTrackingActivity dispatched = track(home, list, 0);
        List<MarkerOptions> marks = markers(dispatched);
        assertEquals("Tractor 45 HP", marks.get(0).getTitle());
        assertEquals(13.2470, marks.get(0).getPosition().latitude, 1e-9);
        assertEquals(77.7090, marks.get(0).getPosition().longitude, 1e-9);
        assertEquals("Work", marks.get(1).getTitle());
        assertEquals(13.2501, marks.get(1).getPosition().latitude, 1e-9);
        assertEquals(77.7052, marks.get(1).getPosition().longitude, 1e-9);
        // The two marker positions lie about 0.54 km apart in a straight line (roughly 0.34 km
        // north-south and 0.41 km east-west), matching the distance text.
        assertEquals("Distance : 0.54 Km", text(dispatched, R.id.txt_distance));
        assertEquals("Time required : 0:3:11 hrs", text(dispatched, R.id.txt_required_time));

        VehicleTrackingActivity confirmed = track(home, list, 2);
        assertEquals("Work", markers(confirmed).get(1).getTitle());
        // The row 2 booking still gets a Work marker but leaves both texts empty.
        assertEquals("", text(confirmed, R.id.txt_distance));
        assertEquals("", text(confirmed, R.id.txt_required_time));
    }

    /** Opens the vehicle screen the row's track button starts and lets its first poll answer. */
    private static VehicleTrackingActivity track(HomeActivity home, RecyclerView list, int row) {
        // Reading the row first scrolls it into view, so it has a view holder whose button can be
        // clicked.
        TrackingTest.text(list, row, R.id.track_txt_name);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.track_btn_track).performClick();
        VehicleTrackingActivity screen = Robolectric.buildActivity(VehicleTrackingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // idleFor moves the looper clock ahead, so delayed work such as the first poll runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> markers(screen).size() == 2 && !"Work".equals(markers(screen).get(0).getTitle()));
        return screen;
    }

    private static List<MarkerOptions> markers(VehicleTrackingActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        return map[0].getMarkers();
    }

    private static String text(VehicleTrackingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
