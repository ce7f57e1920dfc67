/*
 * Sets the home screen's language and swaps one fragment at a time into a single container.
 * onCreate applies a saved language code, then reads the login details and district from the
 * intent. showFragment passes those same two values to every fragment it shows. The options menu
 * picks which fragment replaces the current one, and the group shown only after login is hidden
 * when no login details came in.
 */
package com.melvolin.chsc.appactivities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appfragment.HistoryFragment;
import com.melvolin.chsc.appfragment.HomeFragment;
import com.melvolin.chsc.appfragment.LanguageChange;
import com.melvolin.chsc.appfragment.PaymentFragment;
import com.melvolin.chsc.appfragment.TrackingFragment;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;

import java.util.Locale;

/**
 * Hosts the home, tracking, history, payment and language screens, picked from the options menu.
 * A guest (no "LoginDetails") is offered only home and language.
 */
public class HomeActivity extends AppCompatActivity {

    MasterLoginDetails masterLoginDetails;
    Integer selectedDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the language LanguageChange stored, the way its setLocale does.
        String lang = getSharedPreferences("languageid", Context.MODE_PRIVATE).getString("lang_code", null);
        if (lang != null) {
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        setContentView(R.layout.activity_home);
        masterLoginDetails = (MasterLoginDetails) getIntent().getSerializableExtra("LoginDetails");
        // A missing extra gives district 0.
        selectedDistrict = getIntent().getIntExtra("SelectedDistrict", 0);
        // On recreation the fragment manager restores the fragment that was showing, so a new
        // HomeFragment is added only on first launch.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putSerializable("LoginDetails", masterLoginDetails);
        args.putInt("SelectedDistrict", selectedDistrict);
        fragment.setArguments(args);
        // The fragment is replaced without addToBackStack, so Back leaves the activity rather than
        // stepping back through earlier menu picks.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        menu.setGroupVisible(R.id.home_group_farmer, masterLoginDetails != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case builds a fresh fragment; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.home_menu_home:
                showFragment(new HomeFragment());
                return true;
            case R.id.home_menu_tracking:
                showFragment(new TrackingFragment());
                return true;
            case R.id.home_menu_history:
                showFragment(new HistoryFragment());
                return true;
            case R.id.home_menu_payment:
                showFragment(new PaymentFragment());
                return true;
            case R.id.home_menu_language:
                showFragment(new LanguageChange());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
