/*
 * Exercises the Login activity against the local server by typing credentials, clicking login, and
 * waiting for either a started activity or an alert. A successful login stores the farmer in
 * shared preferences, so a second Login skips the form and starts Home at once. serveConfig
 * rewrites the server's seed with a different app config and restarts it, which makes Login ask
 * for an update. The other test classes also use the static helpers here to reach a logged-in home
 * screen.
 */
package com.melvolin.chsc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.melvolin.chsc.appactivities.HomeActivity;
import com.melvolin.chsc.appactivities.Login;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2, log in: the launcher takes a farmer home and remembers him, refuses mistakes, and asks to update to a newer version. */
public class LoginTest extends AppTest {

    @Test
    public void farmerLogsInAndIsRemembered() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // logIn consumes the started intent, so a later getNextStartedActivity on this activity
        // sees only what starts afterwards.
        Intent home = logIn(login, "farmer1", "pass123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("CHSC000001", ((MasterLoginDetails) home.getSerializableExtra("LoginDetails")).getFarmerUIN());
        // Login finishes itself after starting Home.
        assertTrue(login.isFinishing());
        // The stored farmer id and name are what let the next Login skip the form.
        SharedPreferences stored = login.getSharedPreferences(Login.Shared, Context.MODE_PRIVATE);
        assertEquals(1, stored.getInt("farmerId", 0));
        assertEquals("Ramesh Gowda", stored.getString("farmerName", null));

        // No credentials are typed here: the stored preferences alone make this new Login start
        // Home with the remembered details.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        MasterLoginDetails remembered = (MasterLoginDetails) shadowOf(again).getNextStartedActivity().getSerializableExtra("LoginDetails");
        assertEquals("CHSC000001", remembered.getFarmerUIN());
        assertEquals("9876543210", remembered.getMobileNo());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // An empty password is refused with a toast that is checked at once, with no waiting.
        type(login, "farmer1", "");
        assertEquals("Please enter required fields", ShadowToast.getTextOfLatestToast());
        type(login, "farmer1", "pass124");
        // A wrong password goes to the server and comes back as the user-not-exist alert, so the
        // test has to wait for it.
        waitUntil(() -> alertShows(login.getString(R.string.alert_user_not_exist)));
        assertNull(shadowOf(login).getNextStartedActivity());

        // a server that takes the request and never answers: the login gives up with its error
        try (ServerSocket silent = silentServer()) {
            type(login, "farmer1", "pass123");
            // The server accepts the request but never replies, and the error alert shows once the
            // login gives up.
            waitUntil(() -> alertShows(login.getString(R.string.err_IsUserRegistered)));
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void newerVersionAsksToUpdate() throws Exception {
        // With version 2 and the mandatory flag Y, the positive button starts an intent carrying
        // the config's link as its data, Home is never started, and Login stays open.
        serveConfig("{\"version\": 2, \"link\": \"https://example.org/chsc\", \"mandatory\": \"Y\"}");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, "farmer1", "pass123");
        waitUntil(() -> alertShows(login.getString(R.string.title_update_app_mandatory)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("https://example.org/chsc", shadowOf(login).getNextStartedActivity().getDataString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // With the flag N, the negative button lets the login carry on to Home.
        serveConfig("{\"version\": 2, \"link\": \"https://example.org/chsc\", \"mandatory\": \"N\"}");
        Login later = Robolectric.buildActivity(Login.class).setup().get();
        type(later, "farmer1", "pass123");
        waitUntil(() -> alertShows(later.getString(R.string.title_update_app)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** Restarts the stand-in on a copy of the seed with another app config. */
    private void serveConfig(String config) throws Exception {
        // The seed path is relative, so it resolves against the working directory the tests run
        // in.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        // The copy goes to a temp file that is deleted when the JVM exits, so the original seed
        // file is left as it is.
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        // put replaces any existing config key and returns the same object, so the whole seed is
        // written back with only the config changed.
        Files.write(file, seed.put("config", new JSONObject(config)).toString().getBytes(StandardCharsets.UTF_8));
        // The system property points the restarted server at the copy; it is cleared in finally so
        // it reaches only this restart, even if the restart throws.
        System.setProperty("chsc.stub.seed", file.toString());
        try {
            stopServer();
            startServer();
        } finally {
            System.clearProperty("chsc.stub.seed");
        }
    }

    /**
     * Sets both fields and clicks login without waiting, so callers wait for the alert, toast or
     * started activity themselves.
     */
    static void type(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.usertext)).setText(user);
        ((EditText) login.findViewById(R.id.passwordtext)).setText(password);
        login.findViewById(R.id.loginbutton).performClick();
    }

    /** Logs in and returns the intent Login then starts. */
    static Intent logIn(Login login, String user, String password) {
        type(login, user, password);
        // peek leaves the intent in place, so the following get can return and consume it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the home screen from the intent given and waits until it has loaded. */
    static HomeActivity openHome(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitUntil(() -> !loading());
        return home;
    }

    /** True while a progress dialog shows: the app shows one during each of its requests. */
    static boolean loading() {
        // Only a ProgressDialog that is still showing counts; dismissed ones and other dialog
        // types in the shown list are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        return false;
    }

    /** Farmer 1's home screen, opened as his login opens it. */
    static HomeActivity farmerHome() {
        // Logs in as farmer1 on a fresh Login and opens Home from the intent it starts, waiting
        // for both steps.
        return openHome(logIn(Robolectric.buildActivity(Login.class).setup().get(), "farmer1", "pass123"));
    }
}
