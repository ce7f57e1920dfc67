/*
 * Drives the booking flow end to end under Robolectric against the stub server that AppTest
 * starts. home logs in through the real RestClient and opens HomeActivity. openMachine taps a row
 * and builds the MainActivity it starts. pickDay runs CalendarView and feeds its result back to
 * MainActivity. The helpers idle the main looper after each action, so listeners and AsyncTask
 * results land before the next assertion. The one test covers picking a day, hour and duration,
 * the missing-duration error, the amount shown, and moving on to payment.
 */
package com.melvolin.chsc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvolin.chsc.adapters.CalendarAdapter;
import com.melvolin.chsc.appactivities.CalendarView;
import com.melvolin.chsc.appactivities.HomeActivity;
import com.melvolin.chsc.appactivities.MainActivity;
import com.melvolin.chsc.appactivities.PaymentAndBookingConfirmation;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.appwebservices.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a farmer taps a machine on the home list and fills the booking screen. */
public class BookingTest extends AppTest {

    @Test
    public void bookMachineByTheHour() {
        // Row 0 is expected to be the stub's first machine, whose name is checked next.
        MainActivity main = openMachine(home(), 0);
        assertEquals("Tractor 45 HP", text(main, R.id.txt_machine_name));
        Calendar day = daysAhead(2);
        // The stub's data is expected to mark two days ahead as partly booked, so its cell uses
        // calendarpartialcell; picking a from-date also fills the to-date, as the next line
        // checks.
        assertEquals(R.drawable.calendarpartialcell, pickDay(main, day));
        assertEquals(date(day), text(main, R.id.txt_todate));
        // Ten start hours are offered, and the third one's drop-down row has the #6b6b66
        // background.
        Spinner hours = main.findViewById(R.id.spn_FromHr);
        assertEquals(10, hours.getCount());
        assertEquals(Color.parseColor("#6b6b66"), ((ColorDrawable) hours.getAdapter().getDropDownView(2, null, hours).getBackground()).getColor());
        // Minute index 1 stands for 30 minutes, as the 2:30 text below shows; start hour index 6
        // leads to PM.
        select(main, R.id.spn_FromHr, 6);
        select(main, R.id.spn_FromMin, 1);
        assertEquals("PM", text(main, R.id.spn_ampm));
        // Proceeding with no duration shows the duration error and starts no activity.
        main.findViewById(R.id.proceed).performClick();
        assertTrue(alertShows(main.getString(R.string.error_Duration)));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ((EditText) main.findViewById(R.id.edt_text_DurationHr)).setText("2");
        select(main, R.id.spn_DurationMin, 1);
        assertTrue(text(main, R.id.txt_NoOfunitsSelected).contains(" : 2:30 "));
        assertEquals(main.getString(R.string.txt_approximateAmount) + " : \u20B9 1500.0/-", text(main, R.id.txt_approximateAmount));
        // Changing the start hour sets the amount back to 0, so the duration is entered again
        // before proceeding.
        select(main, R.id.spn_FromHr, 5);
        assertEquals(main.getString(R.string.txt_approximateAmount) + " : \u20B9 0/-", text(main, R.id.txt_approximateAmount));
        ((EditText) main.findViewById(R.id.edt_text_DurationHr)).setText("2");
        select(main, R.id.spn_DurationMin, 1);
        assertEquals(main.getString(R.string.txt_approximateAmount) + " : \u20B9 1500.0/-", text(main, R.id.txt_approximateAmount));
        main.findViewById(R.id.proceed).performClick();
        // With a duration set, proceeding starts the payment and booking confirmation screen for a
        // result.
        assertEquals(PaymentAndBookingConfirmation.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** HomeActivity as Login starts it for the seed farmer. */
    static HomeActivity home() {
        // Logs in with the seed farmer's credentials against the stub and passes the parsed
        // details as the LoginDetails extra, with district 0.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("SelectedDistrict", 0)
                .putExtra("LoginDetails", new Parser().getLogindetails(new RestClient().doPostUrl("api/CHSCAPI/FarmerLoginDetails?LanguageId=1", "{\"UserId\":\"farmer1\",\"Password\":\"pass123\"}")));
        return Robolectric.buildActivity(HomeActivity.class, start).setup().get();
    }

    /** Taps the machine at this row of the home list and opens the booking screen it starts, loaded. */
    static MainActivity openMachine(HomeActivity home, int row) {
        RecyclerView list = home.findViewById(R.id.vertical_recycler_view);
        // Waits until no progress dialog shows and the list has more rows than the index asked
        // for.
        waitUntil(() -> !busy() && list.getAdapter().getItemCount() > row);
        // Scrolling and idling lay out the row; findViewHolderForAdapterPosition returns null for
        // a row that has not been laid out.
        list.scrollToPosition(row);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Builds the booking screen from the intent HomeActivity started, then waits for its
        // loading dialog to close.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> !busy());
        return main;
    }

    /** Picks the day on the calendar screen this date field opens; gives the drawable its cell had. */
    static int pickDay(MainActivity main, int field, Calendar day) {
        main.findViewById(field).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        CalendarView calendar = Robolectric.buildActivity(CalendarView.class, pick).setup().get();
        // The extra's month counts from zero, like Calendar.MONTH, so the two compare directly;
        // only one step forward is taken, so the day must fall in the start month or the next one.
        if (day.get(Calendar.MONTH) != Integer.parseInt(pick.getStringExtra("date").split("-")[1])) calendar.findViewById(R.id.calendar_next).performClick();
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        // Days are matched as unpadded text, the form the adapter's days array uses.
        int cell = Arrays.asList(((CalendarAdapter) grid.getAdapter()).days).indexOf("" + day.get(Calendar.DAY_OF_MONTH));
        // The cell's background resource is read before the click, because the click finishes the
        // calendar.
        int drawable = shadowOf(grid.getAdapter().getView(cell, null, grid).getBackground()).getCreatedFromResId();
        grid.performItemClick(null, cell, 0);
        // Hands the calendar's result code and intent back to MainActivity, as the framework
        // would, then idles so its handlers run.
        shadowOf(main).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        shadowOf(getMainLooper()).idle();
        return drawable;
    }

    static int pickDay(MainActivity main, Calendar day) {
        return pickDay(main, R.id.txt_fromdate, day);
    }

    /**
     * Keeps the current time of day and moves only the date.
     */
    static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * Idling after setSelection lets the spinner's selection listener run before the caller
     * asserts.
     */
    static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Formats the date the way the booking screen shows it, day first, unlike the yyyy-MM-dd text
     * that CalendarView returns.
     */
    static String date(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    /**
     * True while any ProgressDialog is showing; the wait helpers treat that as loading still in
     * progress.
     */
    static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }
}
