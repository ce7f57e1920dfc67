/*
 * Lets a logged-in farmer pick a district, taluk, hobli and village through cascading spinners,
 * look up the survey numbers and owners for a typed survey number, collect chosen owner entries in
 * a table, and send the new ones to a web service. onCreate reads the login details and a request
 * code, creates the widgets and listeners, then runs DownloadMasterTables. On success that task
 * runs FarmerServiceLocationList, which loads entries already registered for the farmer. Taluks
 * and hoblis are parsed from the cached master response, villages are fetched per hobli, and
 * survey numbers are fetched when the Get button is pressed. The Add button appends the selected
 * owner to lstMasterOwners, and the table is redrawn from its copy masterOwners. The Register
 * button sends every entry not in oldOwnerDetails through confirmRegistration.
 */
package com.melvolin.chsc.appactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.appparser.Internet;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterDistrict;
import com.melvolin.chsc.apppojoclasses.MasterHobli;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.apppojoclasses.MasterOwner;
import com.melvolin.chsc.apppojoclasses.MasterTaluk;
import com.melvolin.chsc.apppojoclasses.MasterVillage;
import com.melvolin.chsc.appwebservices.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every spinner, list, map and selection field below is shared between the UI-thread listeners and
 * the background tasks, and each task reads the selection fields at the moment it runs.
 */
public class RegisterSurveyNoActivity extends AppCompatActivity {


    EditText edt_text_survey_no;
    Spinner spn_district, spn_taluk, spn_hobli, spn_village, spn_survey_no, spn_owner_name;
    Button btn_capture_address_proof, btn_get_survey_no_details, btn_register, btn_add_survey_no;

    ArrayAdapter<String> adapterDistrict, adapterTaluk, adapterHobli, adapterVillage, adapterSurveyNo, adapterOwner;

    /**
     * String lists that the spinner adapters wrap directly, so each one is changed in place and
     * then announced with notifyDataSetChanged; index 0 of each list is a hint row rather than
     * data.
     */
    List<String> districtList, talukList, hobliList, villageList, ownerList, surveyList, surnocList, hissaList;


    ProgressDialog progressDialog;
    /**
     * Language code derived from the device locale and sent as LanguageId in every request.
     */
    Integer languageid;
    /**
     * Raw master-details body fetched once by DownloadMasterTables; the district and taluk
     * listeners re-parse it on each selection, so it has to stay set for the activity's lifetime.
     */
    String response;

    /**
     * Row index parsed from a table row's hidden textView7, which is a position in masterOwners.
     */
    Integer selectedRow;

    /**
     * Survey numbers from the last lookup; being a set, duplicate numbers collapse to one spinner
     * entry, and the set's iteration order decides the spinner's order.
     */
    Set<String> surveyNoList = new HashSet<>();


    /**
     * Codes are null before any selection and 0 when a spinner is back on its hint row; the Get,
     * Add and Register buttons require all four location codes to be non-null and non-zero.
     */
    Integer selectedDistrictCode, selectedTalukCode, selectedHobliCode, selectedVillageCode, selectedAddressProofCode;
    /**
     * Spinner positions, always one more than the matching key in the data map because of the hint
     * row at position 0.
     */
    Integer selectedDistrictPosition, selectedTalukPosition, selectedHobliPosition, selectedVillagePosition, selectedOwnerPosition;
    /**
     * Parsed from the survey-number text box just before each lookup, and set to 0 when the survey
     * spinner returns to its hint.
     */
    Integer selectedSurveyNo;
    String selectedSurveyNoText;
    /**
     * Map entry for the owner spinner's current position, or null when the owner hint is selected;
     * the Add button appends this exact object.
     */
    MasterOwner selectedOwner;


    String selectedDistrictName, selectedTalukName, selectedHobliName, selectedVillageName;


    /**
     * Parsed rows for each level; each is rebound into its spinner together with a map whose key i
     * is the list index.
     */
    List<MasterDistrict> districtDataList = new ArrayList<MasterDistrict>();
    List<MasterTaluk> talukDataList = new ArrayList<MasterTaluk>();
    List<MasterHobli> hobliDataList = new ArrayList<MasterHobli>();
    List<MasterVillage> villageDataList = new ArrayList<MasterVillage>();
    List<MasterOwner> ownerDataList = new ArrayList<MasterOwner>();


    /**
     * Key i holds the item shown at spinner position i + 1, e.g. position 3 looks up key 2.
     */
    Map<Integer, MasterDistrict> districtDataMap = new HashMap<>();
    Map<Integer, MasterTaluk> talukDataMap = new HashMap<>();
    Map<Integer, MasterHobli> hobliDataMap = new HashMap<>();
    Map<Integer, MasterVillage> villageDataMap = new HashMap<>();
    Map<Integer, MasterOwner> ownerDataMap = new HashMap<>();


    /**
     * Filled from the "LoginDetails" extra; it supplies FarmerId and FarmerUIN for the requests.
     */
    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    /**
     * Request code from the "ID_ADD_SERVEYNO" extra, 200 when the extra is absent; the value 400
     * changes what Back does.
     */
    Integer ID_ADD_SERVEYNO;

    /**
     * Outer layout whose visibility follows whether there is any entry to list.
     */
    TableLayout tableLayoutAddedSurveyNos;
    /**
     * Inner table that holds the header row and one row per entry.
     */
    TableLayout tableAddedSurveyNos;
    /**
     * Counts the drawn table rows plus one: it is 1 while the table is empty, and after a redraw
     * with three entries it is 4. The Register button reads a value of 1 as nothing listed.
     */
    int tableHeader = 1;

    RestClient restClient = new RestClient();
    Parser parser = new Parser();
    /**
     * Raw body of the last survey-number lookup; the survey spinner's listener parses owners out
     * of it.
     */
    String surveyNoresponse;

    /**
     * Master list of entries for this screen, holding both entries loaded from the server and ones
     * added here; deletions and additions go through it.
     */
    List<MasterOwner> lstMasterOwners = new ArrayList<>();


    /**
     * Entries the server already holds for this farmer; confirmRegistration strips these before
     * sending.
     */
    List<MasterOwner> oldOwnerDetails = new ArrayList<>();
    /**
     * Snapshot of lstMasterOwners that the table is drawn from, always refreshed by clear then
     * addAll just before createTableAddedSurveyNos.
     */
    List<MasterOwner> masterOwners = new ArrayList<>();

    /**
     * Entry chosen for deletion, kept in a field so the confirm dialog's Yes handler can reach it.
     */
    MasterOwner masterOwnerToDelete = new MasterOwner();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_survey_no);


        // Maps the locale string to the numeric language id used by the service.
        languageid = AllLanguages.getSelectedLanguage(getResources().getConfiguration().locale.toString());

        Bundle extras = getIntent().getExtras();

        // getExtras is used without a null check, so the starting intent must carry extras
        // including "LoginDetails".
        masterLoginDetails = (MasterLoginDetails) extras.getSerializable("LoginDetails");
        ID_ADD_SERVEYNO = extras.getInt("ID_ADD_SERVEYNO", 200);

        // Must run before the listeners and the download: it creates the lists and adapters that
        // the bind and refresh methods change.
        initializeAllWidgets();

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Status-bar colour can only be set from API 21 upward, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.rgb(212, 38, 38));
        }

        allSpinnersSelectionListener();

        buttonClickListeners();


        // Without a connection nothing is downloaded and the district spinner stays empty, because
        // bindDistrictSpinner is never called.
        if (Internet.isAvailable(getApplicationContext())) {
            new DownloadMasterTables().execute();
        } else {
            showAlertOk(getResources().getString(R.string.turn_on_internet));
        }
    }

    private void allSpinnersSelectionListener() {
        // Position 0 is the hint; any other position p reads district key p - 1 and re-parses
        // taluks from the cached master response without a network call.
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDistrictName = spn_district.getSelectedItem().toString();
                if (spn_district.getSelectedItemPosition() != 0) {
                    // Resets the taluk spinner to its hint and empties its data first, so a taluk
                    // from the previous district cannot stay selected.
                    refreshSpninnerTaluk();
                    selectedDistrictPosition = spn_district.getSelectedItemPosition();
                    MasterDistrict selectedDistrict = districtDataMap.get(selectedDistrictPosition - 1);
                    selectedDistrictCode = selectedDistrict.getDistrictId();
                    talukDataList = parser.getTalukData(response, selectedDistrictCode);
                    bindTalukSpinner();

                } else {
                    // Code 0 marks "no district", which makes the button checks fail until a real
                    // district is chosen.
                    selectedDistrictCode = 0;
                    selectedDistrictPosition = 0;
                    refreshSpninnerTaluk();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_taluk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Taluk names are looked up from the same cached response, filtered by both the
                // district code and the taluk code.
                selectedTalukName = spn_taluk.getSelectedItem().toString();
                if (spn_taluk.getSelectedItemPosition() != 0) {
                    refreshSpinnerHobli();
                    selectedTalukPosition = spn_taluk.getSelectedItemPosition();
                    MasterTaluk selectedtaluk = talukDataMap.get(selectedTalukPosition - 1);
                    selectedTalukCode = selectedtaluk.getTalukId();
                    // Hobli parsing needs both codes because it filters the cached response by
                    // district and taluk together.
                    hobliDataList = parser.getHobliData(response, selectedDistrictCode, selectedTalukCode);
                    bindHobliSpinner();

                } else {
                    selectedTalukCode = 0;
                    selectedTalukPosition = 0;
                    refreshSpinnerHobli();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spn_hobli.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedHobliName = spn_hobli.getSelectedItem().toString();
                if (spn_hobli.getSelectedItemPosition() != 0) {
                    // Village data is not part of the master response, so a real hobli choice
                    // starts a server request instead of a local parse.
                    refreshSpinnerVillage();
                    selectedHobliPosition = spn_hobli.getSelectedItemPosition();
                    MasterHobli selectedHobli = hobliDataMap.get(selectedHobliPosition - 1);
                    selectedHobliCode = selectedHobli.getHobliId();


                    if (Internet.isAvailable(getApplicationContext())) {
                        new DownloadVillageMaster().execute();
                    } else {
                        showAlertOk(getResources().getString(R.string.turn_on_internet));
                    }

                } else {
                    selectedHobliCode = 0;
                    selectedHobliPosition = 0;
                    refreshSpinnerVillage();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedVillageName = (String) spn_village.getSelectedItem();
                if (spn_village.getSelectedItemPosition() != 0) {
                    // Clearing the typed survey number means a number entered for the previous
                    // village is not reused for the new one.
                    edt_text_survey_no.getText().clear();
                    selectedVillagePosition = spn_village.getSelectedItemPosition();
                    MasterVillage selectedVillage = villageDataMap.get(selectedVillagePosition - 1);
                    selectedVillageCode = selectedVillage.getVillageId();


                } else {
                    edt_text_survey_no.getText().clear();
                    selectedVillageCode = 0;
                    selectedVillagePosition = 0;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spn_survey_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The owner filter uses the chosen survey text plus the displayed names of the
                // four levels, not their codes.
                selectedSurveyNoText = (String) spn_survey_no.getSelectedItem();
                if (spn_survey_no.getSelectedItemPosition() != 0) {
                    // Owner labels are reset before re-parsing, so the owner spinner never shows
                    // owners from a different survey number.
                    refreshSpinnerOwner();
                    ownerDataList = parser.getAllOwners(surveyNoresponse, selectedSurveyNoText, selectedDistrictName, selectedTalukName, selectedHobliName, selectedVillageName);

                    bindOwnerSpinner();

                } else {
                    // Back on the survey hint, the stored number becomes 0 and the owner spinner
                    // is emptied to its hint.
                    selectedSurveyNo = 0;
                    refreshSpinnerOwner();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spn_owner_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedOwnerName = (String) spn_owner_name.getSelectedItem();
                if (spn_owner_name.getSelectedItemPosition() != 0) {

                    selectedOwnerPosition = spn_owner_name.getSelectedItemPosition();
                    selectedOwner = new MasterOwner();
                    // The freshly created object is replaced at once by the map entry for position
                    // - 1.
                    selectedOwner = ownerDataMap.get(selectedOwnerPosition - 1);

                } else {

                    selectedOwnerPosition = 0;
                    // Null here is what marks "no owner chosen" for the Add button.
                    selectedOwner = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onBackPressed() {

        // When started with request code 400, Back hands that code back as the result with an
        // empty intent and closes; otherwise the default Back behaviour runs.
        if (ID_ADD_SERVEYNO == 400) {

            setResult(ID_ADD_SERVEYNO, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Names and the index map are rebuilt together from districtDataList after the hint row, so name
     * index i + 1 and map key i refer to the same district. A null or empty list leaves only the hint.
     */
    private void bindDistrictSpinner() {
        districtList.clear();
        districtList.add(getResources().getString(R.string.hintDistrict));
        districtDataMap.clear();
        if (districtDataList != null && districtDataList.size() > 0) {
            for (int i = 0; i < districtDataList.size(); i++) {
                MasterDistrict masterDistrict = districtDataList.get(i);
                districtDataMap.put(i, masterDistrict);
                districtList.add(masterDistrict.getDistrictNameKn());
            }
        }
        adapterDistrict.notifyDataSetChanged();
    }


    /**
     * Same pairing as the district binder: label index i + 1 and map key i refer to the same
     * taluk, and an empty list leaves only the hint.
     */
    private void bindTalukSpinner() {
        talukList.clear();
        talukList.add(getResources().getString(R.string.hintTaluk));
        talukDataMap.clear();
        if (talukDataList != null && talukDataList.size() > 0) {
            for (int i = 0; i < talukDataList.size(); i++) {
                MasterTaluk masterTaluk = talukDataList.get(i);
                talukDataMap.put(i, masterTaluk);
                talukList.add(masterTaluk.getTalukNameKn());
            }
        }
        adapterTaluk.notifyDataSetChanged();
    }

    /**
     * Rebuilds the hobli labels and map from hobliDataList with the same index offset as the other
     * binders.
     */
    private void bindHobliSpinner() {
        hobliList.clear();
        hobliList.add(getResources().getString(R.string.hintHobli));
        hobliDataMap.clear();
        if (hobliDataList != null && hobliDataList.size() > 0) {
            for (int i = 0; i < hobliDataList.size(); i++) {
                MasterHobli masterHobli = hobliDataList.get(i);
                hobliDataMap.put(i, masterHobli);
                hobliList.add(masterHobli.getHobliNameKn());
            }
        }
        adapterHobli.notifyDataSetChanged();
    }


    /**
     * Called after each village download, including failed ones, in which case the list emptied by
     * refreshSpinnerVillage leaves only the hint row.
     */
    private void bindVillageSpinner() {
        villageList.clear();
        villageList.add(getResources().getString(R.string.hintVillage));
        villageDataMap.clear();
        if (villageDataList != null && villageDataList.size() > 0) {
            for (int i = 0; i < villageDataList.size(); i++) {
                MasterVillage masterVillage = villageDataList.get(i);
                villageDataMap.put(i, masterVillage);
                villageList.add(masterVillage.getVillageNameKn());
            }
        }
        adapterVillage.notifyDataSetChanged();
    }

    /**
     * Labels come from getOwnerName, and key i in ownerDataMap matches spinner position i + 1.
     */
    private void bindOwnerSpinner() {
        ownerList.clear();
        ownerList.add(getResources().getString(R.string.hint_text_owner));
        ownerDataMap.clear();
        if (ownerDataList != null && ownerDataList.size() > 0) {
            for (int i = 0; i < ownerDataList.size(); i++) {
                MasterOwner masterOwner = ownerDataList.get(i);
                ownerDataMap.put(i, masterOwner);
                ownerList.add(masterOwner.getOwnerName());
            }
        }
        adapterOwner.notifyDataSetChanged();
    }


    /**
     * Resets the selection to the hint first, then empties talukDataList in place and rebinds it,
     * leaving just the hint row and an empty map.
     */
    private void refreshSpninnerTaluk() {
        spn_taluk.setSelection(0);
        talukDataList.clear();
        bindTalukSpinner();
    }

    private void refreshSpinnerHobli() {
        spn_hobli.setSelection(0);
        hobliDataList.clear();
        bindHobliSpinner();
    }


    /**
     * Empties villageDataList in place, so a village download that fails later still binds to a
     * hint-only spinner.
     */
    private void refreshSpinnerVillage() {
        spn_village.setSelection(0);
        villageDataList.clear();
        bindVillageSpinner();
    }


    /**
     * Only the displayed list is reset to the hint; surveyNoList keeps its contents until the next
     * lookup clears it.
     */
    private void refreshSpinnerSurveyNo() {
        spn_survey_no.setSelection(0);
        surveyList.clear();
        surveyList.add(getResources().getString(R.string.hint_text_survey_no));
        adapterSurveyNo.notifyDataSetChanged();
    }


    /**
     * Only the labels are reset; ownerDataList and ownerDataMap are rebuilt on the next
     * bindOwnerSpinner call.
     */
    private void refreshSpinnerOwner() {
        spn_owner_name.setSelection(0);
        ownerList.clear();
        ownerList.add(getResources().getString(R.string.hint_text_owner));
        adapterOwner.notifyDataSetChanged();
    }

    /**
     * First task in the start-up chain: it fetches the master tables, binds districts and, on
     * success, starts FarmerServiceLocationList.
     */
    public class DownloadMasterTables extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks input while the request runs; every task
            // stores its dialog in the same field.
            progressDialog = ProgressDialog.show(RegisterSurveyNoActivity.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {
            // Stored in the field rather than a local, so the district and taluk listeners can
            // re-parse it later.
            response = restClient.doGet("api/CHSCAPI/GetMasterDetails?LanguageId=" + languageid);
            String result = "";
            System.out.println("Response In Login :" + response);
            // The body counts as a success only if it contains "DistrictMaster"; otherwise the
            // result stays empty.
            if (response.contains("DistrictMaster")) {
                districtDataList = parser.getAllDistrictData(response);
                result = "success";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Binding happens even on failure, so the district spinner at least shows its hint
            // row.
            bindDistrictSpinner();
            if (result.equalsIgnoreCase("success")) {
                // Starting the next task only after this one finishes keeps the shared
                // progressDialog field pointing at one dialog at a time.
                new FarmerServiceLocationList().execute();
            } else {
                AlertDialog alertbox = new AlertDialog.Builder(RegisterSurveyNoActivity.this).create();
                alertbox.setCanceledOnTouchOutside(false);
                alertbox.setTitle(getResources().getString(R.string.title_message));
                alertbox.setMessage(getResources().getString(R.string.err_DownloadMasterTables));
                alertbox.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // A new task instance is created for the retry, because an AsyncTask
                        // object can be executed only once.
                        new DownloadMasterTables().execute();
                    }
                });
                alertbox.show();
            }
        }

        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Loads the farmer's already registered entries and draws them into the table.
     */
    public class FarmerServiceLocationList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(RegisterSurveyNoActivity.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {


            // The farmer is identified by the FarmerId from the login details.
            String requestUrl = "api/CHSCAPI/FarmerServiceLocationList?" +
                    "LanguageId=" + languageid + "&farmerId=" + masterLoginDetails.getFarmerId();
            // This local variable shadows the response field, so the cached master response is not
            // overwritten.
            String response = restClient.doPostUrl(requestUrl);
            String result = "";

            System.out.println("Response In Login :" + response);
            // Success requires the marker "FarmerServiceLocationList" in the body; the parsed
            // entries become oldOwnerDetails.
            if (response.contains("FarmerServiceLocationList")) {
                oldOwnerDetails = parser.getOldOwners(response);
                result = "success";
            }

            return result;
        }


        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {
                // With no earlier entries the table is left undrawn, so tableHeader stays 1.
                if (oldOwnerDetails != null && oldOwnerDetails.size() != 0) {

                    // Earlier entries go into the master list as well, so they appear in the table
                    // next to the ones added later.
                    lstMasterOwners.addAll(oldOwnerDetails);
                    spn_survey_no.setSelection(0);

                    masterOwners.clear();
                    masterOwners.addAll(lstMasterOwners);

                    createTableAddedSurveyNos();
                }
            } else {
                AlertDialog alertbox = new AlertDialog.Builder(RegisterSurveyNoActivity.this).create();
                alertbox.setCanceledOnTouchOutside(false);
                alertbox.setTitle(getResources().getString(R.string.title_message));
                alertbox.setMessage(getResources().getString(R.string.err_DownloadMasterTables));
                alertbox.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new FarmerServiceLocationList().execute();
                    }
                });
                alertbox.show();
            }
        }

        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Fetches the villages for the selected district, taluk and hobli codes as they stand when the
     * background work runs.
     */
    public class DownloadVillageMaster extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(RegisterSurveyNoActivity.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {
            String villageMaster = restClient.doPostUrl("api/CHSCAPI/GetVillageList?LanguageId=" +
                    languageid + "&DistrictCode=" + selectedDistrictCode + "&TalukCode=" + selectedTalukCode + "&HobliCode=" + selectedHobliCode);
            String result = "";
            // Only a body containing "VillageMaster" is parsed; anything else leaves
            // villageDataList as it was.
            if (villageMaster.contains("VillageMaster")) {
                villageDataList = parser.getVillageData(villageMaster);
                result = "success";
            }

            return result;
        }


        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Rebinding after a failure shows the hint only, since the list was emptied when the
            // hobli changed.
            bindVillageSpinner();
            if (!result.equalsIgnoreCase("success")) {
                AlertDialog alertbox = new AlertDialog.Builder(RegisterSurveyNoActivity.this).create();
                alertbox.setCanceledOnTouchOutside(false);
                alertbox.setTitle(getResources().getString(R.string.title_message));
                alertbox.setMessage(getResources().getString(R.string.err_DownloadVillageMaster));
                alertbox.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Retrying reuses whatever codes are selected at the moment OK is pressed.
                        new DownloadVillageMaster().execute();
                    }
                });
                alertbox.show();
            }
        }
    }

    /**
     * Looks up the survey numbers for the selected village and typed number, and keeps the raw
     * body for owner parsing.
     */
    public class GetVillageSurveyNoDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(RegisterSurveyNoActivity.this, "", "");
            progressDialog.setCancelable(false);
            // Clears the old survey numbers before the request so they cannot be picked while it
            // runs.
            refreshSpinnerSurveyNo();
            // The text box is parsed here on the UI thread, before doInBackground builds the URL
            // from it.
            selectedSurveyNo = Integer.valueOf(edt_text_survey_no.getText().toString());
            super.onPreExecute();
        }


        protected String doInBackground(String... arg0) {
            String result = "";

            String requestUrl = "api/CHSCAPI/GetVillageSurveyNoList?" +
                    "LanguageId=" + languageid + "&" + "DistrictCode=" + selectedDistrictCode + "&" +
                    "TalukCode=" + selectedTalukCode + "&" + "HobliCode=" + selectedHobliCode + "&" +
                    "VillageCode=" + selectedVillageCode + "&" + "SurveyNo=" + selectedSurveyNo;

            surveyNoresponse = restClient.doPostUrl(requestUrl);

            // Clearing first means a body without "SurveyNoDetails" leaves an empty set, so the
            // spinner shows just its hint.
            surveyNoList.clear();
            if (surveyNoresponse.contains("SurveyNoDetails")) {
                surveyNoList = parser.getSurveyNos(surveyNoresponse);
                result = "success";
            }

            return result;

        }


        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // The spinner's list changes here, on the UI thread, next to its notify.
            surveyList.clear();
            surveyList.add(getResources().getString(R.string.hint_text_survey_no));
            // A null set from the parser is replaced with an empty one, so later code can iterate
            // it without a null check.
            if (surveyNoList != null) {
                surveyList.addAll(surveyNoList);
            } else {
                surveyNoList = new HashSet<>();
            }
            // Selecting the hint makes the survey listener empty the owner spinner until a number
            // is picked.
            spn_survey_no.setSelection(0);
            adapterSurveyNo.notifyDataSetChanged();

            // Unlike the other tasks, the failure dialog's OK only closes it and does not retry.
            if (!result.equalsIgnoreCase("success")) {
                AlertDialog alertbox = new AlertDialog.Builder(RegisterSurveyNoActivity.this).create();
                alertbox.setCanceledOnTouchOutside(false);
                alertbox.setTitle(getResources().getString(R.string.title_message));
                alertbox.setMessage(getResources().getString(R.string.err_GetVillageSurveyNoDetails));
                alertbox.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                alertbox.show();
            }
        }
    }


    /**
     * Plain message box with a fixed English title and button; OK only closes it.
     */
    private void showAlertOk(String msg) {
        AlertDialog alertbox = new AlertDialog.Builder(RegisterSurveyNoActivity.this).create();
        alertbox.setCanceledOnTouchOutside(false);
        alertbox.setTitle("Message :");
        alertbox.setMessage(msg);
        alertbox.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        alertbox.show();
    }


    /**
     * Redraws the whole table from masterOwners: a header row, then one row per entry, leaving
     * tableHeader at size + 1 (two entries give 3).
     */
    private void createTableAddedSurveyNos() {

        if (masterOwners != null && masterOwners.size() > 0) {
            tableLayoutAddedSurveyNos.setVisibility(View.VISIBLE);
            // Removing all rows before redrawing keeps each entry from appearing twice.
            tableAddedSurveyNos.removeAllViews();
            tableHeader = 1;

            if (tableHeader == 1) {
                // The header uses the same row layout as the data rows so the columns line up; its
                // hidden textView7 is never filled.
                TableRow header = (TableRow) getLayoutInflater().inflate(R.layout.added_survey_no_row, null, false);
                final TextView districtName = (TextView) header.findViewById(R.id.textView1);
                final TextView talukName = (TextView) header.findViewById(R.id.textView2);
                final TextView villageName = (TextView) header.findViewById(R.id.textView3);
                final TextView surveyNo = (TextView) header.findViewById(R.id.textView4);
                final TextView ownerName = (TextView) header.findViewById(R.id.textView5);
                final TextView action = (TextView) header.findViewById(R.id.textView6);


                districtName.setSingleLine(false);
                talukName.setSingleLine(true);
                villageName.setSingleLine(true);
                surveyNo.setSingleLine(true);
                ownerName.setSingleLine(false);
                action.setSingleLine(true);

                districtName.setBackgroundColor(Color.BLACK);
                talukName.setBackgroundColor(Color.BLACK);
                villageName.setBackgroundColor(Color.BLACK);
                surveyNo.setBackgroundColor(Color.BLACK);
                ownerName.setBackgroundColor(Color.BLACK);
                action.setBackgroundColor(Color.BLACK);

                districtName.setText(getResources().getString(R.string.title_district));
                talukName.setText(getResources().getString(R.string.title_taluk));
                villageName.setText(getResources().getString(R.string.title_village));
                surveyNo.setText(getResources().getString(R.string.title_surveyno));
                ownerName.setText(getResources().getString(R.string.title_owner));
                action.setText(getResources().getString(R.string.title_delete));

                districtName.setTextColor(Color.WHITE);
                talukName.setTextColor(Color.WHITE);
                villageName.setTextColor(Color.WHITE);
                surveyNo.setTextColor(Color.WHITE);
                ownerName.setTextColor(Color.WHITE);
                action.setTextColor(Color.WHITE);
                tableAddedSurveyNos.addView(header);
            }

            for (int i = 0; i < masterOwners.size(); i++) {
                tableHeader++;

                final TableRow tr = (TableRow) getLayoutInflater().inflate(R.layout.added_survey_no_row, null, false);
                final TextView districtName = (TextView) tr.findViewById(R.id.textView1);
                final TextView talukName = (TextView) tr.findViewById(R.id.textView2);
                final TextView villageName = (TextView) tr.findViewById(R.id.textView3);
                final TextView surveyNo = (TextView) tr.findViewById(R.id.textView4);
                final TextView ownerName = (TextView) tr.findViewById(R.id.textView5);
                final TextView action = (TextView) tr.findViewById(R.id.textView6);
                final TextView textSrNo = (TextView) tr.findViewById(R.id.textView7);

                districtName.setSingleLine(false);
                talukName.setSingleLine(true);
                villageName.setSingleLine(true);
                surveyNo.setSingleLine(true);
                ownerName.setSingleLine(true);
                action.setSingleLine(true);

                districtName.setBackgroundColor(Color.WHITE);
                talukName.setBackgroundColor(Color.WHITE);
                villageName.setBackgroundColor(Color.WHITE);
                surveyNo.setBackgroundColor(Color.WHITE);
                ownerName.setBackgroundColor(Color.WHITE);
                action.setBackgroundColor(Color.WHITE);

                // Entries that can be deleted show a blue action; uploaded ones are switched to
                // green in the else branch.
                action.setTextColor(Color.BLUE);

                districtName.setText(masterOwners.get(i).getDistrictName());
                talukName.setText(masterOwners.get(i).getTalukName());
                villageName.setText(masterOwners.get(i).getVillageName());
                surveyNo.setText(masterOwners.get(i).getSurveyNo());
                ownerName.setText(masterOwners.get(i).getOwnerName());

                // Only entries not yet uploaded for the farmer can be deleted
                if (masterOwners.get(i).getFarmerId() == null) {
                    action.setText("Delete");


                    // The index comes from the hidden column, not a captured loop variable.
                    // Because the table is redrawn after each deletion, indices stay in step: with
                    // rows 0, 1 and 2, deleting row 1 redraws the former row 2 as index 1.
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            selectedRow = Integer.parseInt(textSrNo.getText().toString());
                            // Indexes masterOwners, which matches the drawn rows because the table
                            // is built from that list.
                            masterOwnerToDelete = masterOwners.get(selectedRow);

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(RegisterSurveyNoActivity.this);
                            builder.setTitle(getResources().getString(R.string.title_message));
                            builder.setMessage(getResources().getString(R.string.alertmsgDeleteselectedsurveyNo) + "\n" + masterOwnerToDelete.getOwnerName() + "\n" + masterOwnerToDelete.getSurveyNo());

                            builder.setPositiveButton(getResources().getString(R.string.alertbtnyes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // List.remove(Object) drops the first element equal to this
                                    // entry, and the table is then redrawn from a fresh copy.
                                    lstMasterOwners.remove(masterOwnerToDelete);

                                    masterOwners.clear();
                                    masterOwners.addAll(lstMasterOwners);

                                    createTableAddedSurveyNos();
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.alertbtnno), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // No keeps both lists unchanged.
                                    dialog.cancel();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });

                } else {
                    // Uploaded entries get no click listener, so they cannot be removed from this
                    // screen.
                    action.setTextColor(Color.GREEN);
                    action.setText("Uploaded");
                }

                // Hidden row index used by the delete handler
                textSrNo.setText(i + "");

                tableAddedSurveyNos.addView(tr);
            }

        } else {

            // With nothing to list, the table is hidden and tableHeader returns to 1, which the
            // Register button treats as "nothing added".
            tableLayoutAddedSurveyNos.setVisibility(View.GONE);
            tableAddedSurveyNos.removeAllViews();
            tableHeader = 1;

        }
    }


    /**
     * Sends the newly added entries as JSON inside the query string and returns the body, or
     * "Error" if building the JSON throws.
     */
    public class confirmRegistration extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(RegisterSurveyNoActivity.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }


        protected String doInBackground(String... arg0) {

            JSONObject requestObject = new JSONObject();
            String response;

            try {

                JSONObject obj = new JSONObject();

                // Only newly added survey numbers are sent
                if (oldOwnerDetails != null && oldOwnerDetails.size() > 0) {
                    // Removes the earlier entries from lstMasterOwners itself, on the background
                    // thread, so afterwards the master list holds only new entries; masterOwners
                    // and the table are not redrawn here.
                    lstMasterOwners.removeAll(oldOwnerDetails);
                }

                List<MasterOwner> lstNewOwners = new ArrayList<>();

                lstNewOwners.addAll(lstMasterOwners);


                JSONArray jarry = new JSONArray();

                if (jarry != null) {
                    for (int i = 0; i < lstNewOwners.size(); i++) {
                        JSONObject json_data = new JSONObject();

                        // Each entry becomes one object whose values come from the MasterOwner
                        // getter on the same line; OwnerName is always sent as an empty string.
                        json_data.put("dc", lstNewOwners.get(i).getDistrictId());
                        json_data.put("tc", lstNewOwners.get(i).getTalukId());
                        json_data.put("hc", lstNewOwners.get(i).getHobliId());
                        json_data.put("vc", lstNewOwners.get(i).getVillageId());
                        json_data.put("survey_no", lstNewOwners.get(i).getSurvey_no());
                        json_data.put("surnoc", lstNewOwners.get(i).getSurnocNo());
                        json_data.put("hissa_no", lstNewOwners.get(i).getHissaNo());

                        json_data.put("lc", lstNewOwners.get(i).getLandId());
                        json_data.put("own", lstNewOwners.get(i).getOwner_no());
                        json_data.put("OwnerName", "");

                        jarry.put(json_data);
                    }
                    requestObject.put("surveyNoData", jarry);
                }
                // JSONObject.put returns the same object, so requestJson is the wrapper itself,
                // e.g. {"surveyNoData":[{"dc":..,"tc":..}]}. Its text becomes the
                // Farmer_SurveyNoRegistration query value.
                JSONObject requestJson = obj.put("surveyNoData", jarry);
                String request = requestJson.toString();

                // The JSON text goes straight into the query string, followed by FarmerUIN and
                // FarmerId from the login details.
                String requestUrl = "api/CHSCAPI/GetFarmerSurveyNo_RegistrationDetails?" +
                        "Farmer_SurveyNoRegistration=" + request + "&FarmerUIN=" + masterLoginDetails.getFarmerUIN()
                        + "&FarmerId=" + masterLoginDetails.getFarmerId();

                response = restClient.doPostUrl(requestUrl);
                System.out.println(response);

            } catch (JSONException e) {
                e.printStackTrace();
                // "Error" is the marker onPostExecute checks to show the connection toast.
                response = "Error";
            }

            return response;

        }

        protected void onPostExecute(String response) {
            progressDialog.dismiss();


            super.onPostExecute(response);
            // There are three outcomes: "Error" shows a toast, a body containing "Success" after
            // trimming (e.g. " Success ") shows the success dialog and toast, and anything else
            // shows the registration error dialog.
            if (response.equals("Error")) {
                Toast.makeText(RegisterSurveyNoActivity.this, "Internet Connection unavailable", Toast.LENGTH_LONG).show();
            } else if (response.trim().contains("Success")) {

                showAlertOk(getResources().getString(R.string.message_registration_success));
                Toast.makeText(RegisterSurveyNoActivity.this, "Registration is successfull", Toast.LENGTH_LONG).show();

            } else {
                AlertDialog alertbox = new AlertDialog.Builder(RegisterSurveyNoActivity.this).create();
                alertbox.setCanceledOnTouchOutside(false);
                alertbox.setTitle(getResources().getString(R.string.title_message));
                alertbox.setMessage(getResources().getString(R.string.err_confirmRegistration));
                alertbox.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                alertbox.show();
            }
        }

        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Binds the widgets and gives each spinner an adapter that wraps one of the string lists;
     * later code changes these same list objects, so the lists must never be replaced by new ones.
     */
    private void initializeAllWidgets() {

        edt_text_survey_no = (EditText) findViewById(R.id.edt_text_survey_no);

        spn_district = (Spinner) findViewById(R.id.spn_district);
        spn_taluk = (Spinner) findViewById(R.id.spn_taluk);
        spn_hobli = (Spinner) findViewById(R.id.spn_hobli);
        spn_village = (Spinner) findViewById(R.id.spn_village);
        spn_survey_no = (Spinner) findViewById(R.id.spn_survey_no);
        spn_owner_name = (Spinner) findViewById(R.id.spn_owner_name);

        btn_capture_address_proof = (Button) findViewById(R.id.btn_address_proof);
        btn_get_survey_no_details = (Button) findViewById(R.id.btn_get_survey_no_details);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_add_survey_no = (Button) findViewById(R.id.btn_add_survey_no);
        tableLayoutAddedSurveyNos = (TableLayout) findViewById(R.id.tableLayoutAddedSurveyNos);
        tableAddedSurveyNos = (TableLayout) findViewById(R.id.tableAddedSurveyNos);

        districtList = new ArrayList<String>();
        talukList = new ArrayList<String>();
        hobliList = new ArrayList<String>();
        villageList = new ArrayList<String>();
        ownerList = new ArrayList<String>();
        surveyList = new ArrayList<String>();
        surnocList = new ArrayList<String>();
        hissaList = new ArrayList<String>();


        districtList.clear();
        talukList.clear();
        hobliList.clear();
        villageList.clear();
        ownerList.clear();
        surveyList.clear();
        surnocList.clear();
        hissaList.clear();


        // Each adapter keeps a reference to its list, so clear, add and notifyDataSetChanged on
        // that list update the spinner.
        adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_district.setAdapter(adapterDistrict);

        adapterTaluk = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, talukList);
        adapterTaluk.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_taluk.setAdapter(adapterTaluk);

        adapterHobli = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hobliList);
        adapterHobli.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_hobli.setAdapter(adapterHobli);

        adapterVillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, villageList);
        adapterVillage.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_village.setAdapter(adapterVillage);

        // surveyNoList is still empty at this point, so the survey spinner starts with its hint only.
        surveyList.add(getResources().getString(R.string.hint_text_survey_no));
        surveyList.addAll(surveyNoList);
        adapterSurveyNo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, surveyList);
        adapterSurveyNo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_survey_no.setAdapter(adapterSurveyNo);

        // The owner spinner starts with its hint row, which the Add button's check compares
        // against.
        ownerList.add(getResources().getString(R.string.hint_text_owner));
        adapterOwner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ownerList);
        adapterOwner.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_owner_name.setAdapter(adapterOwner);

    }

    private void buttonClickListeners() {

        // Every path first empties the survey spinner, so stale numbers disappear even when
        // validation fails.
        btn_get_survey_no_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSpinnerSurveyNo();
                // All four location codes must be set and non-zero (0 means a hint row), and the
                // survey text must not be blank after trimming.
                if (selectedDistrictCode != null && selectedTalukCode != null && selectedHobliCode != null && selectedVillageCode != null
                        && selectedDistrictCode != 0 && selectedTalukCode != 0 && selectedHobliCode != 0 && selectedVillageCode != 0
                        && !edt_text_survey_no.getText().toString().trim().equals(null) && !edt_text_survey_no.getText().toString().trim().equals("")) {


                    if (Internet.isAvailable(getApplicationContext())) {
                        new GetVillageSurveyNoDetails().execute();
                    } else {
                        showAlertOk(getResources().getString(R.string.turn_on_internet));
                    }

                } else {
                    showAlertOk(getResources().getString(R.string.message_select_all_details));
                }
            }
        });

        btn_add_survey_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the location and text checks, the survey and owner spinners must be off
                // their hint rows, which is tested by comparing against the hint texts "Survey No"
                // and "Owner".
                if (selectedDistrictCode != null && selectedTalukCode != null && selectedHobliCode != null && selectedVillageCode != null
                        && selectedDistrictCode != 0 && selectedTalukCode != 0 && selectedHobliCode != 0 && selectedVillageCode != 0
                        && !edt_text_survey_no.getText().toString().trim().equals(null) && !edt_text_survey_no.getText().toString().trim().equals("")
                        && !spn_survey_no.getSelectedItem().equals("Survey No") && !spn_owner_name.getSelectedItem().equals("Owner")) {


                    // Skip owners that are already in the list
                    boolean isNewOwner = true;
                    // An entry counts as a duplicate only when owner number, land id, village,
                    // hobli, taluk and district all compare equal; the same owner on a different
                    // land id is added.
                    for (MasterOwner addedOwner : lstMasterOwners) {
                        if (selectedOwner.getOwner_no().compareTo(addedOwner.getOwner_no()) == 0
                                && selectedOwner.getLandId().compareTo(addedOwner.getLandId()) == 0
                                && selectedOwner.getVillageId().compareTo(addedOwner.getVillageId()) == 0
                                && selectedOwner.getHobliId().compareTo(addedOwner.getHobliId()) == 0
                                && selectedOwner.getTalukId().compareTo(addedOwner.getTalukId()) == 0
                                && selectedOwner.getDistrictId().compareTo(addedOwner.getDistrictId()) == 0) {
                            isNewOwner = false;
                            break;
                        }
                    }
                    if (isNewOwner) {
                        // The object from ownerDataMap is added as is, and the table copy is
                        // rebuilt before the redraw.
                        lstMasterOwners.add(selectedOwner);

                        masterOwners.clear();
                        masterOwners.addAll(lstMasterOwners);

                        createTableAddedSurveyNos();
                    }
                    // Returning the survey spinner to its hint makes its listener clear the owner
                    // spinner, ready for the next entry.
                    spn_survey_no.setSelection(0);
                } else {
                    showAlertOk(getResources().getString(R.string.message_select_all_details));
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDistrictCode != null && selectedTalukCode != null && selectedHobliCode != null && selectedVillageCode != null
                        && selectedDistrictCode != 0 && selectedTalukCode != 0 && selectedHobliCode != 0 && selectedVillageCode != 0
                        && !edt_text_survey_no.getText().toString().trim().equals(null) && !edt_text_survey_no.getText().toString().trim().equals("")) {

                    // A value of 1 means no rows were drawn, so the message is shown instead of
                    // sending; rows drawn from already uploaded entries also raise the count.
                    if (tableHeader == 1) {
                        showAlertOk(getResources().getString(R.string.message_button_submit_registration));
                    } else {
                        if (Internet.isAvailable(getApplicationContext())) {

                            // The survey spinner is emptied before sending, so a stale number
                            // cannot be picked while the request runs.
                            refreshSpinnerSurveyNo();
                            new confirmRegistration().execute();

                        } else {
                            showAlertOk(getResources().getString(R.string.turn_on_internet));
                        }
                    }

                } else {
                    showAlertOk(getResources().getString(R.string.message_select_all_details));
                }

            }
        });
    }
}
