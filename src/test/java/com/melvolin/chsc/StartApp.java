/*
 * Launches Login as the first screen and waits until the district spinner holds more than its
 * first entry. It checks that this entry is the district hint, saves the drawn screen as
 * target/start-screen.png, and checks that back raises the exit alert. Native graphics mode makes
 * views draw real pixels, which savePng compresses to PNG.
 */
package com.melvolin.chsc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import com.melvolin.chsc.appactivities.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher activity loads the districts from the stand-in; its screen is saved. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startShowsDistrictsAndBackAsksToExit() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Spinner districts = login.findViewById(R.id.spn_district);
        waitUntil(() -> districts.getCount() > 1);
        assertEquals(login.getString(R.string.hintDistrict), districts.getItemAtPosition(0));
        savePng(login, "target/start-screen.png");

        login.onBackPressed();
        waitUntil(() -> alertShows(login.getString(R.string.alert_exit)));
    }

    static void savePng(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and a width or height of 0 makes
        // createBitmap throw; compress returns false on failure, so the assert catches a bad file.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
