/*
 * Lets a farmer confirm the booking of one machine and how it will be paid. The login, machine,
 * centre and rate details arrive as intent extras. A server call loads the farmer's registered
 * survey numbers, the per-km rate and the wallet balance. The farmer then picks where the machine
 * goes (a registered survey number, the current GPS position or a typed address). Each listener
 * writes into the shared rateDetailsForFinalizing object, recomputing distance, transport charge
 * and total, and BookingConfirmation posts that object as JSON. Fused location updates start in
 * onResume and stop in onPause, so the GPS option has a fresh fix and accuracy to check.
 */
package com.melvolin.chsc.appactivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appparser.Internet;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.FarmerDetails;
import com.melvolin.chsc.apppojoclasses.MachineDescription;
import com.melvolin.chsc.apppojoclasses.MasterChsc;
import com.melvolin.chsc.apppojoclasses.MasterDistrict;
import com.melvolin.chsc.apppojoclasses.MasterHobli;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.apppojoclasses.MasterTaluk;
import com.melvolin.chsc.apppojoclasses.MasterVillage;
import com.melvolin.chsc.apppojoclasses.PaymentDetails;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.Machineryobj;
import com.melvolin.chsc.javaObjects.RateDetailsForFinalizing;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that turns the rental quote passed in by the previous screen into a booking. It also
 * listens to the payment-mode radio group, so it must be registered as that group's listener in
 * initializeAllWidgets before the user can choose cash or wallet.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class PaymentAndBookingConfirmation extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    Spinner spn_delivery_survey_no, spn_delivery_type, spn_district, spn_taluk, spn_hobli, spn_village;
    EditText edt_text_address, edt_text_wallet;
    Button btn_add_delivery_survey_no, btn_back, btn_book_now;
    TextView txt_machine_name, txt_machine_description, txt_machine_rate, txt_booking_date, txt_booking_total, tv_farmerName;
    ImageView img_view_machine;
    RadioGroup rg_payment_mode;
    RadioButton rb_wallet_payment, rb_cash_payment, rb_payment_mode;
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Set only when the server reports the booking as confirmed; the Book Now handler checks it
     * and refuses to submit the same booking a second time.
     */
    Boolean bookingCompleted = false;
    /**
     * ID_ADD_SERVEYNO stays null until the add-survey button is pressed, which is why
     * onActivityResult null-checks it. ID_ADD_PAYMENT is read from the extras with a default of
     * 200 and decides how onBackPressed leaves the screen.
     */
    Integer ID_ADD_SERVEYNO, ID_ADD_PAYMENT;
    RestClient restClient = new RestClient();
    int mMachineId = 1, mCategoryId = 1, mCHSCId = 1;
    /**
     * response holds the raw master-table JSON from DownloadMasterTables; the district, taluk and
     * hobli listeners parse their lists out of this string rather than calling the server again.
     */
    String response, machineRateType;
    /**
     * One progress dialog field shared by every AsyncTask below: each onPreExecute overwrites it,
     * and each onPostExecute dismisses whatever dialog it holds at that moment.
     */
    ProgressDialog progressDialog = null;
    /**
     * mSelectedSurveyNo is the text of the chosen survey-spinner row; Book Now compares it against
     * the hint text to tell whether a real survey number was chosen.
     */
    String mSelectedDate, mSelectedSurveyNo;
    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    /**
     * These maps are keyed by list index starting at 0, while the spinner listeners look them up
     * with selected position minus 1, so spinner position 3 reads key 2.
     */
    Map<Integer, MasterDistrict> districtDataMap = new HashMap<>();
    Map<Integer, MasterTaluk> talukDataMap = new HashMap<>();
    Map<Integer, MasterHobli> hobliDataMap = new HashMap<>();
    Map<Integer, MasterVillage> villageDataMap = new HashMap<>();
    ArrayAdapter<String> adapterDistrict, adapterTaluk, adapterHobli, adapterVillage, adapterAddedSurveyNos, adaptorAddedDeliveryTo;
    List<String> districtList, talukList, hobliList, villageList, deliveryAddressType;
    List<MasterDistrict> districtDataList = new ArrayList<>();
    List<MasterTaluk> talukDataList = new ArrayList<>();
    List<MasterHobli> hobliDataList = new ArrayList<>();
    List<MasterVillage> villageDataList = new ArrayList<>();
    /**
     * Spinner positions of the current district, taluk, hobli and village choice, reset to 0
     * whenever that level is cleared.
     */
    Integer selectedDistrictPosition, selectedTalukPosition, selectedHobliPosition, selectedVillagePosition;
    /**
     * The survey record behind the chosen survey-spinner row, or null once the hint row is picked;
     * onRadioButtonClicked refuses payment selection for survey delivery while it is null.
     */
    PaymentDetails selectedSurveyDetails = new PaymentDetails();
    MachineDescription machineDescriptions = new MachineDescription();
    FarmerDetails farmerDetails = new FarmerDetails();
    Machineryobj machineryobj = new Machineryobj();
    MasterChsc masterChsc = new MasterChsc();
    /**
     * Central booking state received from the previous screen. The delivery, survey, wallet and
     * payment listeners all mutate it, and BookingConfirmation serialises it field by field, so
     * every value shown on screen must also be stored here to be sent.
     */
    RateDetailsForFinalizing rateDetailsForFinalizing = new RateDetailsForFinalizing();
    /**
     * bookingIdRespose is filled from the server reply when the booking already exists and is
     * shown in the "already booked" alert.
     */
    Integer bookingIdRespose, selectedSurveyNo;
    Parser parser = new Parser();
    /**
     * District, taluk, hobli and village codes chosen through the cascade spinners; 0 means
     * nothing chosen at that level. For location and typed-address delivery these replace the
     * survey's codes in the booking JSON.
     */
    Integer selectedDistrictCode = 0, selectedTalukCode = 0, selectedHobliCode = 0, selectedVillageCode = 0;
    /**
     * Keyed by survey-spinner position: key 1 is the first survey, because position 0 holds the
     * hint row.
     */
    Map<Integer, PaymentDetails> surveyDataMap = new HashMap<>();
    /**
     * Display strings backing the survey spinner: the hint first, then one "survey - village" line
     * per registered survey.
     */
    List<String> bookingMachineSurveyNoList;
    /**
     * dayscharge is multiplied by the whole number of days between the booking dates in the survey
     * listener.
     */
    int dayscharge = 1550;
    double hrlycharge = 250;
    LinearLayout ll_booked_date, ll_booked_time, layout_dthv;
    TextView txt_startdate, txt_enddate, txt_total_KM, txt_rental_charge, txt_km_charge, text_view_co_ordinates;
    /**
     * Registered survey numbers of this farmer, replaced each time getCHSCMachineDetails succeeds.
     */
    List<PaymentDetails> surveyNoList = new ArrayList<>();
    /**
     * Most recent fused-location fix; null until the first callback arrives, and the GPS delivery
     * option is rejected while it is null.
     */
    private Location mlocation;
    LocationManager mlocationManager;
    /**
     * distance always holds the last result of distance() in metres, because that method assigns
     * the field as well as returning it; the km total lines read this field right after calling
     * it.
     */
    double distance, roundrate, workingcharges, totalcharge, totalKm;
    /**
     * diffDays is the whole number of days between the booking's from and to dates, truncated by
     * integer division.
     */
    long diffDays;
    double totalamountcharge;
    String myFormat = "MM/dd/yy";
    TextView txtWalletAmount, txt_rental_Amount, txt_rental_rates, txt_rental_duration;

    //Location Tracking...
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * mSettingsClient checks that device location settings satisfy mLocationRequest before updates
     * are requested.
     */
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Callback that receives each fused-location result; created once in init and reused for both
     * requesting and removing updates.
     */
    private LocationCallback mLocationCallback;

    // location last updated time
    private String mLastUpdateTime;

    // boolean flag to toggle periodic location updates
    private Boolean mRequestingLocationUpdates;

    /**
     * Request code passed to startResolutionForResult; onActivityResult matches it to learn
     * whether the user accepted the location-settings change.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    // Location updates intervals in milliseconds
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 500;

    /**
     * The fused provider may deliver fixes as often as every 100 ms when another source produces
     * them, while the normal target is every 500 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 100;

    /**
     * Checks the location settings first and only then requests fused updates. On success updates
     * are delivered on the calling thread's looper, which is the main thread when called from
     * onResume or the permission callback. On failure the status code decides whether a system
     * dialog can fix the settings.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Permission has already been granted by the time this runs, via the
                        // Dexter path or the checkPermissions test in onResume.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        // Refreshes the accuracy label right away, showing either the last
                        // accuracy or the waiting message until the callback provides a fix.
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The settings check reports problems as an ApiException whose status code
                        // says whether the user can fix them from a dialog.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog asking the user to turn on the
                                    // needed location settings; the outcome arrives in
                                    // onActivityResult under REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(PaymentAndBookingConfirmation.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {

                                }
                                break;
                        }

                        // Runs for every failure status, so the label still shows the waiting
                        // message or the old accuracy when updates could not start.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Tests only fine location. onResume uses it to decide whether updates can restart directly or
     * the Dexter permission flow must run again.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's details page in system settings, the only place a permanently denied
     * permission can be granted again. The new-task flag lets the settings page open as its own
     * task.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.melvolin.chsc", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Removes mLocationCallback from the fused client, so no further fixes update mlocation or the
     * label; the completion listener does nothing with the result.
     */
    public void stopLocationUpdates() {

        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    /**
     * Asks for fine location through Dexter. When granted it marks updates as wanted and starts
     * them. When permanently denied it sends the user to app settings. When a rationale is due it
     * simply continues the request without showing one. onResume and the delivery-type listener
     * both route through here.
     */
    public void startLocationButtonClick() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Set before starting so onPause knows to stop updates and onResume
                        // restarts them directly next time.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Denials that are not permanent are ignored here; the next onResume asks
                        // again because mRequestingLocationUpdates is still false.
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing the token lets the system permission prompt appear without an
                        // extra explanation step.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Builds the fused client, settings client, callback and request objects that
     * startLocationUpdates and stopLocationUpdates depend on. onCreate calls it before onResume
     * runs, which matters because onResume immediately uses these objects.
     */
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Each result stores the newest fix and the time of day it arrived, then redraws the
        // accuracy label; the GPS delivery option later reads mlocation directly.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // getLastLocation returns the most recent fix in the batch, so older fixes
                // delivered together are dropped.
                mlocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        // initializing Location Variables...
        mRequestingLocationUpdates = false;

        // High-accuracy priority with a 500 ms interval keeps the accuracy reading current while
        // the user is on this screen.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // The settings request wraps the same LocationRequest, so the settings check tests exactly
        // the accuracy and interval that will be requested.
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Rounds half up to the given number of decimals by scaling, rounding to a long and scaling
     * back. For example value 12.3456 with places 2 gives factor 100, 1234.56, then 1235, then
     * 12.35. All rounding of charges and kilometres in this class goes through this overload,
     * because those calls pass a primitive double and an int.
     */
    private static double round(double value, int places) {
        // Negative decimal places are rejected, since 10 to a negative power would cast to a zero
        // factor.
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Shows the GPS accuracy of the last fix in whole metres, truncated by the int cast, or a
     * waiting message while no fix exists. This is the same accuracy value the GPS delivery option
     * compares with 50 m.
     */
    private void updateLocationUI() {
        if (mlocation != null) {
            int estimatedAccuracy = (int) mlocation.getAccuracy();
            text_view_co_ordinates.setText("ಜಿ.ಪಿ.ಎಸ್ ನಿಖರತೆ : " + estimatedAccuracy + " m");
        } else {
            text_view_co_ordinates.setText("ಜಿ.ಪಿ.ಎಸ್ ನಿಖರತೆ : ನೀವು ನಿಂತಿರುವ ಸ್ಥಳದ ಜಿ.ಪಿ.ಎಸ್. ಕೋ-ಆರ್ಡಿನೇಟನ್ನು ಸಂಗ್ರಹಿಸುತ್ತಿದ್ದೇವೆ.!");
        }
    }

    /**
     * Reads the extras, wires the widgets and listeners, starts loading the farmer's survey
     * numbers and wallet, and prepares location objects. The bundle must carry the login, machine,
     * centre and rate objects; the code assumes the extras bundle itself is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_and_booking_confirmation);

        Bundle bundle = getIntent().getExtras();
        masterLoginDetails = (MasterLoginDetails) bundle.getSerializable("LoginDetails");
        machineryobj = (Machineryobj) bundle.getSerializable("SelectedMachineDetails");
        masterChsc = (MasterChsc) bundle.getSerializable("selectedCHSCDetails");
        rateDetailsForFinalizing = (RateDetailsForFinalizing) bundle.getSerializable("rateDetailsForFinalizing");
        // Falls back to 200 when the extra is absent; only the value 400 makes onBackPressed
        // return a result instead of the default back action.
        ID_ADD_PAYMENT = bundle.getInt("ID_ADD_PAYMENT", 200);

        masterLoginDetails.getFarmerName();
        // Widgets and adapters must exist before the listeners below are attached and before the
        // background task binds the survey spinner.
        initializeAllWidgets();

        //Web Service call for getting all Registered Survey No...
        if (Internet.isAvailable(getApplicationContext()))
            new getCHSCMachineDetails().execute();
        else
            showAlertOk(getResources().getString(R.string.turn_on_internet));

        //on Selecting Survey No invoking its respective deatils...
        AddedSurveyNoSpinnerSelectionListener();
        // Listeners are attached after the widgets exist; init follows so the location objects are
        // ready before onResume starts updates.
        allButtonClickListeners();

        init();

        // Used by the delivery-type listener to check whether the GPS and network providers are
        // switched on.
        mlocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(PaymentAndBookingConfirmation.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PaymentAndBookingConfirmation.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

    }

    /**
     * Finds every view, hides the address, wallet and survey-number inputs until a delivery type
     * is chosen, and attaches ArrayAdapters backed by the list fields. The bind methods later
     * refill those same list objects and call notifyDataSetChanged, so the lists must never be
     * replaced by new instances after this point.
     */
    private void initializeAllWidgets() {

        //Dynamic Spinner...
        spn_delivery_survey_no = (Spinner) findViewById(R.id.spn_delivery_survey_no);
        spn_delivery_type = (Spinner) findViewById(R.id.spn_delivery_type);
        spn_district = (Spinner) findViewById(R.id.spn_district);
        spn_taluk = (Spinner) findViewById(R.id.spn_taluk);
        spn_hobli = (Spinner) findViewById(R.id.spn_hobli);
        spn_village = (Spinner) findViewById(R.id.spn_village);

        // Fresh lists created here are the exact objects the adapters below wrap.
        districtList = new ArrayList<>();
        talukList = new ArrayList<>();
        hobliList = new ArrayList<>();
        villageList = new ArrayList<>();

        districtList.clear();
        talukList.clear();
        hobliList.clear();
        villageList.clear();

        // Dynamic Spinner...
        adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtList);
        // Each spinner uses the platform's simple item layouts; only the backing list contents
        // change later.
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_district.setAdapter(adapterDistrict);

        adapterTaluk = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, talukList);
        adapterTaluk.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_taluk.setAdapter(adapterTaluk);

        adapterHobli = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, hobliList);
        adapterHobli.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_hobli.setAdapter(adapterHobli);

        adapterVillage = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, villageList);
        adapterVillage.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_village.setAdapter(adapterVillage);

        //Edit Text Initialisation...
        edt_text_address = (EditText) findViewById(R.id.edt_text_address);
        // Address and wallet inputs start hidden; the delivery-type and payment listeners reveal
        // them when needed.
        edt_text_address.setVisibility(View.GONE);
        edt_text_wallet = (EditText) findViewById(R.id.edt_text_wallet);
        edt_text_wallet.setVisibility(View.GONE);


        spn_delivery_survey_no.setVisibility(View.GONE);

        //Button Initialisation...
        btn_add_delivery_survey_no = (Button) findViewById(R.id.btn_add_delivery_survey_no);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_book_now = (Button) findViewById(R.id.btn_book_now);

        //TextView Initialisation...
        txt_machine_name = (TextView) findViewById(R.id.txt_machine_name);
        txt_machine_description = (TextView) findViewById(R.id.txt_machine_description);
        txt_machine_rate = (TextView) findViewById(R.id.txt_machine_rate);
        txt_booking_date = (TextView) findViewById(R.id.txt_booking_date);
        txt_booking_total = (TextView) findViewById(R.id.txt_booking_total);
        //ImageView Initialisation...
        img_view_machine = (ImageView) findViewById(R.id.img_view_machine);

        //Selecting payment mode...
        rg_payment_mode = (RadioGroup) findViewById(R.id.rg_payment_mode);//payment mode radio group...
        rb_wallet_payment = (RadioButton) findViewById(R.id.rb_wallet_payment);
        rb_cash_payment = (RadioButton) findViewById(R.id.rb_cash_payment);
        // Routes payment radio changes to onCheckedChanged in this activity.
        rg_payment_mode.setOnCheckedChangeListener(this);

        //tracking all Ids
        tv_farmerName = (TextView) findViewById(R.id.tv_farmerName);
        // Shows the farmer name from the login details passed in the extras.
        tv_farmerName.setText(masterLoginDetails.getFarmerName());
        txt_startdate = (TextView) findViewById(R.id.txt_booking_stratdate);
        txt_enddate = (TextView) findViewById(R.id.txt_booking_enddate);
        txt_total_KM = (TextView) findViewById(R.id.txt_total_KM);
        txt_rental_charge = (TextView) findViewById(R.id.txt_rental_charge);
        txt_km_charge = (TextView) findViewById(R.id.txt_km_charge);
        text_view_co_ordinates = (TextView) findViewById(R.id.text_view_co_ordinates);
        ll_booked_date = (LinearLayout) findViewById(R.id.ll_booked_date);
        ll_booked_time = (LinearLayout) findViewById(R.id.ll_booked_time);
        layout_dthv = (LinearLayout) findViewById(R.id.layout_dthv);
        layout_dthv.setVisibility(View.GONE);
        txt_rental_duration = findViewById(R.id.txt_rental_duration);
        txt_rental_rates = findViewById(R.id.txt_rental_rates);
        txt_rental_Amount = findViewById(R.id.txt_rental_Amount);
        txtWalletAmount = findViewById(R.id.txtWalletAmount);

        //Dynamic ArrayList
        deliveryAddressType = new ArrayList<>();
        // Position 0 is the hint and 1 to 3 are survey number, typed address and current location;
        // the delivery listener tells them apart by comparing text, not position.
        deliveryAddressType.add(getResources().getString(R.string.hint_text_spn_delivery_type));
        deliveryAddressType.add(getResources().getString(R.string.spn_delivery_type_surveyno));
        deliveryAddressType.add(getResources().getString(R.string.spn_delivery_type_address));
        deliveryAddressType.add(getResources().getString(R.string.spn_delivery_type_location));

        // Starts empty; bindAddedSurveyNoSpinner fills it once the server returns the farmer's
        // survey numbers.
        bookingMachineSurveyNoList = new ArrayList<String>();
        bookingMachineSurveyNoList.clear();

        // Dynamic Values initialisation into Spinner...
        adapterAddedSurveyNos = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bookingMachineSurveyNoList);
        // The survey-number spinner is wired now but stays hidden until the survey delivery type
        // is chosen.
        adapterAddedSurveyNos.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_delivery_survey_no.setAdapter(adapterAddedSurveyNos);

        adaptorAddedDeliveryTo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, deliveryAddressType);
        adaptorAddedDeliveryTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_delivery_type.setAdapter(adaptorAddedDeliveryTo);
    }

    /**
     * Rebuilds the district spinner from districtDataList, storing each district under its list
     * index in districtDataMap and showing its name text. An empty or null list leaves the spinner
     * empty. The taluk, hobli and village bind methods below follow the same pattern.
     */
    private void bindDistrictSpinner() {
        districtList.clear();
        districtDataMap.clear();

        if (districtDataList != null && districtDataList.size() > 0) {

            // Map key i and spinner position line up only as long as the position-minus-one lookup
            // in the listener matches how rows are laid out.
            for (int i = 0; i < districtDataList.size(); i++) {
                MasterDistrict masterDistrict = districtDataList.get(i);
                districtDataMap.put(i, masterDistrict);
                districtList.add(masterDistrict.getDistrictNameKn());

            }
        }
        // Dynamic Values initialisation into Spinner...
        adapterDistrict.notifyDataSetChanged();
    }

    /**
     * Refills the taluk names and index map from talukDataList, which the district listener sets
     * by parsing the saved master response for the chosen district code.
     */
    private void bindTalukSpinner() {
        talukList.clear();
        talukDataMap.clear();
        if (talukDataList != null && talukDataList.size() > 0) {

            for (int i = 0; i < talukDataList.size(); i++) {
                MasterTaluk objTaluk = talukDataList.get(i);
                talukDataMap.put(i, objTaluk);
                talukList.add(objTaluk.getTalukNameKn());
            }
        }

        adapterTaluk.notifyDataSetChanged();
    }

    /**
     * Refills hobli names and index map from hobliDataList, parsed for the chosen district and
     * taluk codes.
     */
    private void bindHobliSpinner() {

        hobliList.clear();
        hobliDataMap.clear();

        if (hobliDataList != null && hobliDataList.size() > 0) {

            for (int i = 0; i < hobliDataList.size(); i++) {
                MasterHobli hobli = hobliDataList.get(i);
                hobliDataMap.put(i, hobli);
                hobliList.add(hobli.getHobliNameKn());

            }
        }
        adapterHobli.notifyDataSetChanged();
    }


    /**
     * Refills village names and index map from villageDataList after DownloadVillageMaster has
     * fetched it for the chosen hobli.
     */
    private void bindVillageSpinner() {
        villageList.clear();
        villageDataMap.clear();
        if (villageDataList != null && villageDataList.size() > 0) {

            for (int i = 0; i < villageDataList.size(); i++) {
                MasterVillage village = villageDataList.get(i);
                villageDataMap.put(i, village);
                villageList.add(village.getVillageNameKn());
            }
        }

        adapterVillage.notifyDataSetChanged();
    }

    /**
     * Clears the taluk data list and resets its spinner when the district changes. The spinner's
     * visible name list is rebuilt later by bindTalukSpinner.
     */
    private void refreshSpninnerTaluk() {
        spn_taluk.setSelection(0);
        talukDataList.clear();
        adapterTaluk.notifyDataSetChanged();

    }


    /**
     * Resets the hobli level when the taluk changes, following the same steps as the taluk
     * refresh.
     */
    private void refreshSpinnerHobli() {
        spn_hobli.setSelection(0);
        hobliDataList.clear();
        adapterHobli.notifyDataSetChanged();


    }


    /**
     * Resets the village level when the hobli changes.
     */
    private void refreshSpinnerVillage() {
        spn_village.setSelection(0);
        villageDataList.clear();
        adapterVillage.notifyDataSetChanged();

    }

    /**
     * Boxed version of the rounding helper with the same scale, round and unscale steps. A null
     * value or places throws on unboxing.
     */
    public Double round(Double value, Integer places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Attaches all input listeners: the wallet amount watcher, the delivery-type choice, the
     * survey-number choice and the four-level district, taluk, hobli and village cascade. Together
     * they keep rateDetailsForFinalizing in step with what the farmer picks and redraw the charge
     * summary.
     */
    private void AddedSurveyNoSpinnerSelectionListener() {

        //wallet amount entered by the farmer is taken as the payment amount...
        edt_text_wallet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Copies the typed wallet amount into the payment amount that validateRadioSelected
            // checks and BookingConfirmation sends.
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets the amount to 0.0. A zero or negative number leaves the
                // previous amount unchanged, because only values above 0 are stored.
                if (edt_text_wallet.getText() != null && edt_text_wallet.getText().length() > 0) {
                    try {
                        Double enteredAmount = Double.valueOf(edt_text_wallet.getText().toString());
                        if (enteredAmount > 0)
                            rateDetailsForFinalizing.setPaymentAmount(enteredAmount);
                    } catch (NumberFormatException e) {
                        // A lone "." or other partial number counts as nothing entered yet.
                        rateDetailsForFinalizing.setPaymentAmount(0.0);
                    }
                } else
                    rateDetailsForFinalizing.setPaymentAmount(0.0);
            }
        });

        // ________________Delivery location Address Spinner Start__________________


        spn_delivery_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Handles the delivery type. A non-hint choice first requires both location providers
            // to be on. Typed address (type 3) clears all land details and sets transport to 0.
            // Survey number (type 1) reveals the survey spinner and waits for a survey choice.
            // Current location (type 2) needs a fix better than 50 m and computes transport from
            // the centre to that point. The hint clears and hides the inputs.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is identified by its text, so the resource strings compared below
                // must match the entries added in initializeAllWidgets.
                String temp = spn_delivery_type.getSelectedItem().toString();
                if (!temp.equalsIgnoreCase(getResources().getString(R.string.hint_text_spn_delivery_type))) {

                    // Both GPS and network providers must be enabled; if either is off the choice
                    // is undone and the permission and settings flow is started again.
                    if (!mlocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !mlocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // Resetting to the hint fires this listener again with position 0, which
                        // runs the else branch and hides the address inputs.
                        spn_delivery_type.setSelection(0);
                        startLocationButtonClick();
                        return;
                    }
                    // Typed-address delivery has no coordinates, so distance, kilometres and
                    // transport are all zero and the total equals the rental charges alone.
                    if (temp.equalsIgnoreCase(getResources().getString(R.string.spn_delivery_type_address))) {
                        layout_dthv.setVisibility(View.GONE);

                        spn_district.setSelection(0);
                        spn_delivery_survey_no.setSelection(0);
                        spn_delivery_survey_no.setVisibility(View.GONE);
                        edt_text_address.setText("");
                        edt_text_address.setVisibility(View.VISIBLE);

                        // Address type 3 makes BookingConfirmation send zero land coordinates and
                        // the cascade codes instead of survey codes.
                        rateDetailsForFinalizing.setAddressType(3);
                        rateDetailsForFinalizing.setSureyNo(0);
                        rateDetailsForFinalizing.setSurnocNo("");
                        rateDetailsForFinalizing.setHissaNo("");
                        rateDetailsForFinalizing.setDc(0);
                        rateDetailsForFinalizing.setTc(0);
                        rateDetailsForFinalizing.setHc(0);
                        rateDetailsForFinalizing.setVc(0);
                        rateDetailsForFinalizing.setFieldLat(0.0);
                        rateDetailsForFinalizing.setFieldLong(0.0);
                        rateDetailsForFinalizing.setTotalKm(0.0);
                        rateDetailsForFinalizing.setTotalTransportationCharges(0.0);
                        // With transport at 0 the total is the rental charges rounded to 2
                        // decimals; for example charges of 1500.0 give a total of 1500.0.
                        rateDetailsForFinalizing.setTotalAmount(round(rateDetailsForFinalizing.getTotalTransportationCharges() + rateDetailsForFinalizing.getTotalCharges(), 2));
                        txt_machine_description.setText(machineryobj.getDescription());
                        txt_machine_name.setText(machineryobj.getMachineName());

                        //Formatting Dates into view...
                        String startDt = null, endDt = null;
                        // Rate ids 1, 4, 6, 7 and 8 show date and 12-hour time, id 5 shows the
                        // date only, and ids 2 and 3 leave both texts null, so the date fields
                        // show empty.
                        if (rateDetailsForFinalizing.getMachineRateId() == 1 || rateDetailsForFinalizing.getMachineRateId() == 6 || rateDetailsForFinalizing.getMachineRateId() == 7 || rateDetailsForFinalizing.getMachineRateId() == 4 || rateDetailsForFinalizing.getMachineRateId() == 8) {
                            DateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                            startDt = date.format(rateDetailsForFinalizing.getFromDateToSend());
                            endDt = date.format(rateDetailsForFinalizing.getToDateToSend());
                        } else if (rateDetailsForFinalizing.getMachineRateId() == 2 || rateDetailsForFinalizing.getMachineRateId() == 3) {

                        } else if (rateDetailsForFinalizing.getMachineRateId() == 5) {
                            DateFormat date = new SimpleDateFormat("dd/MM/yyyy");
                            startDt = date.format(rateDetailsForFinalizing.getFromDateToSend());
                            endDt = date.format(rateDetailsForFinalizing.getToDateToSend());
                        }

                        // Setting null text on a TextView displays nothing, which is what the ids
                        // that skip formatting end up showing.
                        txt_startdate.setText(startDt);
                        txt_enddate.setText(endDt);

                        // Unit rate followed by the machine's rate symbol from machineryobj.
                        txt_machine_rate.setText(" : ₹ " + rateDetailsForFinalizing.getChargesPerUnit() + machineryobj.getRateParameterSymbol());

                        // Splits the unit count into whole units and leftover minutes. For 2.5
                        // units, totalMinutes is 150, hours is 2.5, its int part is 2, and min is
                        // 150 − 120 = 30, giving "2:30" for rate id 1 or "2.30" for id 5.
                        Double totalMinutes = rateDetailsForFinalizing.getNoOfUnits() * 60;
                        Double hours = totalMinutes / 60;
                        Double min = totalMinutes - hours.intValue() * 60;

                        // Other rate ids show the raw unit count followed by the rate parameter
                        // name.
                        if (rateDetailsForFinalizing.getMachineRateId() == 1) {
                            txt_rental_duration.setText(hours.intValue() + ":" + min.intValue() + " " + machineryobj.getRateParameterName());
                        } else if (rateDetailsForFinalizing.getMachineRateId() == 5) {
                            txt_rental_duration.setText(hours.intValue() + "." + min.intValue() + " " + machineryobj.getRateParameterName());
                        } else if (rateDetailsForFinalizing.getMachineRateId() == 6 || rateDetailsForFinalizing.getMachineRateId() == 7 || rateDetailsForFinalizing.getMachineRateId() == 4 || rateDetailsForFinalizing.getMachineRateId() == 8) {
                            txt_rental_duration.setText(rateDetailsForFinalizing.getNoOfUnits() + " " + machineryobj.getRateParameterName());
                        }

                        // The charge-summary fields are filled in the same order in all three
                        // delivery branches: transport, unit rate, rental amount, per-km rate,
                        // kilometres and total.
                        temp = "₹ " + rateDetailsForFinalizing.getTotalTransportationCharges();
                        txt_rental_charge.setText(temp);
                        temp = "₹ " + rateDetailsForFinalizing.getChargesPerUnit() + machineryobj.getRateParameterSymbol();
                        txt_rental_rates.setText(temp);
                        temp = "₹ " + rateDetailsForFinalizing.getTotalCharges();
                        txt_rental_Amount.setText(temp);

                        //Overall Transportation charges | Kilometers[distance(from CHSC to Field to CHSC)x2] | Per Km Charge
                        if (rateDetailsForFinalizing.getPerKmCharges() != null) {
                            temp = "₹ " + rateDetailsForFinalizing.getPerKmCharges();
                            txt_km_charge.setText(temp);
                        } else {
                            // A missing per-km rate is stored as 0.0 so later arithmetic and the
                            // booking JSON get a number instead of null.
                            rateDetailsForFinalizing.setPerKmCharges(0.0);
                            temp = "₹ " + "0.0";
                            txt_km_charge.setText(temp);
                        }

                        // Kilometres shown are the stored round-trip total, which is 0.0 for
                        // typed-address delivery.
                        temp = rateDetailsForFinalizing.getTotalKm() + "  Kms";
                        txt_total_KM.setText(temp);
                        temp = "₹ " + rateDetailsForFinalizing.getTotalAmount();
                        txt_booking_total.setText(temp);
                        // Loads the machine thumbnail from its path, showing the camera drawable
                        // if loading fails and scaling the image to the view size.
                        Picasso.with(PaymentAndBookingConfirmation.this).load(Uri.parse(machineryobj.getThumbImagePath())).error(R.drawable.camera).fit().into(img_view_machine);


                    } else if (temp.equalsIgnoreCase(getResources().getString(R.string.spn_delivery_type_surveyno))) {
                        layout_dthv.setVisibility(View.GONE);

                        // Survey delivery only records the type here; coordinates, distance and
                        // totals are computed when a survey row is chosen in the survey spinner.
                        rateDetailsForFinalizing.setAddressType(1);
                        spn_delivery_survey_no.setSelection(0);
                        edt_text_address.setText("");
                        spn_delivery_survey_no.setVisibility(View.VISIBLE);
                        // The address box stays visible for survey delivery, and
                        // GetAddressByLocation fills it after a survey with coordinates is chosen.
                        edt_text_address.setVisibility(View.VISIBLE);
                    } else if (temp.equalsIgnoreCase(getResources().getString(R.string.spn_delivery_type_location))) {

                        // The GPS option needs a fix with accuracy under 50 m; anything else
                        // resets the choice and shows the accuracy message.
                        if (mlocation != null) {
                            if (mlocation.getAccuracy() < 50) {
                                layout_dthv.setVisibility(View.GONE);

                                spn_district.setSelection(0);
                                edt_text_address.setText("");
                                edt_text_address.setVisibility(View.VISIBLE);
                                rateDetailsForFinalizing.setAddressType(2);
                                spn_delivery_survey_no.setSelection(0);
                                edt_text_address.setText("");
                                spn_delivery_survey_no.setVisibility(View.GONE);
                                edt_text_address.setVisibility(View.VISIBLE);

                                // Land and survey details are zeroed because the delivery point is
                                // the farmer's position, which is sent as landlat and landlong for
                                // address type 2.
                                rateDetailsForFinalizing.setSureyNo(0);
                                rateDetailsForFinalizing.setSurnocNo("");
                                rateDetailsForFinalizing.setHissaNo("");
                                rateDetailsForFinalizing.setDc(0);
                                rateDetailsForFinalizing.setTc(0);
                                rateDetailsForFinalizing.setHc(0);
                                rateDetailsForFinalizing.setVc(0);
                                rateDetailsForFinalizing.setFieldLat(0.0);
                                rateDetailsForFinalizing.setFieldLong(0.0);
                                // Current coordinates feed both the reverse geocoder and the
                                // distance calculation below.
                                rateDetailsForFinalizing.setCurrentLat(mlocation.getLatitude());
                                rateDetailsForFinalizing.setCurrentLong(mlocation.getLongitude());
                                // Geocoding runs in the background, so the address box fills after
                                // the totals below have already been computed and shown.
                                new GetAddressByLocation().execute();
                                // distance() both returns the one-way metres and stores them in
                                // the distance field, which the next statement reads; calling it
                                // first is what makes the kilometre total current.
                                Double meters = distance(rateDetailsForFinalizing.getChsclat(), rateDetailsForFinalizing.getChsclong(), rateDetailsForFinalizing.getCurrentLat(), rateDetailsForFinalizing.getCurrentLong());

                                //Overall Transportation Km value...
                                rateDetailsForFinalizing.setTotalKm(round((distance / 1000) * 2, 2));

                                //checking Transportation Cost...
                                if (rateDetailsForFinalizing.getPerKmCharges() == null)
                                    rateDetailsForFinalizing.setPerKmCharges(0.0);

                                // Transport is charged only when the one-way distance exceeds 5000
                                // m, and then 5 km are taken off the round-trip kilometres. For
                                // 7500 m one way, total km is 15.0 and at 20 per km the charge is
                                // (15 − 5) × 20 = 200.0; for 4000 m one way it is 0.0.
                                if (meters > 5000) {
                                    rateDetailsForFinalizing.setTotalTransportationCharges(round((rateDetailsForFinalizing.getTotalKm() - 5) * rateDetailsForFinalizing.getPerKmCharges(), 2));
                                } else
                                    rateDetailsForFinalizing.setTotalTransportationCharges(0.0);

                                // Total = transport + rental charges, rounded to 2 decimals.
                                rateDetailsForFinalizing.setTotalAmount(round(rateDetailsForFinalizing.getTotalTransportationCharges() + rateDetailsForFinalizing.getTotalCharges(), 2));

                                txt_machine_description.setText(machineryobj.getDescription());
                                txt_machine_name.setText(machineryobj.getMachineName());

                                //Formatting Dates into view...
                                String startDt = null, endDt = null;
                                if (rateDetailsForFinalizing.getMachineRateId() == 1 || rateDetailsForFinalizing.getMachineRateId() == 6 || rateDetailsForFinalizing.getMachineRateId() == 7 || rateDetailsForFinalizing.getMachineRateId() == 4 || rateDetailsForFinalizing.getMachineRateId() == 8) {
                                    DateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                                    startDt = date.format(rateDetailsForFinalizing.getFromDateToSend());
                                    endDt = date.format(rateDetailsForFinalizing.getToDateToSend());
                                } else if (rateDetailsForFinalizing.getMachineRateId() == 2 || rateDetailsForFinalizing.getMachineRateId() == 3) {

                                } else if (rateDetailsForFinalizing.getMachineRateId() == 5) {
                                    DateFormat date = new SimpleDateFormat("dd/MM/yyyy");
                                    startDt = date.format(rateDetailsForFinalizing.getFromDateToSend());
                                    endDt = date.format(rateDetailsForFinalizing.getToDateToSend());
                                }

                                txt_startdate.setText(startDt);
                                txt_enddate.setText(endDt);

                                txt_machine_rate.setText(" : ₹ " + rateDetailsForFinalizing.getChargesPerUnit() + machineryobj.getRateParameterSymbol());

                                Double totalMinutes = rateDetailsForFinalizing.getNoOfUnits() * 60;
                                Double hours = totalMinutes / 60;
                                Double min = totalMinutes - hours.intValue() * 60;

                                if (rateDetailsForFinalizing.getMachineRateId() == 1) {
                                    txt_rental_duration.setText(hours.intValue() + ":" + min.intValue() + " " + machineryobj.getRateParameterName());
                                } else if (rateDetailsForFinalizing.getMachineRateId() == 5) {
                                    txt_rental_duration.setText(hours.intValue() + "." + min.intValue() + " " + machineryobj.getRateParameterName());
                                } else if (rateDetailsForFinalizing.getMachineRateId() == 6 || rateDetailsForFinalizing.getMachineRateId() == 7 || rateDetailsForFinalizing.getMachineRateId() == 4 || rateDetailsForFinalizing.getMachineRateId() == 8) {
                                    txt_rental_duration.setText(rateDetailsForFinalizing.getNoOfUnits() + " " + machineryobj.getRateParameterName());
                                }

                                temp = "₹ " + rateDetailsForFinalizing.getTotalTransportationCharges();
                                txt_rental_charge.setText(temp);
                                temp = "₹ " + rateDetailsForFinalizing.getChargesPerUnit() + machineryobj.getRateParameterSymbol();
                                txt_rental_rates.setText(temp);
                                temp = "₹ " + rateDetailsForFinalizing.getTotalCharges();
                                txt_rental_Amount.setText(temp);

                                //Overall Transportation charges | Kilometers[distance(from CHSC to Field to CHSC)x2] | Per Km Charge
                                if (rateDetailsForFinalizing.getPerKmCharges() != null) {
                                    temp = "₹ " + rateDetailsForFinalizing.getPerKmCharges();
                                    txt_km_charge.setText(temp);
                                } else {
                                    rateDetailsForFinalizing.setPerKmCharges(0.0);
                                    temp = "₹ " + "0.0";
                                    txt_km_charge.setText(temp);
                                }

                                temp = rateDetailsForFinalizing.getTotalKm() + "  Kms";
                                txt_total_KM.setText(temp);
                                temp = "₹ " + rateDetailsForFinalizing.getTotalAmount();
                                txt_booking_total.setText(temp);
                                Picasso.with(PaymentAndBookingConfirmation.this).load(Uri.parse(machineryobj.getThumbImagePath())).error(R.drawable.camera).fit().into(img_view_machine);
                            } else {
                                // Accuracy of 50 m or worse undoes the choice; the farmer can pick
                                // the option again once the fix improves.
                                spn_delivery_type.setSelection(0);
                                showAlertOk(getResources().getString(R.string.gps_accuracy_message));
                            }

                        } else {
                            // No fix yet: the same message is shown and the choice is undone.
                            spn_delivery_type.setSelection(0);
                            showAlertOk(getResources().getString(R.string.gps_accuracy_message));
                        }
                    }
                } else {
                    // Hint chosen: hides and clears the survey spinner and address box. The
                    // address type keeps its previous value.
                    spn_delivery_survey_no.setVisibility(View.GONE);
                    spn_delivery_survey_no.setSelection(0);
                    edt_text_address.setVisibility(View.GONE);
                    edt_text_address.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // ________________Delivery location Address Spinner End__________________


        spn_delivery_survey_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Handles a survey-number choice. It copies the survey's land codes into the
                // booking. When the survey has coordinates, it sets them as field and current
                // position, starts reverse geocoding, and computes distance, kilometres, transport
                // and total. Without coordinates it zeroes those values. It then redraws the same
                // summary fields as the delivery-type branches.
                mSelectedSurveyNo = (String) spn_delivery_survey_no.getSelectedItem();
                // The hint row at position 0 clears the selection state instead of looking up a
                // survey.
                if (!mSelectedSurveyNo.equalsIgnoreCase(getResources().getString(R.string.hint_text_survey_no))) {
                    Integer selectedPosition = spn_delivery_survey_no.getSelectedItemPosition();
                    // surveyDataMap is keyed by spinner position starting at 1, so the row
                    // position reads the survey directly with no offset.
                    selectedSurveyDetails = surveyDataMap.get(selectedPosition);
                    // Survey, district, taluk, hobli and village codes come from the survey
                    // record; for address type 1 BookingConfirmation sends these codes as they
                    // are.
                    rateDetailsForFinalizing.setSureyNo(selectedSurveyDetails.getSurvey_no());
                    rateDetailsForFinalizing.setSurnocNo(selectedSurveyDetails.getSurnocNo());
                    rateDetailsForFinalizing.setHissaNo(selectedSurveyDetails.getHissaNo());
                    rateDetailsForFinalizing.setDc(selectedSurveyDetails.getDistrictId());
                    rateDetailsForFinalizing.setTc(selectedSurveyDetails.getTalukId());
                    rateDetailsForFinalizing.setHc(selectedSurveyDetails.getHobliId());
                    rateDetailsForFinalizing.setVc(selectedSurveyDetails.getVillageId());
                    if (selectedSurveyDetails != null) {

                        // Coordinates may be missing or the literal text "null"; only real values
                        // lead to distance and transport calculation.
                        if (selectedSurveyDetails.getLatitude() != null && selectedSurveyDetails.getLongitude() != null && !selectedSurveyDetails.getLatitude().equalsIgnoreCase("null") && !selectedSurveyDetails.getLongitude().equalsIgnoreCase("null")) {
                            Double fieldLatitude = Double.valueOf(selectedSurveyDetails.getLatitude());
                            Double fieldLongitude = Double.valueOf(selectedSurveyDetails.getLongitude());
                            // The survey's coordinates are copied into the current position too,
                            // because GetAddressByLocation geocodes the current position fields.
                            rateDetailsForFinalizing.setCurrentLat(Double.valueOf(selectedSurveyDetails.getLatitude()));
                            rateDetailsForFinalizing.setCurrentLong(Double.valueOf(selectedSurveyDetails.getLongitude()));
                            // The address box fills asynchronously with the first address line for
                            // the field coordinates.
                            new GetAddressByLocation().execute();
                            rateDetailsForFinalizing.setFieldLat(Double.valueOf(selectedSurveyDetails.getLatitude()));
                            rateDetailsForFinalizing.setFieldLong(Double.valueOf(selectedSurveyDetails.getLongitude()));
                            // Measures centre to field; as in the GPS branch, the returned metres
                            // decide the 5000 m threshold and the stored field drives the km
                            // total.
                            Double meters = distance(rateDetailsForFinalizing.getChsclat(), rateDetailsForFinalizing.getChsclong(), fieldLatitude, fieldLongitude);
                            //  Overall Transportation charges | Kilometers[distance(from CHSC to Field to CHSC)x2] | Per Km Charge

                            rateDetailsForFinalizing.setTotalKm(round((distance / 1000) * 2, 2));

                            //checking Transportation Cost...
                            if (meters > 5000) {
                                // A missing per-km rate becomes 0.0 here before multiplying, so
                                // the transport charge becomes 0.0 rather than failing.
                                if (rateDetailsForFinalizing.getPerKmCharges() == null)
                                    rateDetailsForFinalizing.setPerKmCharges(0.0);
                                // Same charge rule as the GPS branch: for 10000 m one way, total
                                // km is 20.0, and at 15 per km the charge is (20 − 5) × 15 =
                                // 225.0.
                                rateDetailsForFinalizing.setTotalTransportationCharges(round((rateDetailsForFinalizing.getTotalKm() - 5) * rateDetailsForFinalizing.getPerKmCharges(), 2));
                                rateDetailsForFinalizing.setTotalAmount(round(rateDetailsForFinalizing.getTotalTransportationCharges() + rateDetailsForFinalizing.getTotalCharges(), 2));

                                // Computes a separate estimate at a rate of 25 per km beyond 5 km,
                                // rounded to 2 decimals, plus a day-based charge; these fields are
                                // not used in the booking JSON.
                                totalcharge = (((distance / 1000) * 2) - 5) * 25;
                                roundrate = (Math.round(totalcharge * 100.0) / 100.0);
                                totalKm = (distance / 1000) * 2;
                                // Round-trip kilometres rounded to a whole number, for example
                                // 15.4 becomes 15.0.
                                totalKm = (Math.round(totalKm * 1.0));
                                // The booking dates are parsed with this pattern; a string in any
                                // other form throws, and the catch below leaves the day fields as
                                // they were.
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                Date d1 = null;
                                Date d2 = null;
                                try {

                                    d1 = format.parse(rateDetailsForFinalizing.getFromDate());
                                    d2 = format.parse(rateDetailsForFinalizing.getToDate());


                                    // Millisecond difference divided by one day's milliseconds and
                                    // truncated: 1.9 days becomes 1.
                                    long diff = d2.getTime() - d1.getTime();
                                    diffDays = diff / (24 * 60 * 60 * 1000);
                                    // Days times dayscharge, for example 2 days × 1550 = 3100,
                                    // added to the km estimate to give totalamountcharge.
                                    workingcharges = (diffDays) * dayscharge;
                                    totalamountcharge = roundrate + workingcharges;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // Within 5000 m of the centre no transport is charged and the
                                // total equals the rental charges.
                                rateDetailsForFinalizing.setTotalTransportationCharges(0.0);
                                rateDetailsForFinalizing.setTotalAmount(round(rateDetailsForFinalizing.getTotalTransportationCharges() + rateDetailsForFinalizing.getTotalCharges(), 2));
                            }
                        } else {

                            // A survey without coordinates is booked with zero field coordinates,
                            // zero kilometres and no transport charge.
                            rateDetailsForFinalizing.setFieldLat(0.0);
                            rateDetailsForFinalizing.setFieldLong(0.0);
                            rateDetailsForFinalizing.setTotalKm(0.0);
                            rateDetailsForFinalizing.setTotalTransportationCharges(0.0);
                            rateDetailsForFinalizing.setTotalAmount(round(rateDetailsForFinalizing.getTotalTransportationCharges() + rateDetailsForFinalizing.getTotalCharges(), 2));

                        }

                        txt_machine_description.setText(machineryobj.getDescription());
                        txt_machine_name.setText(machineryobj.getMachineName());

                        //Formatting Dates into view...
                        String startDt = null, endDt = null;
                        if (rateDetailsForFinalizing.getMachineRateId() == 1 || rateDetailsForFinalizing.getMachineRateId() == 6 || rateDetailsForFinalizing.getMachineRateId() == 7 || rateDetailsForFinalizing.getMachineRateId() == 4 || rateDetailsForFinalizing.getMachineRateId() == 8) {
                            DateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                            startDt = date.format(rateDetailsForFinalizing.getFromDateToSend());
                            endDt = date.format(rateDetailsForFinalizing.getToDateToSend());
                        } else if (rateDetailsForFinalizing.getMachineRateId() == 2 || rateDetailsForFinalizing.getMachineRateId() == 3) {

                        } else if (rateDetailsForFinalizing.getMachineRateId() == 5) {
                            DateFormat date = new SimpleDateFormat("dd/MM/yyyy");
                            startDt = date.format(rateDetailsForFinalizing.getFromDateToSend());
                            endDt = date.format(rateDetailsForFinalizing.getToDateToSend());
                        }

                        txt_startdate.setText(startDt);
                        txt_enddate.setText(endDt);

                        txt_machine_rate.setText(" : ₹ " + rateDetailsForFinalizing.getChargesPerUnit() + machineryobj.getRateParameterSymbol());

                        // Same duration split as the delivery branches, except that rate id 5
                        // shows only the whole units here, for example 2 rather than "2.30".
                        Double totalMinutes = rateDetailsForFinalizing.getNoOfUnits() * 60;
                        Double hours = totalMinutes / 60;
                        Double min = totalMinutes - hours.intValue() * 60;

                        if (rateDetailsForFinalizing.getMachineRateId() == 1) {
                            txt_rental_duration.setText(hours.intValue() + ":" + min.intValue() + " " + machineryobj.getRateParameterName());
                        } else if (rateDetailsForFinalizing.getMachineRateId() == 5) {
                            txt_rental_duration.setText(hours.intValue() + " " + machineryobj.getRateParameterName());
                        } else if (rateDetailsForFinalizing.getMachineRateId() == 6 || rateDetailsForFinalizing.getMachineRateId() == 7 || rateDetailsForFinalizing.getMachineRateId() == 4 || rateDetailsForFinalizing.getMachineRateId() == 8) {
                            txt_rental_duration.setText(rateDetailsForFinalizing.getNoOfUnits() + " " + machineryobj.getRateParameterName());
                        }

                        String temp = "₹ " + rateDetailsForFinalizing.getTotalTransportationCharges();
                        txt_rental_charge.setText(temp);
                        temp = "₹ " + rateDetailsForFinalizing.getChargesPerUnit() + machineryobj.getRateParameterSymbol();
                        txt_rental_rates.setText(temp);
                        temp = "₹ " + rateDetailsForFinalizing.getTotalCharges();
                        txt_rental_Amount.setText(temp);

                        //Overall Transportation charges | Kilometers[distance(from CHSC to Field to CHSC)x2] | Per Km Charge
                        if (rateDetailsForFinalizing.getPerKmCharges() != null) {
                            temp = "₹ " + rateDetailsForFinalizing.getPerKmCharges();
                            txt_km_charge.setText(temp);
                        } else {
                            rateDetailsForFinalizing.setPerKmCharges(0.0);
                            temp = "₹ " + "0.0";
                            txt_km_charge.setText(temp);
                        }

                        temp = rateDetailsForFinalizing.getTotalKm() + "  Kms";
                        txt_total_KM.setText(temp);
                        temp = "₹ " + rateDetailsForFinalizing.getTotalAmount();
                        txt_booking_total.setText(temp);
                        Picasso.with(PaymentAndBookingConfirmation.this).load(Uri.parse(machineryobj.getThumbImagePath())).error(R.drawable.camera).fit().into(img_view_machine);

                    }
                } else {
                    // Clearing the survey details makes onRadioButtonClicked reject payment
                    // selection until a real survey is chosen.
                    selectedSurveyDetails = null;
                    edt_text_address.setText("");
                    spn_delivery_survey_no.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Spinner Selections...
        // --- Spinner Selections For District ---
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 counts as no district. A real choice clears the taluk level, looks up
                // the district by position minus one, and parses its taluks from the saved master
                // response.
                if (spn_district.getSelectedItemPosition() != 0) {
                    refreshSpninnerTaluk();
                    selectedDistrictPosition = spn_district.getSelectedItemPosition();
                    // Position p reads districtDataMap key p − 1, so selecting the second row
                    // reads the first stored district.
                    MasterDistrict masterDistrict = districtDataMap.get(selectedDistrictPosition - 1);
                    selectedDistrictCode = masterDistrict.getDistrictId();
                    // Parses from the activity's response field, which only DownloadMasterTables
                    // sets; until then the string holds no master data.
                    talukDataList = parser.getTalukData(response, selectedDistrictCode);
                    bindTalukSpinner();
                } else {
                    // Going back to position 0 zeroes the district code, so the booking JSON
                    // carries 0 for it.
                    selectedDistrictCode = 0;
                    selectedDistrictPosition = 0;
                    refreshSpninnerTaluk();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Spinner Selections For Taluk
        spn_taluk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same pattern for taluks: a real choice clears hobli, looks up the taluk at
                // position − 1, and parses hoblis for the district and taluk pair.
                if (spn_taluk.getSelectedItemPosition() != 0) {
                    refreshSpinnerHobli();
                    selectedTalukPosition = spn_taluk.getSelectedItemPosition();
                    MasterTaluk masterTaluk = talukDataMap.get(selectedTalukPosition - 1);
                    selectedTalukCode = masterTaluk.getTalukId();

                    // Hoblis are filtered by both codes, so the district code must already be set
                    // by the district listener.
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

        //Spinner Selections For Hobli
        spn_hobli.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hobli choice clears the village level and, unlike the upper levels, fetches
                // villages from the server rather than the saved response.
                if (spn_hobli.getSelectedItemPosition() != 0) {
                    refreshSpinnerVillage();
                    selectedHobliPosition = spn_hobli.getSelectedItemPosition();
                    MasterHobli masterHobli = hobliDataMap.get(selectedHobliPosition - 1);
                    selectedHobliCode = masterHobli.getHobliId();
                    // Without internet the village spinner stays empty and an alert asks the user
                    // to turn it on.
                    if (Internet.isAvailable(getApplicationContext()))
                        new DownloadVillageMaster().execute();
                    else
                        showAlertOk(getResources().getString(R.string.turn_on_internet));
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

        //Spinner Selections For Village
        spn_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Records the village code at position − 1, or 0 for position 0; this is the last
                // cascade value used in the booking JSON.
                if (spn_village.getSelectedItemPosition() != 0) {
                    selectedVillagePosition = spn_village.getSelectedItemPosition();
                    MasterVillage masterVillage = villageDataMap.get(selectedVillagePosition - 1);
                    selectedVillageCode = masterVillage.getVillageId();
                } else {
                    selectedVillageCode = 0;
                    selectedVillagePosition = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Great-circle (haversine) distance between two lat/long points, converted from miles to
     * metres, stored in the distance field and returned. Points 0.01° apart in latitude on the
     * same longitude give about 0.691 miles, which is about 1112 m; the km total becomes 1112 /
     * 1000 × 2 = 2.22 after rounding.
     */
    private double distance(Double lat1, Double lon1, Double lat2, Double lon2) {
        double R = 3958.75; // Earth's radius in miles
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lon2 - lon1);
        // a is the haversine term: sin² of half the latitude gap plus cos(lat1) × cos(lat2) × sin²
        // of half the longitude gap.
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.pow(Math.sin(dLng / 2), 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // c is the central angle in radians; multiplying by the radius gives the arc length in
        // miles.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double miles = R * c;
        // result in meters is also kept in the distance field
        return this.distance = getMeters(miles);
    }

    /**
     * 1 mile = 1609.344 m exactly, so 2 miles returns 3218.688.
     */
    public double getMeters(double miles) {
        return miles * 1609.344;
    }

    /**
     * Forwards real payment choices to onRadioButtonClicked; clearCheck calls made inside that
     * method fire this again with no checked id, and the −1 test stops that from looping back.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the RadioButton selected

        if (group.getId() == R.id.rg_payment_mode) {
            int checkedRadioId = rg_payment_mode.getCheckedRadioButtonId();
            if (checkedRadioId != -1)
                onRadioButtonClicked(checkedRadioId);
        }
    }

    /**
     * Validates the delivery address before accepting a payment mode, then sets up cash or wallet.
     * Any failed check clears the radio selection. For wallet payment the balance must cover 20%
     * of the total. That 20% is prefilled as the amount to pay, and the wallet watcher turns the
     * text into the payment amount.
     */
    private void onRadioButtonClicked(int checkedId) {

        //validate address before selecting option mode
        if (rateDetailsForFinalizing.getAddressType() == 1) {
            if (selectedSurveyDetails == null) {
                rg_payment_mode.clearCheck();
                showAlertOk(getResources().getString(R.string.errorSelectSurvey));
                return;
            }
            // Every address type needs at least 15 non-blank-edge characters in the address box; a
            // 14-character trimmed address is rejected.
            String address = edt_text_address.getText().toString();
            if (address == null || address.trim().length() < 15) {
                rg_payment_mode.clearCheck();
                showAlertOk(getResources().getString(R.string.err_address_field_empty));
                return;
            }
        } else if (rateDetailsForFinalizing.getAddressType() == 2) {
            String address = edt_text_address.getText().toString();
            if (address == null || address.trim().length() < 15) {
                rg_payment_mode.clearCheck();
                showAlertOk(getResources().getString(R.string.err_address_field_empty));
                return;
            }
        } else if (rateDetailsForFinalizing.getAddressType() == 3) {
            String address = edt_text_address.getText().toString();
            if (address == null || address.trim().length() < 15) {
                rg_payment_mode.clearCheck();
                showAlertOk(getResources().getString(R.string.err_address_field_empty));
                return;
            }
        }

        // The switch runs only after the address checks pass; with no address type chosen it runs
        // without any check.
        switch (checkedId) {
            case R.id.rb_cash_payment:
                edt_text_wallet.setText("");
                edt_text_wallet.setVisibility(View.GONE);
                // Cash is payment mode 2 with a payment amount of 0.0, and hiding the wallet input
                // stops the watcher from setting another amount.
                rateDetailsForFinalizing.setSelcetedPaymentMode(2);
                rateDetailsForFinalizing.setPaymentAmount(0.0);
                break;
            // Wallet requires 20% of the total up front, for example total 1250.0 needs 250.0.
            case R.id.rb_wallet_payment:
                //twenty percentage of total amount...

                Double amountRequiredinWallet = (rateDetailsForFinalizing.getTotalAmount() / 100) * 20;
                // A balance below the required 20% rejects the choice and disables the wallet
                // button; nothing in this screen enables it again.
                if (farmerDetails.getWalletAmount() < amountRequiredinWallet) {
                    showAlertOk(getResources().getString(R.string.errorLessAmountInWallet));
                    rg_payment_mode.clearCheck();
                    edt_text_wallet.setVisibility(View.GONE);
                    rb_wallet_payment.setEnabled(false);
                    rateDetailsForFinalizing.setSelcetedPaymentMode(0);
                    return;
                } else rateDetailsForFinalizing.setSelcetedPaymentMode(1);

                // Writing the text triggers the wallet watcher, which stores the prefilled 20% as
                // the payment amount.
                edt_text_wallet.setVisibility(View.VISIBLE);
                edt_text_wallet.setText(amountRequiredinWallet + "");
                break;
        }
    }

    /**
     * Final payment check before submitting. Cash always passes. Wallet passes only when the
     * amount is above 0, at least 20% of the total and no more than the wallet balance, with an
     * alert for each failure except a missing or zero amount. Example: total 1000.0 with balance
     * 500.0 rejects 150.0 (below 200.0) and 600.0 (above balance) but accepts 300.0.
     */
    private Boolean validateRadioSelected(int checkedId) {
        Boolean valid = false;
        switch (checkedId) {
            case R.id.rb_cash_payment:
                valid = true;
                break;
            case R.id.rb_wallet_payment:
                if (rateDetailsForFinalizing.getPaymentAmount() != null && rateDetailsForFinalizing.getPaymentAmount() > 0) {

                    // Compares 20% of the total against the entered amount; a result of zero or
                    // below means the amount is at least that 20%.
                    if (Double.valueOf((rateDetailsForFinalizing.getTotalAmount() / 100) * 20).compareTo(rateDetailsForFinalizing.getPaymentAmount()) <= 0) {

                        // The amount may equal the balance exactly.
                        if (rateDetailsForFinalizing.getPaymentAmount().compareTo(farmerDetails.getWalletAmount()) <= 0)
                            valid = true;
                        else
                            showAlertOk(getResources().getString(R.string.errorAmountShouldNotExceedWallet));
                    } else {
                        showAlertOk(getResources().getString(R.string.errorAmtShouldBePercentage));
                    }
                }
                break;
        }

        return valid;
    }

    /**
     * Wires the three buttons: add survey number opens the registration screen and reloads on
     * return, back follows onBackPressed, and Book Now validates and starts BookingConfirmation.
     */
    private void allButtonClickListeners() {

        btn_add_delivery_survey_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RegisterSurveyNoActivity.class);
                // This request code is also kept in the field so onActivityResult can recognise
                // the return from the registration screen.
                ID_ADD_SERVEYNO = 400;
                intent.putExtra("LoginDetails", masterLoginDetails);
                intent.putExtra("ID_ADD_SERVEYNO", ID_ADD_SERVEYNO);
                startActivityForResult(intent, ID_ADD_SERVEYNO);

            }
        });

        // Routed through onBackPressed so the result-returning exit also applies to this button.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Checks, in order, delivery type, survey choice for type 1, a selected payment mode,
        // internet, that no booking was completed yet, and the payment rules, and only then starts
        // the booking request. Each failed check shows its own alert.
        btn_book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Address types 3 and 2 go straight to the payment checks; type 1 must also have a
                // real survey row chosen.
                if (rateDetailsForFinalizing.getAddressType() == 3) {
                    if (rg_payment_mode.getCheckedRadioButtonId() != -1) {
                        int checkedId = rg_payment_mode.getCheckedRadioButtonId();
                        rb_payment_mode = (RadioButton) findViewById(checkedId);
                        if (Internet.isAvailable(getApplicationContext())) {
                            // bookingCompleted blocks repeat submissions after a confirmed booking
                            // on this screen.
                            if (!bookingCompleted) {
                                if (validateRadioSelected(checkedId)) {
                                    new BookingConfirmation().execute();
                                }
                            } else showAlertOk(getResources().getString(R.string.errorBookingComplete));

                        } else
                            showAlertOk(getResources().getString(R.string.turn_on_internet));

                    } else {
                        showAlertOk(getResources().getString(R.string.errorSelectPaymentMode));
                        Toast.makeText(getApplicationContext(), "Please Select payment mode", Toast.LENGTH_SHORT).show();
                    }

                } else if (rateDetailsForFinalizing.getAddressType() == 1) {
                    // mSelectedSurveyNo is null until the survey spinner first reports a
                    // selection, and equals the hint text when the hint row is chosen.
                    if (mSelectedSurveyNo != null && !mSelectedSurveyNo.equalsIgnoreCase(getResources().getString(R.string.hint_text_survey_no))) {


                        if (rg_payment_mode.getCheckedRadioButtonId() != -1) {
                            int checkedId = rg_payment_mode.getCheckedRadioButtonId();
                            rb_payment_mode = (RadioButton) findViewById(checkedId);
                            if (Internet.isAvailable(getApplicationContext())) {
                                if (!bookingCompleted) {
                                    if (validateRadioSelected(checkedId)) {
                                        new BookingConfirmation().execute();
                                    }
                                } else showAlertOk(getResources().getString(R.string.errorBookingComplete));

                            } else
                                showAlertOk(getResources().getString(R.string.turn_on_internet));

                        } else {
                            showAlertOk(getResources().getString(R.string.errorSelectPaymentMode));
                            Toast.makeText(getApplicationContext(), "Please Select payment mode", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlertOk(getResources().getString(R.string.errorSelectSurvey));
                    }

                } else if (rateDetailsForFinalizing.getAddressType() == 2) {


                    // Location delivery goes through the same payment checks as the typed-address
                    // branch.
                    if (rg_payment_mode.getCheckedRadioButtonId() != -1) {
                        int checkedId = rg_payment_mode.getCheckedRadioButtonId();
                        rb_payment_mode = (RadioButton) findViewById(checkedId);
                        if (Internet.isAvailable(getApplicationContext())) {
                            if (!bookingCompleted) {
                                if (validateRadioSelected(checkedId)) {
                                    new BookingConfirmation().execute();
                                }
                            } else showAlertOk(getResources().getString(R.string.errorBookingComplete));

                        } else
                            showAlertOk(getResources().getString(R.string.turn_on_internet));

                    } else {
                        showAlertOk(getResources().getString(R.string.errorSelectPaymentMode));
                        Toast.makeText(getApplicationContext(), "Please Select payment mode", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Any other address type, including before a delivery type has been chosen,
                    // asks the user to pick a service address first.
                    showAlertOk(getResources().getString(R.string.errorSelectServiceAddress));
                }


            }
        });
    }


    /**
     * Handles two results: the location-settings dialog, where a refusal marks location updates as
     * not wanted, and the return from survey registration, which reloads survey numbers and wallet
     * from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a cancelled settings dialog changes state; any other result code is ignored here.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                // With the flag false, the next onResume runs the Dexter permission flow again
                // instead of restarting updates directly.
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        mRequestingLocationUpdates = false;
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        // The registration screen's result code is ignored; any return with this request code
        // triggers a reload so new survey numbers appear.
        if (ID_ADD_SERVEYNO != null && requestCode == (ID_ADD_SERVEYNO)) {
            if (Internet.isAvailable(getApplicationContext()))
                new getCHSCMachineDetails().execute();
            else
                showAlertOk(getResources().getString(R.string.turn_on_internet));
        }

    }

    /**
     * Puts the hint at position 0 and each survey at position i + 1 with the same key in
     * surveyDataMap, so spinner position and map key always agree. Two surveys give rows [hint,
     * "s1 - v1", "s2 - v2"] and keys 1 and 2.
     */
    private void bindAddedSurveyNoSpinner() {
        surveyDataMap.clear();
        bookingMachineSurveyNoList.clear();
        // The hint row is what the survey listener and Book Now compare against to detect that
        // nothing was chosen.
        bookingMachineSurveyNoList.add(getResources().getString(R.string.hint_text_survey_no));

        if (surveyNoList != null) {
            for (int i = 0; i < surveyNoList.size(); i++) {
                bookingMachineSurveyNoList.add(surveyNoList.get(i).getConSurveyNo() + " - " + surveyNoList.get(i).getVillageName());
                // Label is the combined survey number and village name of the record.
                surveyDataMap.put(i + 1, surveyNoList.get(i));

            }
        }

        adapterAddedSurveyNos.notifyDataSetChanged();

    }

    /**
     * Resets and empties the survey spinner, including its hint row.
     */
    private void refreshSpinnerAddedSurveyNos() {
        spn_delivery_survey_no.setSelection(0);
        bookingMachineSurveyNoList.clear();
        adapterAddedSurveyNos.notifyDataSetChanged();
    }

    /**
     * When started with ID_ADD_PAYMENT 400 the screen returns that code as its result and
     * finishes; otherwise the normal back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (ID_ADD_PAYMENT == 400) {
            Intent intent = new Intent();
            setResult(ID_ADD_PAYMENT, intent);
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * Shows a titled message with a single OK button that only closes the dialog; touching outside
     * does not dismiss it.
     */
    private void showAlertOk(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getResources().getString(R.string.title_message));
        alertDialog.setMessage(msg);
        alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Dialog whose button opens the system location-source settings so the user can turn location
     * on.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("ಸೂಚನೆ :");
        alertDialog.setMessage("ಜಿ.ಪಿ.ಎಸ್. ಸೇವೆ ಲಭ್ಯಗೊಳಿಸಿ.");
        alertDialog.setButton("ಸರಿ", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Restarts location updates directly when they were wanted and fine location is still granted;
     * otherwise it runs the permission request, which starts updates once granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mRequestingLocationUpdates is set false in init, so on the first resume the else branch
        // runs and the permission request starts updates.
        if (mRequestingLocationUpdates && checkPermissions()) {
            startLocationUpdates();
        } else {
            startLocationButtonClick();
        }
        updateLocationUI();
    }

    /**
     * Stops fused updates while the screen is not in the foreground; updates resume in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mRequestingLocationUpdates) {
            // pausing location updates
            stopLocationUpdates();
        }
    }

    /**
     * Reverse-geocodes the current coordinates in rateDetailsForFinalizing into the address box.
     * Callers must set those coordinates before executing it, as the GPS and survey branches do. A
     * missing address clears the box and shows a not-found alert.
     */
    public class GetAddressByLocation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // A blocking, non-cancellable progress dialog covers the screen until the lookup ends.
            progressDialog = ProgressDialog.show(PaymentAndBookingConfirmation.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Geocoder geocoder = new Geocoder(PaymentAndBookingConfirmation.this);
            List<Address> addresses;
            String address = null;

            try {
                // Asks for at most one result for the coordinates; network or service failures
                // print the error and return null.
                addresses = geocoder.getFromLocation(rateDetailsForFinalizing.getCurrentLat(), rateDetailsForFinalizing.getCurrentLong(), 1);
                if (addresses != null && addresses.size() > 0) {
                    // Only the first address line is used as the delivery address text.
                    address = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return address;

        }

        @Override
        protected void onPostExecute(String result) {

            // Dismisses whichever dialog the shared field holds at this point.
            progressDialog.dismiss();
            super.onPostExecute(result);
            // A null result means no address was found or the lookup failed; the box is cleared so
            // the 15-character address check forces the user to type one.
            if (result != null)
                edt_text_address.setText(result);
            else {
                edt_text_address.setText("");
                showAlertOk(getResources().getString(R.string.err_address_not_found));
                edt_text_address.requestFocus();
            }
        }
    }

    /**
     * Fetches villages for the chosen district, taluk and hobli codes from the server, parses them
     * in the background and binds the village spinner on the UI thread.
     */
    public class DownloadVillageMaster extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PaymentAndBookingConfirmation.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The three codes come from the cascade listeners at the moment of execution; this
            // local response is not stored in the activity's response field.
            String response = restClient.doPostUrl("api/CHSCAPI/GetVillageList?LanguageId=1&DistrictCode=" + selectedDistrictCode + "&TalukCode=" + selectedTalukCode + "&HobliCode=" + selectedHobliCode);
            // The parsed list is assigned off the UI thread and only read by bindVillageSpinner
            // after onPostExecute runs.
            villageDataList = parser.getVillageData(response);
            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {

            progressDialog.dismiss();
            super.onPostExecute(jsonString);
            // Binding here, on the UI thread, is what lets the adapter be notified of the new
            // villages.
            bindVillageSpinner();
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Downloads the master tables, keeps the raw JSON in the activity's response field for later
     * taluk and hobli parsing, and fills the district spinner.
     */
    public class DownloadMasterTables extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PaymentAndBookingConfirmation.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Saving the response on the activity is what lets the district and taluk listeners
            // parse their child lists without further requests.
            response = restClient.doGet("api/CHSCAPI/GetMasterDetails?LanguageId=1");
            System.out.println("Response In Login :" + response);
            // Districts are parsed immediately; taluks and hoblis are parsed from the same string
            // on demand.
            districtDataList = parser.getAllDistrictData(response);

            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {

            progressDialog.dismiss();
            super.onPostExecute(jsonString);
            // Districts are bound on the UI thread once parsing has finished.
            bindDistrictSpinner();
        }


        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }


    /**
     * Submits the booking. The address text is captured on the UI thread, then a JSON payload
     * built from rateDetailsForFinalizing is sent, and the reply text decides between success,
     * already booked and failure. Only success sets bookingCompleted and deducts the wallet
     * payment locally.
     */
    private class BookingConfirmation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The address must be read here on the UI thread, because doInBackground cannot touch
            // the EditText.
            progressDialog = ProgressDialog.show(PaymentAndBookingConfirmation.this, "", "");
            progressDialog.setCancelable(false);

            // All three address types copy the same box; other types leave the delivery address
            // unchanged.
            if (rateDetailsForFinalizing.getAddressType() == 1) {
                rateDetailsForFinalizing.setDeliveryAddress(edt_text_address.getText().toString());
            } else if (rateDetailsForFinalizing.getAddressType() == 3) {
                rateDetailsForFinalizing.setDeliveryAddress(edt_text_address.getText().toString());
            } else if (rateDetailsForFinalizing.getAddressType() == 2) {
                rateDetailsForFinalizing.setDeliveryAddress(edt_text_address.getText().toString());
            }
            super.onPreExecute();
        }

        /**
         * Builds one booking object, wraps it in an array under BookingConfirmDetails and sends
         * it. Returns "Success", "Already Booked", "Failure" or null. Null results from a JSON
         * error or a reply without a Table array, and leads to the generic failure dialog.
         */
        @Override
        protected String doInBackground(String... params) {
            JSONObject jObjectType = new JSONObject();
            JSONObject jObjectData = new JSONObject();

            String bookingStatus = null;
            try {
                // Dates are sent with this pattern; for example 5 March 2024 at 14:30 becomes
                // "2024-03-05T14:30:00.0".
                SimpleDateFormat sidf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
                jObjectData.put("farmerId", rateDetailsForFinalizing.getFamerid());
                jObjectData.put("dc", rateDetailsForFinalizing.getDc());
                jObjectData.put("tc", rateDetailsForFinalizing.getTc());
                jObjectData.put("hc", rateDetailsForFinalizing.getHc());
                jObjectData.put("vc", rateDetailsForFinalizing.getVc());
                jObjectData.put("surveyNo", rateDetailsForFinalizing.getSureyNo());
                jObjectData.put("surnocNo", rateDetailsForFinalizing.getSurnocNo());
                jObjectData.put("hissaNo", rateDetailsForFinalizing.getHissaNo());
                // Survey delivery sends the field coordinates and keeps the survey's land codes
                // put above.
                if (rateDetailsForFinalizing.getAddressType() == 1) {
                    jObjectData.put("landlat", rateDetailsForFinalizing.getFieldLat());
                    jObjectData.put("landlong", rateDetailsForFinalizing.getFieldLong());
                } else if (rateDetailsForFinalizing.getAddressType() == 2) {
                    jObjectData.put("landlat", rateDetailsForFinalizing.getCurrentLat());
                    jObjectData.put("landlong", rateDetailsForFinalizing.getCurrentLong());
                    jObjectData.put("dc", selectedDistrictCode);
                    jObjectData.put("tc", selectedTalukCode);
                    jObjectData.put("hc", selectedHobliCode);
                    jObjectData.put("vc", selectedVillageCode);
                } else if (rateDetailsForFinalizing.getAddressType() == 3) {
                    jObjectData.put("landlat", 0.0);
                    jObjectData.put("landlong", 0.0);
                    jObjectData.put("dc", selectedDistrictCode);
                    jObjectData.put("tc", selectedTalukCode);
                    jObjectData.put("hc", selectedHobliCode);
                    jObjectData.put("vc", selectedVillageCode);
                }
                jObjectData.put("chsccode", rateDetailsForFinalizing.getChscCode());
                jObjectData.put("chsclat", rateDetailsForFinalizing.getChsclat());
                jObjectData.put("chsclong", rateDetailsForFinalizing.getChsclong());
                jObjectData.put("machineid", rateDetailsForFinalizing.getMachineId());
                jObjectData.put("machinecategory", rateDetailsForFinalizing.getMachineCategory());
                jObjectData.put("machinerateid", rateDetailsForFinalizing.getMachineRateId());
                // Rental period bounds come from the Date objects stored by the previous screen.
                jObjectData.put("fromtime", sidf.format(rateDetailsForFinalizing.getFromDateToSend()));
                jObjectData.put("totime", sidf.format(rateDetailsForFinalizing.getToDateToSend()));
                jObjectData.put("rentalduration", rateDetailsForFinalizing.getNoOfUnits());
                jObjectData.put("rateperunit", rateDetailsForFinalizing.getChargesPerUnit());
                jObjectData.put("totalrentalamount", rateDetailsForFinalizing.getTotalCharges());
                jObjectData.put("totalkm", rateDetailsForFinalizing.getTotalKm());
                jObjectData.put("perkmcharges", rateDetailsForFinalizing.getPerKmCharges());
                jObjectData.put("totaltransportationamount", rateDetailsForFinalizing.getTotalTransportationCharges());
                jObjectData.put("totalamount", rateDetailsForFinalizing.getTotalAmount());
                // Booking date is the device's current time when the request is built.
                jObjectData.put("bookingdate", sidf.format(new Date()));
                jObjectData.put("paymentMode", rateDetailsForFinalizing.getSelcetedPaymentMode());
                jObjectData.put("paymentAmt", rateDetailsForFinalizing.getPaymentAmount());
                jObjectData.put("serviceLocationTypeId", rateDetailsForFinalizing.getAddressType());
                // Spaces in the trimmed address become "^^", and a missing address is sent as the
                // text "null".
                if (rateDetailsForFinalizing.getDeliveryAddress() != null)
                    jObjectData.put("ServiceAddress", rateDetailsForFinalizing.getDeliveryAddress().trim().replaceAll(" ", "^^"));
                else jObjectData.put("ServiceAddress", null + "");

                JSONObject json1 = new JSONObject();
                JSONArray jArray = new JSONArray();

                jArray.put(jObjectData);
                jObjectType.put("BookingConfirmDetails", jArray);

                // The whole JSON text is appended as a query parameter of the POST URL.
                String response = restClient.doPostUrl("api/CHSCAPI/GetFarmerBookingConformationDetails?Booking_Conformation=" + jObjectType.toString());
                System.out.println(response);
                // Reply text containing "Conformed" counts as success; this check comes before the
                // BookingId check, so such a reply is treated as success even if it also has a
                // BookingId.
                if (response.contains("Conformed"))
                    bookingStatus = "Success";
                else if (response.contains("BookingId")) {
                    // An existing booking is reported by a Table array whose first row carries its
                    // BookingId, which is stored for the alert.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Table");
                    if (jsonArray != null) {
                        JSONObject jsonChild = (JSONObject) jsonArray.get(0);
                        bookingIdRespose = jsonChild.getInt("BookingId");
                        bookingStatus = "Already Booked";
                    } else
                        bookingStatus = null;

                } else bookingStatus = "Failure";

            } catch (JSONException e) {
                // On a JSON error the status keeps its current value, which is null if it was not
                // set yet, and the failure dialog follows.
                e.printStackTrace();
            }
            return bookingStatus;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            progressDialog.dismiss();
            super.onPostExecute(jsonString);
            // Success marks the booking done so Book Now cannot resubmit it.
            if ("Success".equalsIgnoreCase(jsonString)) {
                bookingCompleted = true;
                //deduction of money from his/her wallet....
                if (rateDetailsForFinalizing.getSelcetedPaymentMode() == 1) {
                    // Deducts the paid amount from the locally held balance only for wallet mode
                    // 1. For example, a balance of 800.0 minus 300.0 shows 500.0.
                    Double decreaseWalletPrice = farmerDetails.getWalletAmount() - rateDetailsForFinalizing.getPaymentAmount();
                    farmerDetails.setWalletAmount(decreaseWalletPrice);
                    txtWalletAmount.setText("Wallet: ₹ " + farmerDetails.getWalletAmount());
                }

                showAlertOk(getResources().getString(R.string.booking_successful) + " " + machineryobj.getMachineName());
                Toast.makeText(PaymentAndBookingConfirmation.this, "Successfully Booked " + machineryobj.getMachineName(),
                        Toast.LENGTH_SHORT).show();


            } else if ("Already Booked".equals(jsonString)) {
                showAlertOk(getResources().getString(R.string.msg_already_Booked) + " " + bookingIdRespose);
            } else {
                // Any other outcome, including null, shows the booking-confirmation error with an
                // OK button that only closes it.
                final AlertDialog alertDialog = new AlertDialog.Builder(PaymentAndBookingConfirmation.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_BookingConfirmation));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Loads the farmer's survey numbers, machine details, per-km rate and wallet for this centre,
     * machine and category. It then rebinds the survey spinner and shows the wallet. If the reply
     * lacks SurveyNoDetails, an error dialog offers a retry.
     */
    public class getCHSCMachineDetails extends AsyncTask<String, Void, String> {
        /**
         * This task's own response field; it does not change the activity's response that the
         * district listeners parse.
         */
        String response = null;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PaymentAndBookingConfirmation.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String status = "";
            // Farmer id and UIN come from the login details; centre, machine and category come
            // from the rate details passed in.
            response = restClient.doPostUrl("api/CHSCAPI/getBookingMachineDetails?LanguageId=1&FarmerId=" + masterLoginDetails.getFarmerId() + "&FarmerUIN=" + masterLoginDetails.getFarmerUIN() + "&CHSCId=" + rateDetailsForFinalizing.getChscCode() + "&machineId=" + rateDetailsForFinalizing.getMachineId() + "&categoryId=" + rateDetailsForFinalizing.getMachineCategory());

            // Parsing happens only when the reply mentions SurveyNoDetails; otherwise status stays
            // empty and the retry dialog appears.
            if (response.contains("SurveyNoDetails")) {
                surveyNoList = parser.getAllSurveyOwners(response);
                machineDescriptions = parser.getAllMachineDetails(response);
                // The per-km rate set here is what the delivery and survey branches multiply by
                // kilometres.
                rateDetailsForFinalizing.setPerKmCharges(machineDescriptions.getPerKmRate());
                farmerDetails = parser.getFarmerDetails(response);
                status = "success";

            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Resetting to position 0 before rebinding keeps the spinner on the hint row while its
            // list is replaced.
            spn_delivery_survey_no.setSelection(0);
            bindAddedSurveyNoSpinner();
            // The survey spinner is rebound even on failure, showing only the hint when no surveys
            // were parsed.
            if (result.equalsIgnoreCase("success")) {

                // A missing farmer record or balance displays as 0.0 instead of failing.
                if (farmerDetails != null && farmerDetails.getWalletAmount() != null) {
                    txtWalletAmount.setText("Wallet: ₹ " + farmerDetails.getWalletAmount());
                } else txtWalletAmount.setText("Wallet: ₹ 0.0");

            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(PaymentAndBookingConfirmation.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_MachineBookedandRateDetais));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK starts the same request again, so the user can keep retrying
                        // until the server returns survey data.
                        new getCHSCMachineDetails().execute();
                    }
                });
                alertDialog.show();
            }
        }
    }
}
