/*
 * Runs the home screen, where a user picks a district or a hiring center and then browses the
 * machinery it offers, narrowed by machine category. onCreateView wires up two spinners and two
 * recycler lists. It then starts a background download of the district list and, when login
 * details were passed in, of the farmer's hiring centers. Choosing any spinner row other than the
 * hint at position 0 starts a search task, whose results fill allMachinary, displayedMachinery and
 * machineCategories, and a category tap filters allMachinary into the shown list. Tapping a
 * machine opens MainActivity for a logged-in user, or offers to go to the Login screen otherwise.
 */
package com.melvolin.chsc.appfragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.melvolin.chsc.R;
import com.melvolin.chsc.adapters.Machinery;
import com.melvolin.chsc.adapters.MachineryTypeRecycleAdapter;
import com.melvolin.chsc.appactivities.Login;
import com.melvolin.chsc.appactivities.MainActivity;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.appparser.Internet;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterChsc;
import com.melvolin.chsc.apppojoclasses.MasterDistrict;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.apppojoclasses.MasterMachineCategory;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.Machineryobj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects an arguments bundle holding LoginDetails and SelectedDistrict; onCreateView reads the
 * bundle without a null check, and a null LoginDetails is treated throughout as a guest user.
 */
public class HomeFragment extends Fragment {

    Spinner spn_HiringCenter, spn_District;
    ArrayAdapter<String> adapterSpnHiringCenter, adapterspndistrict;
    RecyclerView horizontal_recycler_view;
    Machinery verticalAdapter;
    MachineryTypeRecycleAdapter horizontalAdapter;
    RecyclerView vertical_recycler_view;
    String response;
    RestClient restClient = new RestClient();
    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    MasterChsc masterChsc = new MasterChsc();
    MasterDistrict masterDistrict = new MasterDistrict();
    /**
     * Backing lists for the two spinner adapters; after each bind call, index 0 holds the hint
     * text, so list positions line up with the keys of masterChscMap and masterDistrictMap.
     */
    List<String> listHiringCenter = new ArrayList<>();
    List<String> listDistricts = new ArrayList<>();
    List<MasterChsc> masterChscs = new ArrayList<>();
    List<MasterDistrict> districtDataList = new ArrayList<>();
    /**
     * Map a spinner position, counted from 1, to the record shown at that row; filled by
     * bindHiringCenterSpinner and bindDistrictSpinner.
     */
    Map<Integer, MasterChsc> masterChscMap = new HashMap<>();
    Map<Integer, MasterDistrict> masterDistrictMap = new HashMap<>();
    /**
     * Last position picked in each spinner, where 0 is the hint row.
     */
    Integer selectedHiringCenterPosition = 0;
    Integer selectedDistrictPosition = 0;
    /**
     * displayedMachinery is what the vertical list shows and may be a category subset;
     * allMachinary keeps every row of the last search and is the source for category filtering.
     */
    private List<Machineryobj> displayedMachinery = new ArrayList<>();
    private List<Machineryobj> allMachinary = new ArrayList<>();
    /**
     * Used only by DownloadMasterTables; the other tasks declare their own progressDialog field,
     * which hides this one.
     */
    ProgressDialog progressDialog = null;
    List<MasterMachineCategory> machineCategories = new ArrayList<>();
    Integer languageid;
    Parser parser = new Parser();
    /**
     * District id from the arguments, 0 when absent; it is applied only for guests, once the
     * districts have been downloaded.
     */
    Integer selectedDistrict;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        getActivity().setTitle(getResources().getString(R.string.fragment_title_home));

        Bundle bundle = this.getArguments();
        masterLoginDetails = (MasterLoginDetails) bundle.getSerializable("LoginDetails");
        selectedDistrict = bundle.getInt("SelectedDistrict", 0);
        // Turns the current locale string into the language id that every request sends as
        // LanguageId.
        languageid = AllLanguages.getSelectedLanguage(getResources().getConfiguration().locale.toString());

        horizontal_recycler_view = (RecyclerView) rootView.findViewById(R.id.horizontal_recycler_view);

        // Initialise machineCategories list
        machineCategories.clear();
        // A category tap replaces the vertical list with that category's machines from
        // allMachinary; for example, rows with category ids 1, 2 and 1 and a tap on category 1
        // leave two rows. A null result, which happens before any search has loaded rows, becomes
        // an empty list.
        horizontalAdapter = new MachineryTypeRecycleAdapter(machineCategories, getActivity().getBaseContext(), new MachineryTypeRecycleAdapter.MachineryTypeRecycleAdapterOnClickListner() {
            @Override
            public void HorizontalMachineClickListner(MasterMachineCategory masterMachineCategory) {
                displayedMachinery = getMachinaryByCategory(masterMachineCategory);
                if (displayedMachinery == null) {
                    displayedMachinery = new ArrayList<>();
                    displayedMachinery.clear();
                }
                verticalAdapter.setHorizontalList(displayedMachinery);
            }
        });
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity().getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        horizontalAdapter.notifyDataSetChanged();

        // Initialize master lists
        listHiringCenter.clear();
        listDistricts.clear();
        masterChscs.clear();
        districtDataList.clear();
        masterChscMap.clear();
        masterDistrictMap.clear();

        spn_HiringCenter = (Spinner) rootView.findViewById(R.id.spn_HiringCenter);
        spn_District = (Spinner) rootView.findViewById(R.id.spn_district);

        // The hint goes in first so position 0 is never a real record, and the spinner listeners
        // skip that position.
        listHiringCenter.add(getResources().getString(R.string.hintSpinnerHiringCenter));
        listDistricts.add(getResources().getString(R.string.hintDistrict));
        adapterSpnHiringCenter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listHiringCenter);
        adapterSpnHiringCenter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_HiringCenter.setAdapter(adapterSpnHiringCenter);
        adapterSpnHiringCenter.notifyDataSetChanged();

        adapterspndistrict = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listDistricts);
        adapterspndistrict.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_District.setAdapter(adapterspndistrict);
        adapterspndistrict.notifyDataSetChanged();
        // Binding now, with districtDataList still empty, leaves only the hint row and an empty
        // position map until DownloadMasterTables fills them.
        bindDistrictSpinner();

        // Listeners are attached before any download finishes, so the later setSelection calls
        // made by the tasks reach them and start the searches.
        spinnerClickListeners();


        vertical_recycler_view = (RecyclerView) rootView.findViewById(R.id.vertical_recycler_view);

        // Initialise machinery list
        displayedMachinery.clear();
        // Tapping an available machine needs login details, because changeActivity passes them on
        // to MainActivity.
        verticalAdapter = new Machinery(displayedMachinery, getActivity().getBaseContext(), new Machinery.MachineryListeners() {
            @Override
            public void onMachinerySelectedListtener(Machineryobj machineryobj) {
                if (masterLoginDetails != null) {
                    changeActivity(machineryobj);
                } else {
                    // A guest gets a dialog that cannot be dismissed by cancelling; Yes goes to
                    // the login screen and No simply closes the dialog.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setTitle(getResources().getString(R.string.title_message));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.alert_login_while_booking));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.alertbtnyes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), Login.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so Login starts as the only one and Back cannot return here;
                            // finish() also ends the host activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(getResources().getString(R.string.alertbtnno), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                }
            }

            // Taps on machines that are not available are ignored.
            @Override
            public void onMachinerySelectedListenerForNotAvailable(Machineryobj machineryobj) {
            }
        });
        LinearLayoutManager verticarLayoutManagaer
                = new LinearLayoutManager(getActivity().getBaseContext());
        vertical_recycler_view.setLayoutManager(verticarLayoutManagaer);
        vertical_recycler_view.setAdapter(verticalAdapter);

        verticalAdapter.notifyDataSetChanged();


        // Only the master download checks connectivity first; the farmer task below starts whether
        // or not the network is up.
        if (Internet.isAvailable(getContext())) {
            new DownloadMasterTables().execute();
        } else {
            showAlertOk(getResources().getString(R.string.turn_on_internet));
        }

        // Hiring centers are loaded only for a logged-in user; a guest reaches machinery through
        // the district spinner.
        if (masterLoginDetails != null) {
            new FarmerCHSCMachineDetails().execute();
        }

        return rootView;
    }

    /**
     * Returns null, not an empty list, when allMachinary is null or empty. Otherwise it returns a
     * new list of the rows whose category id compares equal to the chosen one, kept in their
     * original order; both ids must be non-null because compareTo is called on them.
     */
    private List<Machineryobj> getMachinaryByCategory(MasterMachineCategory masterMachineCategory) {
        List<Machineryobj> machineryobjList = null;
        if (allMachinary != null && allMachinary.size() > 0) {
            machineryobjList = new ArrayList<>();
            for (int i = 0; i < allMachinary.size(); i++) {
                if (allMachinary.get(i).getMachineCategoryId().compareTo(masterMachineCategory.getMachineCategoryId()) == 0) {
                    machineryobjList.add(allMachinary.get(i));
                }
            }
        }
        return machineryobjList;
    }

    private void spinnerClickListeners() {
        spn_HiringCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first layout pass also reports position 0, which the check below ignores, so
                // no search starts until a real center is chosen.
                selectedHiringCenterPosition = spn_HiringCenter.getSelectedItemPosition();
                if (selectedHiringCenterPosition != 0) {
                    // Position n maps to masterChscs item n-1, as built in
                    // bindHiringCenterSpinner.
                    masterChsc = masterChscMap.get(selectedHiringCenterPosition);
                    new GetSearchDetails().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spn_District.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedDistrictPosition = spn_District.getSelectedItemPosition();
                if (selectedDistrictPosition != 0) {
                    // Position n gives districtDataList item n-1, as mapped in
                    // bindDistrictSpinner; the search then loads that district's machinery,
                    // categories and centers.
                    masterDistrict = masterDistrictMap.get(selectedDistrictPosition);
                    new GetSearchDistrictDetails().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Looks up the center whose id matches the machine's chscId, and sends an empty MasterChsc if
     * none matches. The machine, the login details and the center go to MainActivity as extras,
     * and overridePendingTransition(0, 0) turns off the switch animation.
     */
    private void changeActivity(Machineryobj machineryobj) {
        if (Internet.isAvailable(getActivity())) {
            MasterChsc masterChsc = new MasterChsc();
            for (MasterChsc chsc : masterChscs) {
                if (machineryobj.getChscId().compareTo(chsc.getChscId()) == 0) {
                    masterChsc = chsc;
                    break;
                }
            }

            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("SelectedMachineDetails", machineryobj);
            intent.putExtra("LoginDetails", masterLoginDetails);
            intent.putExtra("selectedCHSCDetails", masterChsc);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        } else {
            // When offline, both a dialog and a toast are shown and no activity starts.
            showAlertOk(getResources().getString(R.string.turn_on_internet));
            Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The OK handler is empty because an AlertDialog button closes the dialog on its own; a touch
     * outside the dialog does not close it.
     */
    private void showAlertOk(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getResources().getString(R.string.title_message));
        alertDialog.setMessage(message);
        alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Empties the list, hint row included, and moves the selection to 0 before telling the
     * adapter.
     */
    private void refreshSpninnerHiringCenter() {
        listHiringCenter.clear();
        spn_HiringCenter.setSelection(0);
        adapterSpnHiringCenter.notifyDataSetChanged();
    }

    private void refreshSpinnerDistrict() {
        listDistricts.clear();
        spn_District.setSelection(0);
        adapterspndistrict.notifyDataSetChanged();
    }

    /**
     * Rebuilds the hint plus one row per center, keyed by row number; for centers [A, B] the rows
     * become [hint, A, B] and the map {1: A, 2: B}. A null or empty masterChscs leaves only the
     * hint.
     */
    private void bindHiringCenterSpinner() {
        listHiringCenter.clear();
        listHiringCenter.add(getResources().getString(R.string.hintSpinnerHiringCenter));
        masterChscMap.clear();
        if (masterChscs != null && masterChscs.size() > 0) {
            for (int i = 0; i < masterChscs.size(); i++) {
                MasterChsc chsc = masterChscs.get(i);
                masterChscMap.put((i + 1), chsc);
                listHiringCenter.add(chsc.getChscName());
            }
        }
        adapterSpnHiringCenter.notifyDataSetChanged();
    }

    /**
     * Uses the same layout as the hiring-center binding, with getDistrictNameKn as the row text;
     * setSelectedDistrict later looks rows up by exactly this text.
     */
    private void bindDistrictSpinner() {
        listDistricts.clear();
        listDistricts.add(getResources().getString(R.string.hintDistrict));
        masterDistrictMap.clear();
        if (districtDataList != null && districtDataList.size() > 0) {
            for (int i = 0; i < districtDataList.size(); i++) {
                MasterDistrict district = districtDataList.get(i);
                masterDistrictMap.put((i + 1), district);
                listDistricts.add(district.getDistrictNameKn());
            }
        }
        adapterspndistrict.notifyDataSetChanged();
    }

    /**
     * Downloads the master tables for the current language and parses the district list; a
     * response without DistrictMaster yields an empty result, which leads to a retry dialog.
     */
    private class DownloadMasterTables extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getContext(), "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            // response is a fragment field, written here on the background thread.
            response = restClient.doGet("api/CHSCAPI/GetMasterDetails?LanguageId=" + languageid);
            System.out.println("Response In Login :" + response);
            if (response.contains("DistrictMaster")) {
                districtDataList = parser.getAllDistrictData(response);

                result = "success";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Once the fragment has left its activity, that screen and its dialog are gone.
            if (!isAdded()) return;
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Guests get the district from the arguments pre-selected, which fires the district
            // listener and so starts GetSearchDistrictDetails; logged-in users get their default
            // hiring center through FarmerCHSCMachineDetails instead.
            if (result.equalsIgnoreCase("success")) {
                bindDistrictSpinner();
                if (masterLoginDetails == null) {
                    setSelectedDistrict(selectedDistrict);
                }
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_DownloadMasterTables));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An AsyncTask instance can run only once, so each retry starts a new
                        // task.
                        new DownloadMasterTables().execute();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Finds the district whose id equals the given one and selects the row showing its name;
     * getPosition searches the adapter by that text, so it must match what bindDistrictSpinner
     * added.
     */
    private void setSelectedDistrict(Integer selectedDistrict) {
        String districtName = null;
        if (districtDataList != null && districtDataList.size() > 0) {
            for (MasterDistrict district : districtDataList) {
                if (district.getDistrictId() == selectedDistrict) {
                    districtName = district.getDistrictNameKn();
                    break;
                }
            }
        }

        // A null districtName means no district had that id, and the spinner is left unchanged.
        if (districtName != null) {
            Integer districtPosition = adapterspndistrict.getPosition(districtName);
            spn_District.setSelection(districtPosition);
        }
    }


    /**
     * Loads the logged-in farmer's hiring centers together with a default center, then selects
     * that center in the spinner.
     */
    public class FarmerCHSCMachineDetails extends AsyncTask<String, Void, String> {

        /**
         * Its own dialog, hiding the fragment-level progressDialog.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result;
            // Reads the farmer id from the login details, so this task may only start when
            // masterLoginDetails is set, as onCreateView ensures.
            result = restClient.doPostUrl("api/CHSCAPI/FarmerCHSCMachineDetails?UserId=" + masterLoginDetails.getFarmerUIN() + "&LanguageId=" + languageid);
            System.out.println(result);
            if (result.contains("FarmerAllCHSCDetails")) {
                Parser parser = new Parser();
                masterChscs.clear();
                // The center list and the default center are both written on the background thread
                // and read back in onPostExecute.
                masterChscs = parser.getAllChscCenters(result);
                masterChsc = parser.getDefaultCHSCenter(result);
                return "success";
            } else {
                // On failure the raw response is returned, and onPostExecute compares it with
                // success before showing the retry dialog.
                return result;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) return;
            progressDialog.dismiss();
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {

                bindHiringCenterSpinner();

                // Selecting the hiring-center row fires the spinner listener, which starts
                // GetSearchDetails for this center.
                Integer hiringCenterPosition = adapterSpnHiringCenter.getPosition(masterChsc.getChscName());
                spn_HiringCenter.setSelection(hiringCenterPosition);
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_FarmerCHSCMachineDetails));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new FarmerCHSCMachineDetails().execute();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Searches machinery for the selected hiring center, sending its district, taluk, hobli,
     * village and center codes.
     */
    public class GetSearchDetails extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
            // Stops any scroll in progress in the machinery list before its data is replaced.
            vertical_recycler_view.stopScroll();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result;
            result = restClient.doGet("api/CHSCAPI/GetSearchDetails?LanguageId="
                    + languageid + "&DistrictCode=" + masterChsc.getDistrictCode() + "&TalukCode="
                    + masterChsc.getTalukCode() + "&HobliCode=" + masterChsc.getHobliCode() + "&VillageCode="
                    + masterChsc.getVillageCode() + "&ChscCode=" + masterChsc.getChscId());
            System.out.println(result);
            // A response without Table counts as a failure.
            if (result.contains("Table")) {
                Parser parser = new Parser();
                displayedMachinery = parser.getMachinesForChC(result, masterChsc);
                // allMachinary gets its own copy of the rows. Later category filters reassign
                // displayedMachinery, so they never shrink this list.
                allMachinary.clear();
                allMachinary.addAll(displayedMachinery);
                machineCategories = parser.getAllMachineCategories(result);

                return "success";
            } else {
                return result;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) return;
            progressDialog.dismiss();
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {
                // Shows the full result first; the category list then lets the user narrow it
                // through getMachinaryByCategory.
                verticalAdapter.setHorizontalList(displayedMachinery);

                horizontalAdapter.setHorizontalList(machineCategories);
                horizontalAdapter.notifyDataSetChanged();
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_GetSearchDetails));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new GetSearchDetails().execute();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Searches the whole district, with the center and category codes sent as 0.
     */
    private class GetSearchDistrictDetails extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result;
            result = restClient.doGet("api/CHSCAPI/GetAllMAchineDetails?DistrictCode="
                    + masterDistrict.getDistrictId() + "&ChscCode=" + 0 + "&CategoryId=" + 0 + "&LanguageId=" + languageid);
            System.out.println(result);
            if (result.contains("MachineDetails")) {
                Parser parser = new Parser();
                displayedMachinery = parser.getMachinesForDistrict(result);
                allMachinary.clear();
                allMachinary.addAll(displayedMachinery);
                machineCategories = parser.getAllMachineCategoriesForDistrict(result);
                // Also replaces the hiring-center list, so the spinner only offers centers from
                // this district once bindHiringCenterSpinner runs.
                masterChscs = parser.getAllChscCentersForDistrict(result);

                return "success";
            } else {
                return result;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) return;
            progressDialog.dismiss();
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {
                verticalAdapter.setHorizontalList(displayedMachinery);
                verticalAdapter.notifyDataSetChanged();

                horizontalAdapter.setHorizontalList(machineCategories);
                horizontalAdapter.notifyDataSetChanged();

                // Rebinding resets the hiring-center spinner to this district's centers; rows are
                // added after the hint, so position 0 remains the hint.
                bindHiringCenterSpinner();
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_GetSearchDetails));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A new instance is needed here for the same reason, since a finished task
                        // cannot run again.
                        new GetSearchDistrictDetails().execute();
                    }
                });
                alertDialog.show();
            }
        }
    }
}
