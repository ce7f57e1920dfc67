/*
 * Logs a farmer in through LoginTest.farmerHome and drives two HomeActivity menu screens. On the
 * tracking list, bookings are cancelled either outright or with the booking reopened in
 * MainActivity; the history list shows past bookings. Cancels are checked on screen and in the
 * status the server reports through statusOf. list, text, busy and dialog are static helpers that
 * idle the main looper and wait out progress dialogs, and VehicleTrackingTest reuses list and
 * text. Each test ends by switching screens through leaveWhileLoading while the server gives no
 * answer.
 */
package com.melvolin.chsc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvolin.chsc.appactivities.HomeActivity;
import com.melvolin.chsc.appactivities.MainActivity;
import com.melvolin.chsc.appwebservices.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 11: the tracking list (cancel, cancel and re-assign) and the history, from HomeActivity's menu. */
public class TrackingTest extends AppTest {

    @Test
    public void trackingListsBookingsInProgressAndCancels() throws Exception {
        LocalDate today = LocalDate.now();
        HomeActivity home = LoginTest.farmerHome();
        shadowOf(home).clickMenuItem(R.id.home_menu_tracking);
        RecyclerView list = list(home, R.id.recyclertracking, 3);
        // Rows follow the server's order; the third is the Rotavator booked three days ahead.
        assertEquals("Rotavator 7 ft", text(list, 2, R.id.track_txt_name));
        assertEquals(home.getString(R.string.track_from) + " : " + day(today.plusDays(3)), text(list, 2, R.id.track_txt_from));

        assertEquals("Tractor 45 HP", text(list, 0, R.id.track_txt_name));
        // Cancelling row 0: two positive buttons lead to the reason dialog, whose negative button
        // backs out, so the list keeps its three rows.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.track_btn_cancel).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        ((AlertDialog) dialog()).getButton(BUTTON_NEGATIVE).performClick();
        // The negative button on the first dialog opens the reason dialog directly.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.track_btn_cancel).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(BUTTON_NEGATIVE).performClick();
        Button yes = ((AlertDialog) dialog()).getButton(BUTTON_POSITIVE);
        // Yes stays disabled until a reason is chosen.
        assertFalse(yes.isEnabled());
        chooseReason(1);
        yes.performClick();
        waitUntil(() -> alertShows(home.getString(R.string.errBookingCancelled)));
        list(home, R.id.recyclertracking, 2);
        assertEquals(13, statusOf(2));
        // This path only cancels: the server shows status 13 for booking 2, and no activity is
        // started.
        assertNull(shadowOf(home).getNextStartedActivity());

        // After that cancel, the old third row is row 1; two positive buttons this time lead to a
        // cancel that reopens the booking.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.track_btn_cancel).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        // Reason 3 reveals the free-text box, which is filled before confirming.
        EditText other = chooseReason(3);
        assertEquals(View.VISIBLE, other.getVisibility());
        other.setText("machine not needed");
        ((AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        // This path ends by starting an activity rather than with an alert; booking 3 gets status
        // 13, and the started MainActivity shows the Rotavator again as machine 2.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(13, statusOf(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> !busy());
        assertEquals("Rotavator 7 ft", ((TextView) main.findViewById(R.id.txt_machine_name)).getText().toString());
        assertEquals(home.getString(R.string.title_machine_id) + " : 2", ((TextView) main.findViewById(R.id.machine_id)).getText().toString());

        // Leaves tracking for history while the server is silent and awaits
        // err_GetTrackingDetails_history; the history test swaps both the order and the alert.
        leaveWhileLoading(home, R.id.home_menu_tracking, R.id.home_menu_history);
        waitUntil(() -> alertShows(home.getString(R.string.err_GetTrackingDetails_history)));
    }

    @Test
    public void historyListsEndedBookingsWithDatesByRateType() throws Exception {
        LocalDate today = LocalDate.now();
        HomeActivity home = LoginTest.farmerHome();
        shadowOf(home).clickMenuItem(R.id.home_menu_history);
        RecyclerView list = list(home, R.id.recycler_history, 4);
        assertEquals("Tractor 45 HP", text(list, 0, R.id.txtview));
        // Row 0 shows a time on both dates, while row 1's to-date holds the date alone.
        assertEquals(day(today.minusDays(10)) + " 09:00:00 AM", text(list, 0, R.id.tv_fromdate));
        assertEquals(day(today.minusDays(10)) + " 12:00:00 PM", text(list, 0, R.id.tv_todate));
        assertEquals("Rotavator 7 ft", text(list, 1, R.id.txtview));
        assertEquals(day(today.minusDays(19)), text(list, 1, R.id.tv_todate));
        assertEquals("Combine Harvester", text(list, 2, R.id.txtview));
        assertEquals("Post Hole Digger", text(list, 3, R.id.txtview));

        leaveWhileLoading(home, R.id.home_menu_history, R.id.home_menu_tracking);
        waitUntil(() -> alertShows(home.getString(R.string.err_GetTrackingDetails)));
    }

    /** Opens the first screen on a server that never answers, leaves it for the second, then lets the first load fail. */
    private void leaveWhileLoading(HomeActivity home, int first, int second) throws IOException {
        // Both menu clicks happen while the socket is open; each idle runs a click's work on the
        // main looper, and the socket closes only when the try block ends.
        try (ServerSocket silent = silentServer()) {
            shadowOf(home).clickMenuItem(first);
            shadowOf(getMainLooper()).idle();
            shadowOf(home).clickMenuItem(second);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The list once it holds n rows and no load is running. */
    static RecyclerView list(HomeActivity home, int id, int n) {
        waitUntil(() -> {
            RecyclerView list = home.findViewById(id);
            // The list counts only once no progress dialog shows, so a load still running cannot
            // pass; the null checks cover a screen not yet built.
            return !busy() && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == n;
        });
        shadowOf(getMainLooper()).idle();
        // The view is looked up again after idle rather than reusing the one seen during the wait.
        return home.findViewById(id);
    }

    static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row with no laid-out view, so the row
        // is scrolled to and laid out first.
        list.scrollToPosition(row);
        shadowOf(getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** The dialog shown last and still showing. */
    static Dialog dialog() {
        // Idling first lets dialogs posted by the last click appear. getShownDialogs keeps them in
        // the order shown, so the last one still showing is the newest, or null if none shows.
        shadowOf(getMainLooper()).idle();
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) last = d;
        return last;
    }

    /** Picks the reason at this position in the cancel dialog; returns its free-text box. */
    private static EditText chooseReason(int position) {
        Dialog reasons = dialog();
        ((Spinner) reasons.findViewById(R.id.spn_cancel_reason)).setSelection(position);
        shadowOf(getMainLooper()).idle();
        // The box is returned whether or not the chosen reason makes it visible.
        return reasons.findViewById(R.id.edt_text_cancel_reason);
    }

    private static String day(LocalDate date) {
        // Zero-padded day and month and a four-digit year, joined by dashes, as the screens print
        // them.
        return date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** The booking's status as the stand-in now reports it. */
    private static int statusOf(int bookingId) throws Exception {
        // Reads farmer 1's bookings with doGet; -1 means the booking is absent, which fails any
        // status check.
        JSONArray rows = new JSONObject(new RestClient().doGet("api/CHSCAPI/GetBookingDetailsforFarmer?LanguageId=2&FarmerId=1"))
                .getJSONArray("BookingDetailsforFarmer");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("BookingId") == bookingId) return rows.getJSONObject(i).getInt("StatusId");
        }
        return -1;
    }
}
