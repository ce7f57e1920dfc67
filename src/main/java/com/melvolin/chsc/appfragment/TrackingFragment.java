/*
 * Shows the farmer's bookings, loaded from a web service, in a list where each row can open live
 * vehicle tracking or start a cancellation. GetTrackingDetails fetches the bookings and the
 * cancellation reasons from one response off the UI thread, then refreshes the adapter. Cancelling
 * goes through up to three dialogs: reassign or cancel, confirm the reassignment, then choose a
 * reason. After that, CancelBooking posts the cancellation and reloads the list. The reassigning
 * flag carries the rebooking choice across these steps. The reload that follows a successful
 * cancellation can then open MainActivity with the machine and centre copied from the cancelled
 * booking.
 */
package com.melvolin.chsc.appfragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.melvolin.chsc.R;
import com.melvolin.chsc.adapters.CancelReasonAdaptor;
import com.melvolin.chsc.adapters.TrackAdaptor;
import com.melvolin.chsc.appactivities.MainActivity;
import com.melvolin.chsc.appactivities.VehicleTrackingActivity;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.appparser.Internet;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterChsc;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.apppojoclasses.TrackBooking;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.CancelReasons;
import com.melvolin.chsc.javaObjects.Machineryobj;

import java.util.ArrayList;
import java.util.List;

public class TrackingFragment extends Fragment {

    /**
     * Replaced by the "LoginDetails" argument; its farmer id goes into the bookings URL and it is
     * forwarded to the tracking and rebooking screens.
     */
    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    RecyclerView recyclertracking;
    TrackAdaptor trackAdaptor;
    /**
     * The background task replaces this reference as a whole and then hands it to the adapter;
     * onPostExecute swaps in an empty list if it is null.
     */
    List<TrackBooking> trackBookingList = new ArrayList<>();
    RestClient restClient = new RestClient();
    /**
     * selectedBooking is the row whose cancel action was tapped, and the reassign dialog reads it;
     * selectedBookingCancel is the booking passed to cancelBooking, whose id goes into the
     * cancellation request.
     */
    TrackBooking selectedBooking,selectedBookingCancel;
    /**
     * Sent as the LanguageId query parameter, so the server returns text in the current display
     * language.
     */
    Integer languageid;

    /**
     * Filled by each successful load; the reason spinner is built from whatever this list holds
     * when the cancel dialog opens.
     */
    List<CancelReasons> cancelReasons = new ArrayList<>();
    /**
     * Set true only by confirming reassignment and false by the other dialog choices. The next
     * completed reload consumes it and resets it.
     */
    Boolean reassigning = false;

    /**
     * Copies built from the booking being reassigned, read after the reload to start rebooking in
     * MainActivity.
     */
    Machineryobj selectedMachineryobj;
    MasterChsc selectedMasterChsc;
    /**
     * Set by the reason spinner and cleared when its placeholder row is chosen; CancelBooking
     * reads its id both on the UI thread and in the background.
     */
    CancelReasons selectedCancelReason;

    /**
     * Rebound each time cancelBooking inflates a new reason dialog.
     */
    Spinner spn_reason;
    EditText edt_text_cancel_reason ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracking, container, false);
        getActivity().setTitle(getResources().getString(R.string.fragment_title_tracking));
        // The current locale's string form, for example "kn" after LanguageChange applied it, is
        // mapped to the numeric id the service expects.
        languageid = AllLanguages.getSelectedLanguage(getResources().getConfiguration().locale.toString());
        masterLoginDetails = (MasterLoginDetails) getArguments().getSerializable("LoginDetails");

        recyclertracking = (RecyclerView) view.findViewById(R.id.recyclertracking);

        LinearLayoutManager RowLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclertracking.setLayoutManager(RowLayoutManager);

        // The adapter starts with the still-empty list; loaded data reaches it later through
        // setTrackBookings.
        trackAdaptor = new TrackAdaptor(trackBookingList,getActivity(), new TrackAdaptor.TrackActionListener() {
            @Override
            public void onLocationTackListener(TrackBooking trackBooking) {
                Intent trackingintent = new Intent(getActivity(), VehicleTrackingActivity.class);
                trackingintent.putExtra("TrackBooking",trackBooking);
                trackingintent.putExtra("LoginDetails",masterLoginDetails);
                startActivity(trackingintent);
            }

            @Override
            public void onCancelBooking(TrackBooking trackBooking) {
                // Kept in a field because the dialog's button callbacks run later and read it from
                // here.
                selectedBooking = trackBooking;
                AlertDialog.Builder alertdialog_ok = new AlertDialog.Builder(getActivity());

                alertdialog_ok.setTitle(getActivity().getResources().getString(R.string.title_message));
                alertdialog_ok.setMessage(getActivity().getResources().getString(R.string.alertmsgcancelbuttonclick));
                // Reassign path: rebuilds the machine and the centre from the booking's fields,
                // then asks for a second confirmation in rescheduleBooking.
                alertdialog_ok.setPositiveButton(getActivity().getResources().getString(R.string.alertbtnre_assign),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                Machineryobj machineryobj = new Machineryobj();
                                machineryobj.setDetails(selectedBooking.getDetails());
                                machineryobj.setImagePath(selectedBooking.getThumbImagePath());
                                machineryobj.setDescription(selectedBooking.getDescription());
                                machineryobj.setMachineCategoryId(selectedBooking.getMachineCategoryId());
                                machineryobj.setMachineId(selectedBooking.getMachineId());
                                machineryobj.setMachineName(selectedBooking.getMachineName());
                                // The booking's rate parameter id fills the machine rate id, and
                                // the thumbnail path serves as both image and thumbnail; the
                                // numeric rate is stored as a string.
                                machineryobj.setMachineRateId(selectedBooking.getRateParameterID());
                                machineryobj.setMachineStatus(selectedBooking.getMachineStatus());
                                machineryobj.setRateParameterName(selectedBooking.getRateParameterName());
                                machineryobj.setRate(String.valueOf(selectedBooking.getRate()));
                                machineryobj.setRateParameterSymbol(selectedBooking.getRateParameterSymbol());
                                machineryobj.setThumbImagePath(selectedBooking.getThumbImagePath());

                                MasterChsc masterChsc = new MasterChsc();
                                masterChsc.setDistrictCode(selectedBooking.getDistrictCode());
                                masterChsc.setTalukCode(selectedBooking.getTalukCode());
                                masterChsc.setHobliCode(selectedBooking.getHobliCode());
                                masterChsc.setVillageCode(selectedBooking.getVillageCode());
                                masterChsc.setChscId(selectedBooking.getChscId());
                                masterChsc.setChscName(selectedBooking.getChscName());
                                masterChsc.setChscAddress(selectedBooking.getChscAddress());
                                masterChsc.setLocation(selectedBooking.getLocation());
                                masterChsc.setFarmerId(selectedBooking.getFarmerId());
                                masterChsc.setChscLat(selectedBooking.getChscLat());
                                masterChsc.setChscLong(selectedBooking.getChscLong());

                                rescheduleBooking(machineryobj,masterChsc);
                            }
                        });
                // Plain cancel: clearing the flag keeps the reload after cancellation on this
                // screen.
                alertdialog_ok.setNegativeButton( getActivity().getResources().getString(R.string.alertbtncancelbooking), new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int id) {
                        reassigning = false;
                        cancelBooking(selectedBooking);
                        dialog.cancel();
                    }
                });
                // Not cancelable, so the user must pick one of the two buttons to leave.
                alertdialog_ok.setCancelable(false);
                alertdialog_ok.show();
            }
        });
        recyclertracking.setAdapter(trackAdaptor);

        new GetTrackingDetails().execute();
        return view;
    }

    /**
     * Stores the rebuilt machine and centre for later. "Yes" sets the reassign flag and moves on
     * to the reason dialog for the same booking. "No" clears the flag and ends the flow without
     * cancelling.
     */
    private void rescheduleBooking(Machineryobj machineryobj,MasterChsc masterChsc) {

        selectedMachineryobj = machineryobj;
        selectedMasterChsc = masterChsc;
        AlertDialog.Builder alertdialog_ok = new AlertDialog.Builder(getActivity());


        alertdialog_ok.setTitle(getActivity().getResources().getString(R.string.title_message));
        alertdialog_ok.setMessage(getActivity().getResources().getString(R.string.alertmsgre_assignbuttonclick));
        alertdialog_ok.setPositiveButton(getActivity().getResources().getString(R.string.alertbtnyes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reassigning = true;
                        cancelBooking(selectedBooking);
                    }
                });
        alertdialog_ok.setNegativeButton( getActivity().getResources().getString(R.string.alertbtnno), new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id) {
                reassigning = false;
                dialog.cancel();
            }
        });
        alertdialog_ok.setCancelable(false);
        alertdialog_ok.show();
    }

    /**
     * Shows a message dialog whose OK button only closes it; touching outside does not dismiss it.
     */
    private void showAlertOk(String alertmessage) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getResources().getString(R.string.title_message));
        alertDialog.setMessage(alertmessage);
        alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Reason dialog: "Yes" stays disabled until the spinner holds a row above position 0. A reason
     * with id 3 also reveals a free-text field.
     */
    private void cancelBooking(TrackBooking trackBooking) {
        selectedBookingCancel = trackBooking;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.spinnerlayout, null);
         spn_reason = (Spinner) view.findViewById(R.id.spn_cancel_reason);
        edt_text_cancel_reason = (EditText) view.findViewById(R.id.edt_text_cancel_reason);
        builder.setView(view);
        builder.setTitle(getActivity().getResources().getString(R.string.title_message));
        builder.setPositiveButton(getActivity().getResources().getString(R.string.alertbtnyes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Second guard beside the disabled button: no request starts without a chosen
                // reason.
                if(selectedCancelReason!=null){
                    new CancelBooking().execute();
                }else {
                    Toast.makeText(getActivity(),"please select cancellation reason",Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton(getActivity().getResources().getString(R.string.alertbtnno), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons can be looked up only after show(), so "Yes" is disabled here
        // rather than through the builder.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // Position 0 of this adapter acts as the placeholder; the selection listener treats only
        // later rows as real reasons.
        CancelReasonAdaptor cancelReasonAdaptor = new CancelReasonAdaptor(getActivity(),
                R.layout.spinner_adapter_layout,cancelReasons);
        spn_reason.setAdapter(cancelReasonAdaptor);
        spn_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Anything above 0 is a real reason.
                if (spn_reason.getSelectedItemPosition() > 0) {
                    // Example: choosing a reason whose id is 3 shows the text field, and any other
                    // id hides it; both enable "Yes".
                    selectedCancelReason = (CancelReasons) parent.getItemAtPosition(position);
                    if (selectedCancelReason.getReasonId() == 3) {
                        edt_text_cancel_reason.setVisibility(View.VISIBLE);

                    } else {
                        edt_text_cancel_reason.setVisibility(View.GONE);

                    }

                    dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    edt_text_cancel_reason.setVisibility(View.GONE);
                    // Clearing the choice returns the dialog to its blocked state, so a
                    // placeholder selection cannot be submitted.
                    selectedCancelReason=null;
                    dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts the cancellation for selectedBookingCancel with the chosen reason. On success it
     * reloads the list, which also carries out a pending reassignment.
     */
    public class CancelBooking extends AsyncTask<String, Void, String> {
        ProgressDialog ringProgressDialog;
        /**
         * Holds the free text sent with the request, or null when none applies.
         */
        String reason = "";
        @Override
        protected void onPreExecute() {
            ringProgressDialog = ProgressDialog.show(getActivity(), "", "");
            ringProgressDialog.setCancelable(false);
            // Views are read here on the UI thread because doInBackground must not touch them.
            // Text is taken only for reason id 3 and only if non-empty. Spaces become "^^", so
            // "late arrival" is sent as "late^^arrival".
            if (selectedCancelReason.getReasonId() == 3) {
                if (edt_text_cancel_reason.getText().toString() != null && edt_text_cancel_reason.getText().toString().length() > 0) {
                    reason = edt_text_cancel_reason.getText().toString();
                    reason = reason.replaceAll(" ","^^");
                } else {
                    reason = null;
                }

            } else {
                reason = null;
            }
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String response;
            // All values travel in the query string; the booking status id is fixed at 13 for
            // every cancellation.
            response = restClient.
                    doPostUrl("api/CHSCAPI/FarmerBookingCancellation?"
                            +"BookingId="+selectedBookingCancel.getBookingId()
                            +"&BookingStatusId="+13
                            +"&ReasonId="+selectedCancelReason.getReasonId()
                            +"&Reason="+reason);
            System.out.println(response);
            return response;
        }
        @Override
        protected void onPostExecute(String returnString) {
            // Once the fragment has left its activity, that screen and its dialog are gone.
            if (!isAdded()) return;
            ringProgressDialog.dismiss();
            super.onPostExecute(returnString);

            // Success is detected only by "Cancelled" appearing in the response text. The reload
            // starts while the confirmation dialog is shown.
            if (returnString.contains("Cancelled")) {
                new GetTrackingDetails().execute();
                showAlertOk(getResources().getString(R.string.errBookingCancelled));
            } else {
                // Any other response shows a failure message; the list and the reassign flag are
                // left as they were.
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_CancelBooking));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Loads the farmer's bookings and the cancellation reasons in one GET under a blocking
     * progress dialog, then refreshes the list and carries out any pending reassignment.
     */
    public class GetTrackingDetails extends AsyncTask<String, Void, String> {
        ProgressDialog ringProgressDialog;
        @Override
        protected void onPreExecute() {
            ringProgressDialog = ProgressDialog.show(getActivity(), "", "");
            ringProgressDialog.setCancelable(false);
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

             String returnString;
            String url ="api/CHSCAPI/GetBookingDetailsforFarmer?LanguageId="+languageid+"&FarmerId="+masterLoginDetails.getFarmerId();
            String response =  restClient.doGet(url);
            Parser parser = new Parser();
            // Either marker counts as a valid payload; both lists are parsed from the same
            // response, so the reasons refresh together with the bookings.
            if(response.contains("BookingDetailsforFarmer")||response.contains("Table")) {
                returnString = "success";
                trackBookingList = parser.getTrackingDetails(response);
                cancelReasons = parser.getCancelReasons(response);
            } else {
                returnString = "Failure";
            }
            return returnString;
        }
        @Override
        protected void onPostExecute(String returnString) {
            if (!isAdded()) return;
            ringProgressDialog.dismiss();
            super.onPostExecute(returnString);

            // On failure, pressing OK starts a fresh load as a retry; the adapter is still
            // refreshed below with the list left from the previous load.
            if (!returnString.equalsIgnoreCase("success")) {
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_GetTrackingDetails));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new GetTrackingDetails().execute();
                    }
                });
                alertDialog.show();
            }
            // Replacing null with an empty list means the adapter is always given a list.
            if (trackBookingList != null) {
                trackAdaptor.setTrackBookings(trackBookingList);
                trackAdaptor.notifyDataSetChanged();
            } else {
                trackBookingList= new ArrayList<>();
                trackAdaptor.setTrackBookings(trackBookingList);
                trackAdaptor.notifyDataSetChanged();
            }

            // The flag is reset before acting, so later reloads do not reopen the rebooking
            // screen.
            if(reassigning){
                reassigning=false;
                // Rebooking needs a connection: with one, MainActivity opens with the saved
                // machine, login and centre and no transition animation; without one, an alert and
                // a toast are shown instead.
                boolean isInternetPresent = Internet.isAvailable(getActivity()); // true or false
                if (isInternetPresent) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("SelectedMachineDetails",selectedMachineryobj);
                    intent.putExtra("LoginDetails", masterLoginDetails);
                    intent.putExtra("selectedCHSCDetails",selectedMasterChsc);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
                else {
                    showAlertOk(getResources().getString(R.string.turn_on_internet));
                    Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
