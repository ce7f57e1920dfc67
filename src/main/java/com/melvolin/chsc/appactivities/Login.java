/*
 * Runs the farmer login screen. On creation it looks for a saved session in the preferences file
 * and, if one exists, goes straight to HomeActivity; otherwise it downloads district master data
 * in the background to fill the district spinner. The login button checks permissions and input,
 * then IsUserRegistered posts the credentials, parses the login details and server config,
 * compares the installed version with the server's, and either prompts an update or saves the
 * session and opens HomeActivity. Work passes through shared fields: userName and password are set
 * on the UI thread before a task reads them, and the task writes masterLoginDetails and configFile
 * in the background for onPostExecute to use. masterDistrictMap links spinner positions to
 * districts, and the skip button reads the resulting selection.
 */
package com.melvolin.chsc.appactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.appparser.Internet;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.ConfigFile;
import com.melvolin.chsc.apppojoclasses.MasterDistrict;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.appwebservices.RestClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Login extends AppCompatActivity {
    /**
     * Request code sent by requestPermission and also by the rationale dialog, and matched in
     * onRequestPermissionsResult, so both requests arrive at the same switch case.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    EditText usertext, passwordtext;
    Button btn_login;
    TextView tv_newUser;
    String userName, password;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Holds the same file name as MY_PREFS_NAME; onCreate and both login success paths use Shared
     * to read and write the saved session keys.
     */
    public static final String Shared = "MyPrefsFile";
    SharedPreferences sharedPreferences;
    List<MasterLoginDetails> lstmasterlogindetails = new ArrayList<>();
     TextView skip;
     Spinner spn_District;
    /**
     * District chosen in the spinner; the skip handler reads its id when it builds the
     * HomeActivity intent.
     */
    MasterDistrict masterDistrict = new MasterDistrict();
    /**
     * Labels shown by the spinner; index 0 always holds the hint string, so real districts start
     * at index 1.
     */
    List<String> listDistricts = new ArrayList<String>();
    List<MasterDistrict> districtDataList = new ArrayList<>();
    /**
     * Keys are spinner positions starting at 1, filled by bindDistrictSpinner and read by the
     * spinner listener to turn a position back into a district.
     */
    Map<Integer, MasterDistrict> masterDistrictMap = new HashMap<Integer, MasterDistrict>();
    ArrayAdapter<String> adapterspndistrict;
    ProgressDialog progressDialog = null;
    RestClient restClient = new RestClient();
    String response;
    MasterLoginDetails masterLoginDetails = new MasterLoginDetails();
    ConfigFile configFile = new ConfigFile();
    /**
     * Sent as the LanguageId query parameter on both the master data request and the login
     * request.
     */
    Integer languageId;
    int loginusername,loginpassword;
    /**
     * Zero when the hint entry is selected, otherwise the chosen district's id; only the spinner
     * listener sets it.
     */
    Integer selectedDistrict;
    Integer selectedDistrictPosition=0;
    Parser parser = new Parser();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the current locale string, so the server is asked for text in the language
        // the device is set to.
        languageId = AllLanguages.getSelectedLanguage(getResources().getConfiguration().locale.toString());
        setContentView(R.layout.activity_login);
        tv_newUser=(TextView)findViewById(R.id.newuser);
        btn_login=(Button)findViewById(R.id.loginbutton);
        usertext=(EditText)findViewById(R.id.usertext);
        passwordtext=(EditText)findViewById(R.id.passwordtext);
        spn_District=(Spinner)findViewById(R.id.spn_district);
        skip = (TextView)findViewById(R.id.skip);
        // The adapter keeps a reference to this same list, so seeding it with only the hint shows
        // a usable spinner before any download. Later clears and adds on this list followed by
        // notifyDataSetChanged refresh the spinner in place.
        listDistricts.clear();
        listDistricts.add(getResources().getString(R.string.hintDistrict));
        districtDataList.clear();
        masterDistrictMap.clear();
        adapterspndistrict = new ArrayAdapter<String>(Login.this, android.R.layout.simple_spinner_item, listDistricts);
        adapterspndistrict.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_District.setAdapter(adapterspndistrict);
        adapterspndistrict.notifyDataSetChanged();

        sharedPreferences=getSharedPreferences(Shared, MODE_PRIVATE);
        sharedPreferences.edit();
        // A stored farmer UIN means the user is already logged in
        if(sharedPreferences.getString("farmerUIN",null)!=null) {
            // Rebuilds the login details from the same keys the login success paths write, using 0
            // or null for any key that is missing. finish removes Login from the back stack, so
            // pressing back in HomeActivity does not return here.
            masterLoginDetails = new MasterLoginDetails();
            masterLoginDetails.setFarmerId(sharedPreferences.getInt("farmerId", 0));
            masterLoginDetails.setFarmerUIN(sharedPreferences.getString("farmerUIN", null));
            masterLoginDetails.setFarmerName(sharedPreferences.getString("farmerName", null));
            masterLoginDetails.setMobileNo(sharedPreferences.getString("mobileNo", null));
            masterLoginDetails.setImei(sharedPreferences.getString("imei", null));
            masterLoginDetails.setActiveStatus(sharedPreferences.getString("activeStatus", null));
            Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("LoginDetails", masterLoginDetails);
            i.putExtra("SelectedDistrict", 0);
            startActivity(i);
            finish();
        }
        else
        {
            // Districts are downloaded only when there is no saved session, because the session
            // branch leaves this screen at once.
            if (Internet.isAvailable(getApplicationContext())) {
                new DownloadMasterTables().execute();
            } else {
                showAlertOk(getResources().getString(R.string.turn_on_internet));
            }
        }
        // The permission check runs whether or not a session was found. The system dialog's answer
        // arrives later in onRequestPermissionsResult.
        boolean result = checkPermission();
        if(!result){
            System.out.println(""+checkPermission());
                requestPermission();
            System.out.println();
        }
        tv_newUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login.this,Register.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login needs all five permissions. If any is missing, the click asks for them
                // again instead of contacting the server.
                boolean result = checkPermission();
                if(result){
                    // The trimmed values are stored in fields because IsUserRegistered reads them
                    // on its background thread, so the task has to be started after these
                    // assignments.
                    userName=usertext.getText().toString().trim();
                    password=passwordtext.getText().toString().trim();
                    // Both checks come after trimming, so input made only of spaces counts as
                    // empty and shows the toast.
                    if(userName.length()>0 && password.length()>0){
                        if (Internet.isAvailable(getApplicationContext())) {
                            new IsUserRegistered().execute();
                        }else {
                            showAlertOk("Please Turn on the Internet");
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Please enter required fields",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    requestPermission();
                }
            }
        });
        spinnerClickListeners();
         skip.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Unlike a login, this passes only the district id, without LoginDetails, and
                 // does not finish Login, so back returns to this screen.
                 if (selectedDistrict != 0) {
                     Intent intent = new Intent(Login.this, HomeActivity.class);
                     intent.putExtra("SelectedDistrict", masterDistrict.getDistrictId());
                     startActivity(intent);
                 } else {
                     // Shown when the hint entry is still selected. Its button has an empty
                     // handler and only dismisses the dialog.
                     AlertDialog alertDialog = new AlertDialog.Builder(
                                     Login.this).create();
                     alertDialog.setCanceledOnTouchOutside(false);
                     alertDialog.setTitle(getResources().getString(R.string.SelectDistrict));
                     alertDialog.setButton(getResources().getString(R.string.alertbtnnok),
                             new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int which) {
                                 }
                             });
                     alertDialog.show();
                 }


             }
         });
    }

    private void spinnerClickListeners() {

        spn_District.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint and maps to district 0. Any other position is looked up
                // in masterDistrictMap; for example, position 2 gives the second entry of
                // districtDataList.
                selectedDistrictPosition = spn_District.getSelectedItemPosition();
                if (selectedDistrictPosition != 0) {
                    masterDistrict = masterDistrictMap.get(selectedDistrictPosition);
                    selectedDistrict = masterDistrict.getDistrictId();


                } else {
                    selectedDistrict = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Rebuilds the labels and the position map in one pass, so the label at position n and map key
     * n always refer to the same district. It is called only after a successful master data
     * download.
     */
    private void bindDistrictSpinner() {
        listDistricts.clear();
        listDistricts.add(getResources().getString(R.string.hintDistrict));
        masterDistrictMap.clear();
        if (districtDataList != null && districtDataList.size() > 0) {
            for (int i = 0; i < districtDataList.size(); i++) {
                MasterDistrict masterDistrict = districtDataList.get(i);
                // Keys start at 1 because position 0 holds the hint entry
                masterDistrictMap.put(i + 1, masterDistrict);
                // The spinner shows the value of getDistrictNameKn for each district.
                listDistricts.add(masterDistrict.getDistrictNameKn());
            }
        }
        adapterspndistrict.notifyDataSetChanged();
    }

    /**
     * Posts the login request, then on the UI thread chooses between the update prompt, saving the
     * session, and the error dialogs. The returned string selects the branch: "success", "User Not
     * Exists", or anything else.
     */
    public class IsUserRegistered extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // A blank progress dialog that cannot be cancelled blocks the screen until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(Login.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String result = "";

            // The JSON body is built by hand. JSONObject.quote escapes each value and wraps it in
            // quotes, so user ab produces {"UserId":"ab","Password":...} and a quote mark inside a
            // value does not break the JSON.
            result = restClient.doPostUrl("api/CHSCAPI/FarmerLoginDetails?LanguageId="+languageId, "{\"UserId\":" + JSONObject.quote(userName) + ",\"Password\":" + JSONObject.quote(password) + "}");
            System.out.println(result);
            // The response is sorted by substring. With "Table" and "Error" the result becomes
            // "User Not Exists"; with "Table" alone the details are parsed and the result becomes
            // "success"; anything else is returned unchanged and reaches the generic error dialog.
            if (result.contains("Table")) {
                if (result.contains("Error")) {
                    result = "User Not Exists";
                }
                else {

                    Parser parser = new Parser();
                    // These fields are written here in the background and read in onPostExecute,
                    // which runs on the UI thread after doInBackground returns.
                    masterLoginDetails = parser.getLogindetails(result);
                    configFile = parser.getConfigFile(result);
                    result = "success";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {
                // Remains 0 if the package lookup throws, which makes any saved server version
                // look newer.
                Integer Version_Code = 0;

                try {
                    Version_Code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Server config is saved only when the version, mandatory flag and link are all
                // present. Otherwise the values saved earlier, or the defaults below, are used.
                if(configFile!=null && configFile.getVersionCode()!=null && configFile.getMandatory()!=null && configFile.getLink()!=null)
                {
                    SharedPreferences pref = getSharedPreferences("config_file", MODE_PRIVATE);
                    SharedPreferences.Editor editor=pref.edit();
                    editor.putInt("version_Code",configFile.getVersionCode());
                    editor.putString("link",configFile.getLink());
                    editor.putString("mandatory",configFile.getMandatory());
                    editor.commit();

                }
                SharedPreferences pref = getSharedPreferences("config_file", MODE_PRIVATE);
                // The installed version is the default, so without saved config the two versions
                // are equal and no prompt appears. For example, installed 5 and saved 7 gives a
                // prompt, while saved 5 or nothing goes straight to saving the session.
                Integer sharedVersionCode=(pref.getInt("version_Code",Version_Code));
                final String sharedLink=(pref.getString("link","https://play.google.com/store/apps/details?id=com.melvolin.chsc"));
                // The flag defaults to "N". Any value other than N, compared without case, takes
                // the mandatory branch.
                String sharedIsMandatory=(pref.getString("mandatory","N"));
                if(Version_Code<sharedVersionCode)
                {
                    // Optional update: Yes only opens the link and saves no session. No saves the
                    // session and opens HomeActivity just as the no-update path does.
                    if(sharedIsMandatory.equalsIgnoreCase("N")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                        builder.setTitle(getResources().getString(R.string.title_update_app));

                        builder.setPositiveButton(getResources().getString(R.string.alertbtnyes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(sharedLink);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.alertbtnno), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (masterLoginDetails != null) {
                                    sharedPreferences = getSharedPreferences(Shared, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("farmerId", masterLoginDetails.getFarmerId());
                                    editor.putString("farmerUIN", masterLoginDetails.getFarmerUIN());
                                    editor.putString("farmerName", masterLoginDetails.getFarmerName());
                                    editor.putString("mobileNo", masterLoginDetails.getMobileNo());
                                    editor.putString("imei", masterLoginDetails.getImei());
                                    editor.putString("activeStatus", masterLoginDetails.getActiveStatus());
                                    editor.commit();
                                    Intent i = new Intent(Login.this, HomeActivity.class);
                                    i.putExtra("SelectedDistrict", 0);
                                    i.putExtra("LoginDetails", masterLoginDetails);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Toast.makeText(Login.this, "Parsing Error", Toast.LENGTH_SHORT).show();
                                }
                                dialog.cancel();
                            }
                        });

                        builder.setCancelable(false);
                        builder.show();
                    }
                    else
                    {
                        // Mandatory update: the only button opens the link. This branch has no way
                        // to save the session or reach HomeActivity.
                        AlertDialog alertDialog = new AlertDialog.Builder(
                               Login.this).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setTitle(getResources().getString(R.string.title_message));
                        alertDialog.setMessage(getResources().getString(R.string.title_update_app_mandatory));
                        alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri uri = Uri.parse(sharedLink);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                });

                        alertDialog.show();

                    }
                }
                else {
                    // Writes the same keys that onCreate reads at start-up, so the next launch
                    // skips the login form.
                    if (masterLoginDetails != null) {
                        sharedPreferences = getSharedPreferences(Shared, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("farmerId", masterLoginDetails.getFarmerId());
                        editor.putString("farmerUIN", masterLoginDetails.getFarmerUIN());
                        editor.putString("farmerName", masterLoginDetails.getFarmerName());
                        editor.putString("mobileNo", masterLoginDetails.getMobileNo());
                        editor.putString("imei", masterLoginDetails.getImei());
                        editor.putString("activeStatus", masterLoginDetails.getActiveStatus());
                        editor.commit();
                        editor.clear();
                        Intent i = new Intent(Login.this, HomeActivity.class);
                        i.putExtra("SelectedDistrict", 0);
                        i.putExtra("LoginDetails", masterLoginDetails);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(Login.this, "Parsing Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else if(result.equalsIgnoreCase("User Not Exists"))
            {

                // Shows a dialog with the localized message and also a toast with the fixed
                // English text.
                showAlertOk(getResources().getString(R.string.alert_user_not_exist));
                Toast.makeText(Login.this, "User Not Exists", Toast.LENGTH_SHORT).show();
            }
            else {
                // Reached for any other result, such as an empty response or raw server text
                // without "Table".
                AlertDialog alertDialog = new AlertDialog.Builder(
                        Login.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_IsUserRegistered));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                alertDialog.show();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results come back in the order requested: location, camera, read storage, write storage,
        // then phone state, so indexes 0 to 4 match those permissions.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteExternalStorage = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadPhoneState = grantResults[4] == PackageManager.PERMISSION_GRANTED;

                    if (locationAccepted && cameraAccepted && ReadExternalStorage   && WriteExternalStorage && ReadPhoneState)
                        Toast.makeText(this, "Permission alread granted,now you can acess the location and camera", Toast.LENGTH_LONG).show();
                    else {

                        Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();

                        // On API 23 and above, if the system says a rationale should be shown for
                        // location, a dialog explains it and OK requests all five again. The
                        // return has the same effect as the break below.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    requestPermissions(new String[] {ACCESS_FINE_LOCATION, CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * The Cancel button has a null listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Login.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shared helper for a titled message whose OK button has an empty handler and only closes the
     * dialog.
     */
    private void showAlertOk(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getResources().getString(R.string.title_message));
        alertDialog.setMessage(message);
        alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.show();
    }
    /**
     * Returns true only when all five permissions are granted; one denial makes it false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_PHONE_STATE);
        return (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED && result4 == PackageManager.PERMISSION_GRANTED) ;
    }



    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);

    }
    @Override

    public void onBackPressed() {

        // Exit confirmation: Yes starts the home screen in a new task, which moves the app to the
        // background without finishing Login; No closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.title_message));

        builder.setMessage(getResources().getString(R.string.alert_exit));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.alertbtnyes), new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(Intent.ACTION_MAIN);

                i.addCategory(Intent.CATEGORY_HOME);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(i);

            }

        });

        builder.setNegativeButton(getResources().getString(R.string.alertbtnno), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }

        });

        builder.show();

    }
    /**
     * Rejects the whole inserted text if any character in it is a surrogate, an other-symbol
     * character or whitespace, by returning an empty string as its replacement. Returning null
     * keeps the input as typed, so pasting "ab c" inserts nothing and "abc" is kept.
     */
    private class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                        || Character.isWhitespace(source.charAt(index))) {
                    return "";
                }
            }
            return null;
        }
    }
    /**
     * Fetches master data with a GET request. The raw text goes into the response field, and
     * districtDataList is replaced only when the response contains "DistrictMaster".
     */
    private class DownloadMasterTables extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Login.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String result = "";
            response = restClient.doGet("api/CHSCAPI/GetMasterDetails?LanguageId=" + languageId);
            System.out.println("Response In Login :" + response);
            // A response without that key leaves the result empty, and onPostExecute treats that
            // as failure.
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
            // On success the spinner is rebuilt from the new district list; on failure a dialog
            // offers a retry.
            if (result.equalsIgnoreCase("success")) {
                bindDistrictSpinner();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(
                        Login.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_DownloadMasterTables));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry starts a new task instance because an AsyncTask
                                // instance can run only once. Each further failure shows this
                                // dialog again.
                                new DownloadMasterTables().execute();
                            }
                        });

                alertDialog.show();
            }
        }
    }
}
