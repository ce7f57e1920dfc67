/*
 * Runs the home screen as a guest and as a logged-in farmer against the local server. The guest
 * path starts at Login, waits for the district list, and shows that skipping needs a district
 * before Home opens. The farmer path opens Home through LoginTest's helpers. Each test then
 * changes a spinner or taps a row, and lets the main looper run or waits until no progress dialog
 * shows. It then counts the adapters' rows or reads their text.
 */
package com.melvolin.chsc;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvolin.chsc.appactivities.HomeActivity;
import com.melvolin.chsc.appactivities.Login;
import com.melvolin.chsc.appfragment.PaymentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 13: the home screen for a guest and for a farmer, and the payment screen. */
public class HomeTest extends AppTest {

    @Test
    public void guestBrowsesThePickedDistrict() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Spinner districts = login.findViewById(R.id.spn_district);
        // The districts arrive from the server after setup, so the test waits for the three
        // entries before using the spinner.
        waitUntil(() -> districts.getCount() == 3);
        // With no district picked yet, skipping shows an alert and starts nothing.
        login.findViewById(R.id.skip).performClick();
        assertTrue(alertShows(login.getString(R.string.SelectDistrict)));
        districts.setSelection(1);
        // Idling the main looper lets the spinner's selection reach its listener before the second
        // skip.
        shadowOf(getMainLooper()).idle();
        login.findViewById(R.id.skip).performClick();

        // Skip started Home, and opening it from that intent waits until its loading dialogs
        // close.
        HomeActivity home = LoginTest.openHome(shadowOf(login).getNextStartedActivity());
        RecyclerView machines = home.findViewById(R.id.vertical_recycler_view);
        assertEquals(7, machines.getAdapter().getItemCount());
        assertEquals("Tractor 45 HP", name(machines, 0));
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.horizontal_recycler_view)).getAdapter().getItemCount());
        assertEquals(3, ((Spinner) home.findViewById(R.id.spn_HiringCenter)).getCount());
        // Home keeps the district position chosen on the login screen.
        assertEquals(1, ((Spinner) home.findViewById(R.id.spn_district)).getSelectedItemPosition());
        // A PopupMenu is built only to get a Menu object that onCreateOptionsMenu can fill, so the
        // payment item's visibility can be read.
        Menu menu = new PopupMenu(home, machines).getMenu();
        home.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.home_menu_payment).isVisible());

        // A guest who taps a machine is asked to log in, and the positive button then starts
        // Login.
        machines.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(alertShows(home.getString(R.string.alert_login_while_booking)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void farmerSeesHisCentreAndFiltersAndReloads() {
        HomeActivity home = LoginTest.farmerHome();
        Spinner centres = home.findViewById(R.id.spn_HiringCenter);
        RecyclerView machines = home.findViewById(R.id.vertical_recycler_view);
        RecyclerView categories = home.findViewById(R.id.horizontal_recycler_view);
        assertEquals(3, centres.getCount());
        // Position 1 of the centre spinner is the farmer's own centre, which shows four machines
        // in four categories.
        assertEquals(1, centres.getSelectedItemPosition());
        assertEquals(4, machines.getAdapter().getItemCount());
        assertEquals(4, categories.getAdapter().getItemCount());

        // Tapping the third category's image filters the machine list down to that category's one
        // machine.
        categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageview).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, machines.getAdapter().getItemCount());
        assertEquals("Combine Harvester", name(machines, 0));

        // Changing the centre reloads machines from the server, so the test waits for the progress
        // dialog to close instead of only idling the looper.
        centres.setSelection(2);
        waitUntil(() -> !LoginTest.loading());
        assertEquals(3, machines.getAdapter().getItemCount());
        assertEquals("Post Hole Digger", name(machines, 0));

        ((Spinner) home.findViewById(R.id.spn_district)).setSelection(2);
        // A new district reloads both the centre list, now two entries, and the machines.
        waitUntil(() -> !LoginTest.loading());
        assertEquals(2, centres.getCount());
        assertEquals(1, machines.getAdapter().getItemCount());
        assertEquals("Rotavator 6 ft", name(machines, 0));
    }

    @Test
    public void paymentMenuOpensPaymentScreen() {
        HomeActivity home = LoginTest.farmerHome();
        // clickMenuItem calls the activity's item handler, and idling then commits the fragment
        // into the home container.
        shadowOf(home).clickMenuItem(R.id.home_menu_payment);
        shadowOf(getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(shown instanceof PaymentFragment);
        // The payment fragment's root view is itself a TextView holding the payment label.
        assertEquals(home.getString(R.string.label_payment), ((TextView) shown.getView()).getText().toString());
    }

    private static String name(RecyclerView list, int row) {
        // RecyclerView lays out rows on the main looper, and findViewHolderForAdapterPosition
        // returns null for a row not yet laid out, so the looper is idled first.
        shadowOf(getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtview)).getText().toString();
    }
}
