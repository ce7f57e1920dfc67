package com.melvolin.chsc;

import android.content.Context;
import android.widget.ListView;
import android.widget.Spinner;

import com.melvolin.chsc.appactivities.HomeActivity;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the language picked on the home screen is applied and stored, and the home screen reopens in it. */
public class LanguageTest extends AppTest {

    @Test
    public void pickedLanguageIsAppliedAndStored() {
        HomeActivity home = change(LoginTest.farmerHome(), 1);
        assertEquals("ಮುಖಪುಟ", home.getTitle().toString());
        assertEquals("kn", home.getSharedPreferences("languageid", Context.MODE_PRIVATE).getString("lang_code", null));
        home = change(home, 0);
        assertEquals("Home", home.getTitle().toString());
        assertEquals("Devanahalli CHSC", ((Spinner) home.findViewById(R.id.spn_HiringCenter)).getSelectedItem());
    }

    /** Picks a language on the change-language screen and returns the home screen it reopens. */
    private static HomeActivity change(HomeActivity home, int language) {
        shadowOf(home).clickMenuItem(R.id.home_menu_language);
        shadowOf(getMainLooper()).idle();
        ListView languages = home.findViewById(R.id.listview);
        languages.performItemClick(languages.getChildAt(language), language, language);
        home.findViewById(R.id.btn_start_rental_services).performClick();
        assertTrue(home.isFinishing());
        return LoginTest.openHome(shadowOf(home).getNextStartedActivity());
    }
}
