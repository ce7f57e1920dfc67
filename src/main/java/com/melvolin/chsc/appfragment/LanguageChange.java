/*
 * Lets the user pick one of two display languages from a single-choice list, applies it to the
 * app's resources and saves its code in shared preferences, then opens the home screen again with
 * the login details and district this screen was given. Tapping a row only records the language
 * code and relabels the button. Pressing the button applies the locale, saves the code and
 * navigates; if no row was tapped it skips the first two steps but still navigates.
 */
package com.melvolin.chsc.appfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appactivities.HomeActivity;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;

import java.util.Locale;

/**
 * Needs arguments with a serializable "LoginDetails" and an optional "SelectedDistrict"; if
 * getArguments() returns null, onCreateView throws.
 */
public class LanguageChange extends Fragment {
    String[] languages;
    /**
     * Stays null until a row is tapped; the button handler uses this to skip the locale change and
     * the save.
     */
    String selectedlanguage;
    Button button_change_language;
    ListView listView;
    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    Integer selectedDistrict;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        getActivity().setTitle(getActivity().getResources().getString(R.string.btn_add_change_language));
        View view = inflater.inflate(R.layout.fragment_language_change, container, false);
        Bundle bundle = getArguments();
        masterLoginDetails = (MasterLoginDetails) bundle.getSerializable("LoginDetails");
        // Falls back to 0 when the key is absent, and is passed on unchanged to HomeActivity.
        selectedDistrict = bundle.getInt("SelectedDistrict",0);
        listView =(ListView) view.findViewById(R.id.listview);
        button_change_language = (Button)view.findViewById(R.id.btn_start_rental_services);
        // The order of these labels matters: the click listener maps position 0 to "en" and
        // position 1 to "kn".
        languages = new String[] { "English", "ಕನ್ನಡ"};
        ArrayAdapter<String> listAdapter;
        listAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice,languages);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    selectedlanguage="en";
                    button_change_language.setText("Change Language");

                }

                if(position==1){
                    button_change_language.setText("ಭಾಷೆ ಬದಲಾಯಿಸಿ");
                    selectedlanguage="kn";
                }
            }
        });



        button_change_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no choice made, nothing is applied or saved, but the home screen still
                // opens.
                if(selectedlanguage!=null) {
                    setLocale(selectedlanguage);

                    // The code is stored under "lang_code" in the "languageid" file; commit()
                    // writes it synchronously, before the activity is finished.
                    SharedPreferences preferenceSettings = getActivity().getSharedPreferences("languageid", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferenceSettings.edit();
                    editor.putString("lang_code", selectedlanguage);
                    editor.commit();
                }
                        Intent homeintent = new Intent(getActivity(), HomeActivity.class);
                        homeintent.putExtra("LoginDetails", masterLoginDetails);
                        homeintent.putExtra("SelectedDistrict", selectedDistrict);
                        startActivity(homeintent);
                        // Finishing the host activity keeps this screen off the back stack after
                        // switching.
                        getActivity().finish();

            }
        });
        return view;
    }
    /**
     * Builds a Locale from the language code, sets it on the current resource configuration and
     * pushes it back with the current display metrics. Views already inflated keep their old text.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        Locale.getDefault().getLanguage();
        res.updateConfiguration(conf, dm);

    }
}
