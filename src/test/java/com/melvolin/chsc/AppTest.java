package com.melvolin.chsc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import chscstub.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh web-service stand-in at the address the build gives the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(port());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The port of the address the build gives the app. */
    private static int port() {
        return Integer.parseInt(System.getProperty("chsc.base.url").replaceAll(".*:(\\d+)/.*", "$1"));
    }

    /** Stops the stand-in and listens in its place without ever answering. */
    ServerSocket silentServer() throws IOException {
        server.stop();
        return new ServerSocket(port());
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks answer on it. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Titles and messages of the alert dialogs on screen, progress dialogs left out. */
    public static List<String> alerts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog instanceof ProgressDialog) continue;
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                texts.add(String.valueOf(shadow.getTitle()));
                texts.add(String.valueOf(shadow.getMessage()));
                continue;
            }
            for (int id : new int[]{android.R.id.message, R.id.alertTitle}) {
                TextView text = dialog.findViewById(id);
                if (text != null) texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    public static boolean alertShows(String text) {
        for (String shown : alerts()) if (shown.contains(text)) return true;
        return false;
    }
}
