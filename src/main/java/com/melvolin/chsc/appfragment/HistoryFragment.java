/*
 * Lists the logged-in farmer's booking history in a RecyclerView, loaded from a web service when
 * the view is created. onCreateView resolves the language id from the current locale and the login
 * details from the fragment arguments, then starts GetTrackingDetails. That task fetches and
 * parses the bookings off the main thread into the shared bookingHistories field, then binds them
 * on the main thread through a new HistoryAdaptor. A response without the expected markers shows
 * an alert whose OK button runs the same task again.
 */
package com.melvolin.chsc.appfragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvolin.chsc.R;
import com.melvolin.chsc.adapters.HistoryAdaptor;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.BookingHistory;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    HistoryAdaptor historyAdaptor;
    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    /**
     * Starts empty, so the adapter gets an empty list if no successful response ever replaces it.
     */
    List<BookingHistory> bookingHistories = new ArrayList<>();
    RecyclerView recycler_history;
    Integer languageid;

    RestClient restClient = new RestClient();

    public HistoryFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(getResources().getString(R.string.fragment_title_history));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        getActivity().setTitle(getResources().getString(R.string.fragment_title_history));

        // Maps the current locale string to the numeric language id sent with the request.
        languageid = AllLanguages.getSelectedLanguage(getResources().getConfiguration().locale.toString());

        masterLoginDetails = (MasterLoginDetails) getArguments().getSerializable("LoginDetails");

        recycler_history = (RecyclerView) view.findViewById(R.id.recycler_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_history.setLayoutManager(layoutManager);
        // Loading starts every time the view is created, so returning to this fragment fetches the
        // history again.
        new GetTrackingDetails().execute();

        return view;
    }


    public class GetTrackingDetails extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user is blocked until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(getActivity(), "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String[] param) {

            String success = "";

            String send_responce = restClient.doGet("api/CHSCAPI/GetBookingDetailsforFarmer?LanguageId=" + languageid + "&FarmerId=" + masterLoginDetails.getFarmerId());

            Parser parser = new Parser();

            // Success is judged only by whether the raw response text contains either marker
            // string.
            if (send_responce.contains("BookingDetailsforFarmer") || send_responce.contains("Table")) {
                success = "success";

                // Assigned on the background thread and read in onPostExecute on the main thread.
                bookingHistories = parser.getHistoryDetails(send_responce);

            } else {
                success = "Failure";
            }
            return success;
        }

        @Override
        protected void onPostExecute(String result) {
            // Once the fragment has left its activity, that screen and its dialog are gone.
            if (!isAdded()) return;
            progressDialog.dismiss();
            super.onPostExecute(result);

            // On failure the previous list, empty at first, is still bound before the alert
            // appears.
            if (bookingHistories != null) {
                historyAdaptor = new HistoryAdaptor(bookingHistories, getActivity());
                recycler_history.setAdapter(historyAdaptor);
            }


            if (!result.equalsIgnoreCase("success")) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_GetTrackingDetails_history));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Retries with a new task instance, because an AsyncTask can be executed
                        // only once.
                        new GetTrackingDetails().execute();
                    }
                });
                alertDialog.show();
            }
        }

    }


}
