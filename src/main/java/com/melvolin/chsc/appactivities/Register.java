/*
 * Runs a farmer sign-up screen that downloads one master response (districts, taluks, hobli, CHSC
 * centres and address-proof types), cascades spinner choices down to village, and looks up survey
 * numbers and owners for a typed survey number so the user can gather owner rows into a table. The
 * master response stays in a field and is reparsed on each district and taluk choice. Village
 * lists are fetched per hobli, and survey and owner data come from a separate survey response.
 * Pressing register chains three background tasks: a user-id check, a mobile-number check, then a
 * JSON post of the farmer details and every gathered row. The camera writes the address-proof
 * photo to external storage, where it is downscaled, rotated from EXIF and rewritten before being
 * embedded as Base64.
 */
package com.melvolin.chsc.appactivities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.appparser.Internet;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterAddressProof;
import com.melvolin.chsc.apppojoclasses.MasterDistrict;
import com.melvolin.chsc.apppojoclasses.MasterHobli;
import com.melvolin.chsc.apppojoclasses.MasterOwner;
import com.melvolin.chsc.apppojoclasses.MasterTaluk;
import com.melvolin.chsc.apppojoclasses.MasterVillage;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.ChscRegister;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields shared between the UI listeners and the AsyncTask subclasses
 * below. The tasks read fields such as selectedDistrictCode in doInBackground, so the values held
 * when a task starts decide what it sends.
 */
public class Register extends AppCompatActivity {
    /**
     * The user id and mobile fields start server existence checks when they lose focus; the other
     * fields are only read when a button is pressed.
     */
    EditText edt_text_user_id, edt_text_farmer_name, edt_text_password, edt_text_confirm_password, edt_text_farmer_address, edt_text_pin_code, edt_text_mobile_no, edt_text_address_proof, edt_text_survey_no;
    /**
     * Every cascading spinner keeps a hint string at position 0, so a real choice is any position
     * of 1 or more.
     */
    Spinner spn_address_proof, spn_district, spn_taluk, spn_hobli, spn_village, spn_survey_no, spn_owner_name, spn_chsc;
    Button btn_capture_address_proof, btn_get_survey_no_details, btn_register, btn_add_survey_no;
    ImageView img_view_address_proof;

    /**
     * Each adapter wraps one of the String lists declared below. Those lists are cleared and
     * refilled in place and the adapter is then notified, so a list must not be replaced by a new
     * instance after initializeAllWidgets has attached it.
     */
    ArrayAdapter<String> adapterAddressProof, adapterDistrict, adapterTaluk, adapterHobli, adapterVillage, adapterSurveyNo, adapterOwner, adapterChscMaster;
    /**
     * response keeps the whole master download and is reparsed for taluks, hobli and CHSC centres
     * on each selection. surveyNoresponse keeps the last survey lookup and is reparsed for owners
     * whenever a survey number is picked.
     */
    String userId, farmerName, password, confirmPassword, farmerAddress, pinCode, mobileNo, idCardNo, response, surveyNoresponse, selectedSurveyNoText, selectedDistrictName, selectedTalukName, selectedHobliName, selectedVillageName, selectedAddressProofName, selectedChscName;
    //Integers
    Integer languageid, selectedDistrictCode, selectedDistrictPosition, selectedTalukCode, selectedTalukPosition, selectedHobliCode, selectedHobliPosition, selectedVillageCode, selectedVillagePosition, selectedOwnerPosition, selectedSurveyNo, selectedAddressProofCode, selectedAddressProofPosition, selectedChscCode, selectedChscPosition;
    //Set of String to get surveyno based on the village
    Set<String> surveyNoList = new HashSet<>();
    //list to populate the spinners
    List<String> addressProofList, districtList, talukList, hobliList, villageList, ownerList, surveyList, surnocList, hissaList, chscList;
    /**
     * Parsed master records. The record at index i is stored under key i in the matching map and
     * shown at spinner position i + 1, behind the hint.
     */
    List<MasterAddressProof> addressProofDataList = new ArrayList<>();
    List<MasterDistrict> districtDataList = new ArrayList<>();
    List<MasterTaluk> talukDataList = new ArrayList<>();
    List<MasterHobli> hobliDataList = new ArrayList<>();
    List<MasterVillage> villageDataList = new ArrayList<>();
    List<MasterOwner> ownerDataList = new ArrayList<>();
    /**
     * CHSC records for the current district and taluk. They are parsed from the master response
     * whenever a taluk is chosen.
     */
    List<ChscRegister> chscRegisters = new ArrayList<>();


    //Maps for retrieving the codes of selected items from spinners
    Map<Integer, MasterAddressProof> addressProofDataMap = new HashMap<>();
    /**
     * Keys are the spinner position minus one. For example, the district shown at spinner position
     * 3 is districtDataMap.get(2).
     */
    Map<Integer, MasterDistrict> districtDataMap = new HashMap<>();
    Map<Integer, MasterTaluk> talukDataMap = new HashMap<>();
    Map<Integer, MasterHobli> hobliDataMap = new HashMap<>();
    Map<Integer, MasterVillage> villageDataMap = new HashMap<>();
    Map<Integer, MasterOwner> ownerDataMap = new HashMap<>();
    Map<Integer, ChscRegister> chscRegisterMap = new HashMap<>();


    //Restclient & Parser Objects
    RestClient restClient = new RestClient();
    /**
     * One parser serves the master, village, survey and owner responses; each call gets the
     * response text to parse as an argument.
     */
    Parser parser = new Parser();

    //Progressdialog
    ProgressDialog progressDialog = null;

    //Starting the Camera
    private static final String IMAGE_DIRECTORY_NAME = "CHSCUserImage";
    /**
     * Request code that onActivityResult compares against to recognise the camera's result.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * fileUri is a file: URI used to read the picture back from disk. imageUri is what the camera
     * app receives: a FileProvider content URI on Android 7 and later, otherwise the same file
     * URI.
     */
    private Uri fileUri, imageUri; // file url to store image/video
    /**
     * filepath1 is the image path relative to external storage, for example
     * "CHSCUserImage/first_last_u1.jpg". It is sent as IDCardPhoto and later used to find the file
     * for the FTP upload.
     */
    String filepath1, rootFolder, farmerUin;
    /**
     * Receives the cipher output produced by Encript.
     */
    byte[] results;
    String fileName1;
    String userMobile;
    /**
     * imageFile is the file the camera writes to. finalImageFile is set to it only after the
     * downscaled JPEG has been written back, and uploadPhotoWithData embeds a photo only when
     * finalImageFile exists.
     */
    File imageFile, finalImageFile;
    /**
     * FTP connection used by uploadAddressProofPhoto; it is created fresh on every upload.
     */
    FTPClient conn;
    private FileInputStream fileInputStream;

    //To check the header row of the Table is added or not
    int tableHeader = 1;

    /**
     * Address-proof record for the current spinner choice; it is set to null when the hint is
     * chosen.
     */
    MasterAddressProof selectedAdharProof = new MasterAddressProof();
    /**
     * lstMasterOwners holds the rows the user has added. masterOwners is a copy of it that
     * createTableAddedSurveyNos draws and that Delete clicks index into.
     */
    List<MasterOwner> lstMasterOwners = new ArrayList<>();
    List<MasterOwner> masterOwners = new ArrayList<>();
    /**
     * Owner from the owner spinner that the add button appends. It is null while the hint is
     * selected.
     */
    MasterOwner selectedOwner;


    /**
     * tableLayoutAddedSurveyNos is the container that is shown or hidden; tableAddedSurveyNos
     * receives the header row and the data rows.
     */
    TableLayout tableAddedSurveyNos, tableLayoutAddedSurveyNos;


    /**
     * Index read from the hidden cell of the row whose Delete was tapped, and the owner at that
     * index, which the confirm dialog removes.
     */
    Integer selectedRow;
    MasterOwner masterOwnerToDelete = new MasterOwner();


    /**
     * Set to true only by the register button. It makes a "New User" result from the id check go
     * on to the mobile check, and a "New User" result from the mobile check go on to the upload;
     * the mobile task resets it.
     */
    Boolean buttonClick = false;


    /**
     * The order here matters. Widgets and adapters must exist before the master download can bind
     * spinners and before the listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Language id from the current locale. It is appended to the master, village, survey and
        // user-exists requests.
        languageid = AllLanguages.getSelectedLanguage(getResources().getConfiguration().locale.toString());
        //Changing the Status Bar Color
        Window window = getWindow();
        // The system-bar flag must be set for setStatusBarColor to take effect, and that method
        // exists only from API 21, hence the version check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.rgb(212, 38, 38));
        }

        // Finds every view and attaches empty adapters. The spinners show nothing until
        // DownloadMasterTables binds its results.
        initializeAllWidgets();

        //Calling the DownloadMasterTables asynctask
        if (Internet.isAvailable(getApplicationContext())) {
            // The master download also feeds the taluk, hobli and CHSC lists later, because those
            // are reparsed from the same response field.
            new DownloadMasterTables().execute();
        } else {
            //Here we display an alert with message displayed as 'Please Turn On the Internet'
            showAlertOk(getResources().getString(R.string.turn_on_internet));
        }

        // Listeners are attached after the adapters so that selections made while binding are
        // handled with maps that already exist.
        allSpinnersSelectionListener();
        validationForRequiredFields();
        buttonClickListeners();

        //To check whether the user ID exists or not

        edt_text_user_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The check runs only when the id field is non-blank and has just lost focus.
                // Gaining focus, or leaving the field empty, sends no request.
                String userId = edt_text_user_id.getText().toString();
                if (userId != null && userId.trim().length() > 0) {
                    if (hasFocus == false) {
                        if (Internet.isAvailable(getApplicationContext())) {
                            // The result enables the rest of the form for a new id, or clears the
                            // id and disables the form if the id is already taken.
                            new checkWhetherUserExistsOrNot().execute();

                        } else {
                            //Here we display an alert with message displayed as 'Please Turn On the Internet'
                            showAlertOk(getResources().getString(R.string.turn_on_internet));
                        }
                    }
                }
            }
        });

        edt_text_mobile_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same pattern for the mobile number: a non-blank value that loses focus starts
                // the mobile existence check.
                String userMobile = edt_text_mobile_no.getText().toString();
                if (userMobile != null && userMobile.trim().length() > 0) {
                    if (hasFocus == false) {
                        if (Internet.isAvailable(getApplicationContext())) {
                            // A taken number clears the field and disables everything after it
                            // through enableForMobile(false).
                            new checkWhetherPhoneExistsOrNot().execute();

                        } else {
                            //Here we display an alert with message displayed as 'Please Turn On the Internet'
                            showAlertOk(getResources().getString(R.string.turn_on_internet));
                        }

                    }
                }
            }
        });


        // Checking camera availability
        if (!isDeviceSupportCamera()) {
            // Without a camera the address-proof photo cannot be taken, so the activity closes
            // right after the toast is shown.
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can cause this activity to be recreated. Saving fileUri keeps the target
        // path, and without it previewCapturedImage would have no file to read.
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the target file URI saved above so that onActivityResult can still find the
        // picture.
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Checking device has camera hardware or not
     */
    private boolean isDeviceSupportCamera() {
        // Reports whether the device has a camera, using the package manager's camera feature
        // flag.
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the bitmap's memory size in bytes. For a 100×100 ARGB_8888 bitmap that is 400 row
     * bytes × 100 rows = 40000.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected int sizeOf(Bitmap data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Before API 12 getByteCount is unavailable, so the size is computed as row bytes
            // times height.
            return data.getRowBytes() * data.getHeight();
        } else {
            return data.getByteCount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // Only RESULT_OK goes on to processing. A cancel or any other code just shows a toast
            // and leaves the image view unchanged.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Display image from a path to ImageView
     */
    private void previewCapturedImage() {
        // Shows a preview, then rewrites the captured file as a JPEG no larger than 612×816 and
        // rotated upright. Any NullPointerException, such as a lost fileUri, is caught at the end.
        try {

            // The image view is made visible before decoding, so it appears even if the later
            // steps fail.
            img_view_address_proof.setVisibility(View.VISIBLE);

            BitmapFactory.Options options = new BitmapFactory.Options();

            // down sizing image as it throws OutOfMemory Exception for larger
            // images
            options.inSampleSize = 8;
            // inSampleSize 8 decodes each side at one eighth. A 4000×3000 photo previews as about
            // 500×375, which keeps the preview small in memory.
            final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
                    options);
            img_view_address_proof.setImageBitmap(bitmap);


            try {
                // decodeUri returns a copy reduced by a power of two. StoreByteImage then
                // re-encodes it at quality 40 with EXIF rotation into a separate compressed file.
                Bitmap decodedBitmap = decodeUri(fileUri);
                if (decodedBitmap != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                    StoreByteImage(bytes.toByteArray());
                    // Turns the file URI into a filesystem path. That path is both the source
                    // decoded below and the destination overwritten at the end.
                    String path = getRealPathFromURI(fileUri.toString());
                    BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
                    // The first decode only reads the image bounds into outWidth and outHeight,
                    // without allocating pixels.
                    scaleOptions.inJustDecodeBounds = true;
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(path, scaleOptions);
                    int actualHeight = scaleOptions.outHeight;
                    int actualWidth = scaleOptions.outWidth;
                    // The aspect ratio is compared with the target ratio 612/816 = 0.75 to decide
                    // which side limits the scaling.
                    float imgRatio = (float) actualWidth / actualHeight;

                    float maxHeight = 816.0f;
                    float maxWidth = 612.0f;
                    float maxRatio = maxWidth / maxHeight;

                    // Only images larger than 612 wide or 816 high are scaled; smaller ones keep
                    // their size.
                    if (actualHeight > maxHeight || actualWidth > maxWidth) {
                        if (imgRatio < maxRatio) {
                            // Taller than 0.75, so height is the limit. Example: 1000×2000 has
                            // ratio 0.5, giving width 816/2000×1000 = 408 and height 816.
                            actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                            actualHeight = (int) maxHeight;
                        } else if (imgRatio > maxRatio) {
                            // Wider than 0.75, so width is the limit. Example: 4000×3000 has ratio
                            // 1.33, giving height 612/4000×3000 = 459 and width 612.
                            actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                            actualWidth = (int) maxWidth;
                        } else {
                            // Exactly 0.75, for example 3000×4000, scales straight to 612×816.
                            actualHeight = (int) maxHeight;
                            actualWidth = (int) maxWidth;
                        }
                    }

                    // A sample factor sized to the target. For 4000×3000 aiming at 612×459 this
                    // gives 7, as traced in calculateInSampleSize.
                    scaleOptions.inSampleSize = calculateInSampleSize(scaleOptions, actualWidth, actualHeight);
                    // The bounds-only flag must be cleared, or the second decode returns no
                    // bitmap.
                    scaleOptions.inJustDecodeBounds = false;

                    // These options request purgeable, shareable pixel memory and a 16 KB scratch
                    // buffer for decoding.
                    scaleOptions.inPurgeable = true;
                    scaleOptions.inInputShareable = true;
                    scaleOptions.inTempStorage = new byte[16 * 1024];

                    // After this decode, scaleOptions.outWidth and outHeight describe the sampled
                    // bitmap, not the original. The ratios below depend on that.
                    sourceBitmap = BitmapFactory.decodeFile(path, scaleOptions);
                    Bitmap scaledBitmap = null;


                    try {
                        // The target canvas has the exact computed size. If allocation fails, the
                        // error is only logged.
                        scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError exception) {
                        exception.printStackTrace();

                    }

                    // The ratios map the sampled bitmap onto the target. A sampled width of 1000
                    // drawn into 612 gives ratioX 0.612.
                    float ratioX = actualWidth / ((float) scaleOptions.outWidth);
                    float ratioY = actualHeight / ((float) scaleOptions.outHeight);
                    float middleX = actualWidth / 2.0f;
                    float middleY = actualHeight / 2.0f;

                    Matrix scaleMatrix = new Matrix();
                    // Scaling around the target's centre, with the source drawn centred on that
                    // point, keeps the image centred after resizing.
                    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                    Canvas canvas = new Canvas(scaledBitmap);
                    canvas.setMatrix(scaleMatrix);

                    // The source's top-left is offset by half its size from the centre, so its
                    // middle lands on the scale pivot.
                    canvas.drawBitmap(sourceBitmap, middleX - sourceBitmap.getWidth() / 2, middleY - sourceBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

                    try {
                        // Orientation is read from the file at path before it is overwritten
                        // below. The overwrite does not copy EXIF, so the rotation is applied to
                        // the pixels instead.
                        ExifInterface exif = new ExifInterface(path);
                        // A missing tag reads as 0. That matches none of the rotate cases, so the
                        // matrix stays identity.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        Log.d("EXIF", "Exif: " + orientation);
                        Matrix matrix = new Matrix();
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90);
                            Log.d("EXIF", "Exif: " + orientation);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);
                            Log.d("EXIF", "Exif: " + orientation);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270);
                            Log.d("EXIF", "Exif: " + orientation);
                        }
                        // A 90 or 270 degree rotation swaps the sides, so a 612×459 bitmap becomes
                        // 459×612.
                        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    FileOutputStream out = null;

                    try {
                        // Overwrites the captured file at quality 40. The camera original is
                        // replaced by this smaller upright copy.
                        out = new FileOutputStream(path);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                        out.close();
                        // Marks the photo as ready. uploadPhotoWithData checks finalImageFile and
                        // embeds nothing if this line was never reached.
                        finalImageFile = imageFile;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches three text watchers: password confirmation, mobile number shape and PIN code shape.
     * A fourth watcher resets the survey spinners whenever the typed survey number changes.
     */
    private void validationForRequiredFields() {

        edt_text_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // password and confirmPassword are stored in fields here. The capture-photo
                    // button compares them again later.
                    password = edt_text_password.getText().toString().trim();
                    confirmPassword = edt_text_confirm_password.getText().toString().trim();

                    if (password != null && confirmPassword != null) {

                        // The check waits until both lengths match, so typing "abc" toward "abcd"
                        // raises nothing, but "abce" against "abcd" does.
                        if (password.length() == confirmPassword.length()) {
                            if (!password.equals(confirmPassword)) {
                                // Clearing the field fires this watcher again with an empty
                                // string. Its length differs from a non-empty password, so no
                                // second alert appears.
                                edt_text_confirm_password.setText("");
                                showAlertOk(getResources().getString(R.string.message_password_missmatch));
                                Toast toast = Toast.makeText(getApplicationContext(), "Both Password and Confirm Password should be Same", Toast.LENGTH_LONG);
                                View view = toast.getView();
                                view.setBackgroundColor(Color.parseColor("#330077"));
                                toast.show();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        edt_text_mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // On the first digit only 6, 7, 8 or 9 is accepted. Any other first digit
                    // clears the field and shows an alert.
                    if (edt_text_mobile_no.getText().toString().length() == 1) {
                        if (edt_text_mobile_no.getText().toString().equals("6") || edt_text_mobile_no.getText().toString().equals("7") || edt_text_mobile_no.getText().toString().equals("8") || edt_text_mobile_no.getText().toString().equals("9")) {

                        } else {
                            showAlertOk(getResources().getString(R.string.message_mobile_no_start));

                            //Clear the Edit text
                            edt_text_mobile_no.setText("");
                            edt_text_mobile_no.requestFocus();
                        }
                    } else if (edt_text_mobile_no.getText().toString().length() == 10) {
                        if (edt_text_mobile_no.getText().toString().contains("999") || edt_text_mobile_no.getText().toString().contains("888") || edt_text_mobile_no.getText().toString().contains("777") || edt_text_mobile_no.getText().toString().contains("666") || edt_text_mobile_no.getText().toString().contains("555") || edt_text_mobile_no.getText().toString().contains("444") || edt_text_mobile_no.getText().toString().contains("333") || edt_text_mobile_no.getText().toString().contains("222") || edt_text_mobile_no.getText().toString().contains("111") || edt_text_mobile_no.getText().toString().contains("000")) {
                            showMessageYesNo(getResources().getString(R.string.message_mobile_no_correct));
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edt_text_pin_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // At a trimmed length of 6, a PIN of six identical digits such as "111111"
                    // raises an alert. The field is not cleared.
                    if (edt_text_pin_code.getText().toString().trim().length() == 6) {
                        if (edt_text_pin_code.getText().toString().contains("000000") || edt_text_pin_code.getText().toString().contains("111111") || edt_text_pin_code.getText().toString().contains("222222") || edt_text_pin_code.getText().toString().contains("333333") || edt_text_pin_code.getText().toString().contains("444444") || edt_text_pin_code.getText().toString().contains("555555") || edt_text_pin_code.getText().toString().contains("666666") || edt_text_pin_code.getText().toString().contains("777777") || edt_text_pin_code.getText().toString().contains("888888") || edt_text_pin_code.getText().toString().contains("999999")) {
                            showAlertOk(getResources().getString(R.string.message_correct_pincode));
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_text_survey_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Both branches do the same thing: any edit to the survey number empties the
                    // survey and owner spinners, so a lookup always matches the number now typed.
                    if (edt_text_survey_no.getText().toString().trim().length() >= 1) {
                        refreshSpinnerSurveyNo();
                        refreshSpinnerOwner();

                    } else if (edt_text_survey_no.getText().toString().trim().length() == 0) {
                        refreshSpinnerSurveyNo();
                        refreshSpinnerOwner();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    /**
     * Wires the four buttons. Capture validates the personal fields, get looks up survey numbers,
     * add appends an owner row, and register starts the check-then-upload chain.
     */
    private void buttonClickListeners() {

        btn_capture_address_proof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires every personal text field to be non-blank and the address-proof spinner
                // not to show the literal hint text before the camera opens.
                if (!edt_text_user_id.getText().toString().trim().equals("") && !edt_text_user_id.getText().toString().trim().equals(null) && !edt_text_farmer_name.getText().toString().trim().equals("") && !edt_text_farmer_name.getText().toString().trim().equals(null) && !edt_text_password.getText().toString().trim().equals("") && !edt_text_password.getText().toString().trim().equals(null) && !edt_text_confirm_password.getText().toString().trim().equals("") && !edt_text_confirm_password.getText().toString().trim().equals(null) && !edt_text_farmer_address.getText().toString().trim().equals("") && !edt_text_farmer_address.getText().toString().trim().equals(null) && !edt_text_pin_code.getText().toString().trim().equals("") && !edt_text_pin_code.getText().toString().trim().equals(null) && !edt_text_mobile_no.getText().toString().trim().equals("") && !edt_text_mobile_no.getText().toString().trim().equals(null) && !edt_text_address_proof.getText().toString().trim().equals("") && !edt_text_address_proof.getText().toString().trim().equals(null) && !spn_address_proof.getSelectedItem().equals("-Address Proof-")) {


                    // Uses the password fields as last stored by the confirm-password watcher.
                    if (!password.equals(confirmPassword)) {
                        showAlertOk(getResources().getString(R.string.message_password_missmatch));
                    } else {
                        // The mobile length must be at least 10; the field's own input limits are
                        // not visible here.
                        if (edt_text_mobile_no.getText().toString().trim().length() < 10) {
                            showAlertOk(getResources().getString(R.string.message_valid_mobile_no));
                        } else {
                            //Invoking the Camera for capturing farmer Photo
                            captureImage();
                        }
                    }


                } else {
                    showAlertOk(getResources().getString(R.string.message_fill_all_fields));
                }
            }
        });

        btn_get_survey_no_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the survey spinner before validation, so stale numbers from an earlier
                // lookup disappear even if the lookup does not run.
                refreshSpinnerSurveyNo();
                // The lookup needs non-null, non-zero district, taluk, hobli and village codes
                // plus a survey number. A code of 0 means the hint is selected.
                if (selectedDistrictCode != null && selectedTalukCode != null && selectedHobliCode != null && selectedVillageCode != null && (selectedDistrictCode != 0 && selectedTalukCode != 0 && selectedHobliCode != 0 && selectedVillageCode != 0) && !edt_text_survey_no.getText().toString().trim().equals(null) && !edt_text_survey_no.getText().toString().trim().equals("")) {
                    if (Internet.isAvailable(getApplicationContext())) {
                        new GetVillageSurveyNoDetails().execute();
                    } else {
                        //Here we display an alert with message displayed as 'Please Turn On the Internet'
                        showAlertOk(getResources().getString(R.string.turn_on_internet));
                    }
                } else {
                    showAlertOk(getResources().getString(R.string.message_select_all_details));
                }
            }
        });

        btn_add_survey_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Besides the location codes and survey text, an owner must be chosen and neither
                // spinner may show its literal hint text.
                if (selectedDistrictCode != null && selectedTalukCode != null && selectedHobliCode != null && selectedVillageCode != null && selectedOwnerPosition != null && (selectedOwnerPosition != 0 && selectedDistrictCode != 0 && selectedTalukCode != 0 && selectedHobliCode != 0 && selectedVillageCode != 0) && !edt_text_survey_no.getText().toString().trim().equals(null) && !edt_text_survey_no.getText().toString().trim().equals("") && !spn_survey_no.getSelectedItem().equals("Survey No") && !spn_owner_name.getSelectedItem().equals("Owner")) {

                    // Rejects a duplicate row. An owner counts as already added when owner number,
                    // land id, village, hobli, taluk and district all compare equal.
                    Boolean flag = true;
                    for (MasterOwner data : lstMasterOwners) {
                        if (selectedOwner.getOwner_no().compareTo(data.getOwner_no()) == 0 && selectedOwner.getLandId().compareTo(data.getLandId()) == 0 && selectedOwner.getVillageId().compareTo(data.getVillageId()) == 0 && selectedOwner.getHobliId().compareTo(data.getHobliId()) == 0 && selectedOwner.getTalukId().compareTo(data.getTalukId()) == 0 && selectedOwner.getDistrictId().compareTo(data.getDistrictId()) == 0) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag == true) {
                        // lstMasterOwners is the master list. masterOwners is refreshed from it
                        // because the table and its Delete handlers read masterOwners by index.
                        lstMasterOwners.add(selectedOwner);
                        masterOwners.clear();
                        masterOwners.addAll(lstMasterOwners);
                        createTableAddedSurveyNos();
                    }

                    // Resets the survey spinner to its hint, which also resets the owner choice
                    // through the survey listener.
                    spn_survey_no.setSelection(0);

                } else {
                    showAlertOk(getResources().getString(R.string.message_select_all_details));
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Besides location codes and survey text, a CHSC centre must be chosen (code not
                // 0) before registering.
                if (selectedDistrictCode != null && selectedTalukCode != null && selectedHobliCode != null && selectedVillageCode != null && selectedChscCode != null && (selectedDistrictCode != 0 && selectedTalukCode != 0 && selectedHobliCode != 0 && selectedVillageCode != 0 && selectedChscCode != 0) && !edt_text_survey_no.getText().toString().trim().equals(null) && !edt_text_survey_no.getText().toString().trim().equals("")) {
                    // tableHeader is 1 when no owner rows exist, because createTableAddedSurveyNos
                    // resets it to 1 and adds one per row.
                    if (tableHeader == 1) {
                        showAlertOk(getResources().getString(R.string.message_button_submit_registration));
                    } else {
                        if (Internet.isAvailable(getApplicationContext())) {
                            // buttonClick tells the id check, and then the mobile check, to
                            // continue to the upload instead of stopping after validation.
                            refreshSpinnerSurveyNo();
                            buttonClick = true;
                            new checkWhetherUserExistsOrNot().execute();
                        } else {
                            //Here we display an alert with message displayed as 'Please Turn On the Internet'
                            showAlertOk(getResources().getString(R.string.turn_on_internet));
                        }
                    }
                } else {
                    showAlertOk(getResources().getString(R.string.message_select_all_details));
                }
            }
        });

    }


    /**
     * Starts the camera app with an output file. The picture is processed in onActivityResult once
     * the camera returns.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // This call must come first: getOutputMediaFile sets imageFile and filepath1, which the
        // next lines and the upload depend on.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // From Android 7 a file: URI cannot be handed to another app, so a FileProvider
            // content URI is passed instead.
            imageUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }

        // EXTRA_OUTPUT makes the camera write the full-size image to the given URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Returns Uri
     */
    private Uri getOutputMediaFileUri(int type) {
        // Wraps the chosen file as a file: URI. This value becomes fileUri and is later decoded by
        // path.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image
     */
    private File getOutputMediaFile(int type) {
        // Builds the target under the external storage root in the CHSCUserImage folder, creating
        // the folder on first use.
        rootFolder = Environment.getExternalStorageDirectory().toString();
        File mediaStorageDir = new File(rootFolder, IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // A second mkdirs attempt; if the folder still cannot be made, null is returned and no
        // file is chosen.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Spaces become underscores and the user id is appended, so the name "first last" with id
        // "u1" gives "first_last_u1.jpg". The same id always maps to the same file name, so
        // retakes overwrite it.
        farmerName = edt_text_farmer_name.getText().toString().trim().replaceAll(" ", "_");
        farmerUin = edt_text_user_id.getText().toString().trim();
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            // imageFile is the absolute file, filepath1 the path relative to external storage, and
            // fileName1 the bare name that the FTP upload uses.
            imageFile = new File(mediaStorageDir.getPath() + File.separator
                    + farmerName + "_" + farmerUin + ".jpg");
            filepath1 = IMAGE_DIRECTORY_NAME + "/" + farmerName + "_" + farmerUin + ".jpg";
            fileName1 = farmerName + "_" + farmerUin + ".jpg";
            mediaFile = imageFile;
        } else {
            // Any type other than MEDIA_TYPE_IMAGE returns null.
            return null;
        }

        return mediaFile;
    }

    /**
     * Same folder and naming as getOutputMediaFile but with an ".img" extension and no type check.
     * It replaces imageFile but not filepath1 or fileName1.
     */
    private File getOutputMediaFileEncrypt(int type) {
        // External sdcard location
        rootFolder = Environment.getExternalStorageDirectory().toString();
        File mediaStorageDir = new File(rootFolder, IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        farmerName = edt_text_farmer_name.getText().toString().trim().replaceAll(" ", "_");
        farmerUin = edt_text_user_id.getText().toString().trim();
        File mediaFile;

        imageFile = new File(mediaStorageDir.getPath() + File.separator
                + farmerName + "_" + farmerUin + ".img");
        mediaFile = imageFile;

        return mediaFile;


    }

    /**
     * Finds every view, adds input filters, and attaches an adapter to each spinner. The taluk,
     * hobli, village, CHSC and address-proof lists start empty until data arrives.
     */
    private void initializeAllWidgets() {
        edt_text_user_id = (EditText) findViewById(R.id.edt_text_user_id);
        // The id, password, survey-number and address-proof fields reject whitespace as well as
        // surrogate and symbol characters.
        edt_text_user_id.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        edt_text_password = (EditText) findViewById(R.id.edt_text_password);
        edt_text_password.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        edt_text_confirm_password = (EditText) findViewById(R.id.edt_text_confirm_password);
        edt_text_confirm_password.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        edt_text_farmer_name = (EditText) findViewById(R.id.edt_text_farmer_name);
        // The name and address fields use the filter variant that allows spaces between words.
        edt_text_farmer_name.setFilters(new InputFilter[]{new EmojiExcludeWithSpaceFilter()});
        edt_text_farmer_address = (EditText) findViewById(R.id.edt_text_farmer_address);
        edt_text_farmer_address.setFilters(new InputFilter[]{new EmojiExcludeWithSpaceFilter()});
        edt_text_pin_code = (EditText) findViewById(R.id.edt_text_pin_code);
        // The PIN and mobile fields get no filter here; the watchers check them instead.
        edt_text_mobile_no = (EditText) findViewById(R.id.edt_text_mobile_no);
        edt_text_survey_no = (EditText) findViewById(R.id.edt_text_survey_no);
        edt_text_survey_no.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        edt_text_address_proof = (EditText) findViewById(R.id.edt_text_address_proof);
        edt_text_address_proof.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        spn_address_proof = (Spinner) findViewById(R.id.spn_address_proof);
        spn_district = (Spinner) findViewById(R.id.spn_district);
        spn_taluk = (Spinner) findViewById(R.id.spn_taluk);
        spn_hobli = (Spinner) findViewById(R.id.spn_hobli);
        spn_village = (Spinner) findViewById(R.id.spn_village);
        spn_survey_no = (Spinner) findViewById(R.id.spn_survey_no);
        spn_owner_name = (Spinner) findViewById(R.id.spn_owner_name);
        spn_chsc = (Spinner) findViewById(R.id.spn_chsc);

        btn_capture_address_proof = (Button) findViewById(R.id.btn_address_proof);
        btn_get_survey_no_details = (Button) findViewById(R.id.btn_get_survey_no_details);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_add_survey_no = (Button) findViewById(R.id.btn_add_survey_no);

        img_view_address_proof = (ImageView) findViewById(R.id.img_view_address_proof);

        tableLayoutAddedSurveyNos = (TableLayout) findViewById(R.id.tableLayoutAddedSurveyNos);
        tableAddedSurveyNos = (TableLayout) findViewById(R.id.tableAddedSurveyNos);


        addressProofList = new ArrayList<String>();
        districtList = new ArrayList<String>();
        talukList = new ArrayList<String>();
        hobliList = new ArrayList<String>();
        villageList = new ArrayList<String>();
        ownerList = new ArrayList<String>();
        surveyList = new ArrayList<String>();
        surnocList = new ArrayList<String>();
        hissaList = new ArrayList<String>();
        chscList = new ArrayList<String>();

        addressProofList.clear();
        districtList.clear();
        talukList.clear();
        hobliList.clear();
        villageList.clear();
        ownerList.clear();
        surveyList.clear();
        surnocList.clear();
        hissaList.clear();
        chscList.clear();

        // All adapters share one pattern: a simple item layout, a one-line dropdown, and the
        // String list as backing data.
        adapterAddressProof = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, addressProofList);
        adapterAddressProof.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_address_proof.setAdapter(adapterAddressProof);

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

        // The survey spinner starts with its hint followed by any survey numbers already held,
        // which is none on a fresh start.
        surveyList.add(getResources().getString(R.string.hint_text_survey_no));
        surveyList.addAll(surveyNoList);
        adapterSurveyNo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, surveyList);
        adapterSurveyNo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_survey_no.setAdapter(adapterSurveyNo);

        // The owner spinner also begins with its hint, so position 0 is valid before any lookup.
        ownerList.add(getResources().getString(R.string.hint_text_owner));
        adapterOwner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ownerList);
        adapterOwner.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_owner_name.setAdapter(adapterOwner);

        adapterChscMaster = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, chscList);
        adapterChscMaster.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_chsc.setAdapter(adapterChscMaster);

    }


    /**
     * Sets the enabled state of every input after the user id and name. True unlocks the form
     * after a successful id check.
     */
    private void enableTheValues(boolean flag) {
        edt_text_password.setEnabled(flag);
        edt_text_confirm_password.setEnabled(flag);
        edt_text_farmer_address.setEnabled(flag);
        edt_text_pin_code.setEnabled(flag);
        edt_text_mobile_no.setEnabled(flag);
        spn_address_proof.setEnabled(flag);
        btn_capture_address_proof.setEnabled(flag);
        spn_district.setEnabled(flag);
        spn_taluk.setEnabled(flag);
        spn_hobli.setEnabled(flag);
        spn_village.setEnabled(flag);
        btn_get_survey_no_details.setEnabled(flag);
        spn_survey_no.setEnabled(flag);
        spn_owner_name.setEnabled(flag);
        btn_add_survey_no.setEnabled(flag);
        btn_register.setEnabled(flag);


    }

    /**
     * Same controls as enableTheValues; called with false when the id already exists, so only the
     * id and name stay editable.
     */
    private void disableTheValues(boolean flag) {
        edt_text_password.setEnabled(flag);
        edt_text_confirm_password.setEnabled(flag);
        edt_text_farmer_address.setEnabled(flag);
        edt_text_pin_code.setEnabled(flag);
        edt_text_mobile_no.setEnabled(flag);
        spn_address_proof.setEnabled(flag);
        btn_capture_address_proof.setEnabled(flag);
        spn_district.setEnabled(flag);
        spn_taluk.setEnabled(flag);
        spn_hobli.setEnabled(flag);
        spn_village.setEnabled(flag);
        btn_get_survey_no_details.setEnabled(flag);
        spn_survey_no.setEnabled(flag);
        spn_owner_name.setEnabled(flag);
        btn_add_survey_no.setEnabled(flag);
        btn_register.setEnabled(flag);


    }

    /**
     * Toggles the controls after the mobile field, leaving personal details editable so a
     * different number can be entered.
     */
    private void enableForMobile(boolean flag) {

        btn_capture_address_proof.setEnabled(flag);
        spn_district.setEnabled(flag);
        spn_taluk.setEnabled(flag);
        spn_hobli.setEnabled(flag);
        spn_village.setEnabled(flag);
        btn_get_survey_no_details.setEnabled(flag);
        spn_survey_no.setEnabled(flag);
        spn_owner_name.setEnabled(flag);
        btn_add_survey_no.setEnabled(flag);
        btn_register.setEnabled(flag);

    }


    /**
     * Sets up the cascade. District fills taluks; taluk fills hobli and CHSC centres; hobli
     * downloads villages; village clears the survey number; survey fills owners. Each hint choice
     * resets the code to 0 and empties the level below.
     */
    private void allSpinnersSelectionListener() {
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is stored for every selection and later passed to the owner parser
                // along with the other names.
                selectedDistrictName = spn_district.getSelectedItem().toString();

                if (spn_district.getSelectedItemPosition() != 0) {
                    // The alert appears only when name, address, PIN and mobile are all empty. If
                    // any one is filled, the district is accepted.
                    if (edt_text_farmer_name.getText().toString().trim().isEmpty() && edt_text_farmer_address.getText().toString().trim().isEmpty() && edt_text_pin_code.getText().toString().trim().isEmpty() && edt_text_mobile_no.getText().toString().trim().isEmpty()) {
                        showAlertOk(getResources().getString(R.string.message_fill_farmer_details_before_selecting_district));
                    } else {
                        // Clears taluks first, then reparses them from the master response for
                        // this district's code.
                        refreshSpninnerTaluk();
                        selectedDistrictPosition = spn_district.getSelectedItemPosition();
                        MasterDistrict masterDistrict = districtDataMap.get(selectedDistrictPosition - 1);
                        selectedDistrictCode = masterDistrict.getDistrictId();
                        talukDataList = parser.getTalukData(response, selectedDistrictCode);
                        bindTalukSpinner();
                    }
                } else {
                    // Choosing the hint sets the code to 0. The button checks treat 0 as "not
                    // selected".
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
                selectedTalukName = spn_taluk.getSelectedItem().toString();

                if (spn_taluk.getSelectedItemPosition() != 0) {
                    // Hobli and CHSC lists are both cleared, then both refilled from the master
                    // response using district and taluk codes.
                    refreshSpinnerHobli();
                    refreshSpinnerChsc();
                    selectedTalukPosition = spn_taluk.getSelectedItemPosition();
                    MasterTaluk masterTaluk = talukDataMap.get(selectedTalukPosition - 1);
                    selectedTalukCode = masterTaluk.getTalukId();
                    // Depends on selectedDistrictCode from the district listener; the district
                    // must be chosen first.
                    hobliDataList = parser.getHobliData(response, selectedDistrictCode, selectedTalukCode);
                    chscRegisters = parser.getChscData(response, selectedDistrictCode, selectedTalukCode);

                    bindHobliSpinner();
                    bindChscSpinner();
                } else {
                    selectedTalukCode = 0;
                    selectedTalukPosition = 0;
                    refreshSpinnerHobli();
                    refreshSpinnerChsc();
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
                    // Villages are not in the master response. Each hobli choice starts a network
                    // download that fills the village spinner.
                    refreshSpinnerVillage();
                    selectedHobliPosition = spn_hobli.getSelectedItemPosition();
                    MasterHobli masterHobli = hobliDataMap.get(selectedHobliPosition - 1);
                    selectedHobliCode = masterHobli.getHobliId();
                    if (Internet.isAvailable(getApplicationContext())) {
                        new DownloadVillageMaster().execute();
                    } else {
                        //Here we display an alert with message displayed as 'Please Turn On the Internet'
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
                    // Clearing the survey text fires its watcher, which empties the survey and
                    // owner spinners for the new village.
                    edt_text_survey_no.getText().clear();
                    selectedVillagePosition = spn_village.getSelectedItemPosition();
                    MasterVillage masterVillage = villageDataMap.get(selectedVillagePosition - 1);
                    selectedVillageCode = masterVillage.getVillageId();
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

        spn_chsc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedChscName = spn_chsc.getSelectedItem().toString();

                // Stores the CHSC code sent as ChscCode at registration; 0 marks the hint.
                if (spn_chsc.getSelectedItemPosition() != 0) {
                    selectedChscPosition = spn_chsc.getSelectedItemPosition();
                    ChscRegister chscRegister = chscRegisterMap.get(selectedChscPosition - 1);
                    selectedChscCode = chscRegister.getChscId();
                } else {
                    selectedChscCode = 0;
                    selectedChscPosition = 0;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spn_survey_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSurveyNoText = (String) spn_survey_no.getSelectedItem();

                // Owners are parsed from the last survey response, matched by the chosen survey
                // text and the four location names.
                if (spn_survey_no.getSelectedItemPosition() != 0) {
                    refreshSpinnerOwner();
                    ownerDataList = parser.getAllOwners(surveyNoresponse, selectedSurveyNoText, selectedDistrictName, selectedTalukName, selectedHobliName, selectedVillageName);
                    bindOwnerSpinner();
                } else {
                    // The hint sets selectedSurveyNo to 0 and empties the owner list.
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
                String selectedOwnerText = (String) spn_owner_name.getSelectedItem();

                if (spn_owner_name.getSelectedItemPosition() != 0) {
                    selectedOwnerPosition = spn_owner_name.getSelectedItemPosition();
                    selectedOwner = new MasterOwner();
                    // The owner comes from the map at position minus one; the object created on
                    // the line before is discarded.
                    selectedOwner = ownerDataMap.get(selectedOwnerPosition - 1);
                } else {
                    // The hint clears the owner, and the add button rejects position 0.
                    selectedOwnerPosition = 0;
                    selectedOwner = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spn_address_proof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedAdharText = (String) spn_address_proof.getSelectedItem();

                // Stores the chosen address-proof record and its id, which is sent as IDCardType
                // at registration.
                if (spn_address_proof.getSelectedItemPosition() != 0) {
                    selectedAddressProofPosition = spn_address_proof.getSelectedItemPosition();
                    selectedAdharProof = addressProofDataMap.get(selectedAddressProofPosition - 1);
                    selectedAddressProofCode = selectedAdharProof.getAddressProofId();
                } else {
                    selectedAddressProofPosition = 0;
                    selectedAdharProof = null;
                    selectedAddressProofCode = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Empties the CHSC list without re-adding a hint. bindChscSpinner adds the hint back when
     * taluk data is parsed.
     */
    private void refreshSpinnerChsc() {
        spn_chsc.setSelection(0);
        chscList.clear();
        adapterChscMaster.notifyDataSetChanged();
    }


    /**
     * Rebuilds the CHSC spinner as a hint followed by one name per record, storing record i under
     * key i so position p maps to key p - 1.
     */
    private void bindChscSpinner() {
        chscList.clear();
        chscList.add(getResources().getString(R.string.hintSpinnerHiringCenter));
        chscRegisterMap.clear();

        if (chscRegisters != null && chscRegisters.size() > 0) {
            for (int i = 0; i < chscRegisters.size(); i++) {
                ChscRegister data = chscRegisters.get(i);
                chscRegisterMap.put(i, data);
                chscList.add(data.getChscName());
            }
        }
        adapterChscMaster.notifyDataSetChanged();
    }

    /**
     * Same rebuild for districts, using the district name getter for the labels. Called after the
     * master download.
     */
    private void bindDistrictSpinner() {
        districtList.clear();
        districtList.add(getResources().getString(R.string.hintDistrict));
        districtDataMap.clear();

        if (districtDataList != null && districtDataList.size() > 0) {
            for (int i = 0; i < districtDataList.size(); i++) {
                MasterDistrict data = districtDataList.get(i);
                districtDataMap.put(i, data);
                districtList.add(data.getDistrictNameKn());
            }
        }
        adapterDistrict.notifyDataSetChanged();
    }

    /**
     * Same rebuild for taluks from talukDataList. An empty or null list leaves just the hint.
     */
    private void bindTalukSpinner() {
        talukList.clear();
        talukList.add(getResources().getString(R.string.hintTaluk));
        talukDataMap.clear();

        if (talukDataList != null && talukDataList.size() > 0) {
            for (int i = 0; i < talukDataList.size(); i++) {
                MasterTaluk data = talukDataList.get(i);
                talukDataMap.put(i, data);
                talukList.add(data.getTalukNameKn());
            }
        }
        adapterTaluk.notifyDataSetChanged();
    }


    /**
     * Same rebuild for hobli from hobliDataList.
     */
    private void bindHobliSpinner() {
        hobliList.clear();
        hobliList.add(getResources().getString(R.string.hintHobli));
        hobliDataMap.clear();

        if (hobliDataList != null && hobliDataList.size() > 0) {
            for (int i = 0; i < hobliDataList.size(); i++) {
                MasterHobli data = hobliDataList.get(i);
                hobliDataMap.put(i, data);
                hobliList.add(data.getHobliNameKn());
            }
        }
        adapterHobli.notifyDataSetChanged();
    }


    /**
     * Same rebuild for villages from villageDataList, called after each village download.
     */
    private void bindVillageSpinner() {
        villageList.clear();
        villageList.add(getResources().getString(R.string.hintVillage));
        villageDataMap.clear();

        if (villageDataList != null && villageDataList.size() > 0) {
            for (int i = 0; i < villageDataList.size(); i++) {
                MasterVillage data = villageDataList.get(i);
                villageDataMap.put(i, data);
                villageList.add(data.getVillageNameKn());
            }
        }
        adapterVillage.notifyDataSetChanged();


    }


    /**
     * Same rebuild for owners, labelled by owner name. The add button takes its owner from
     * ownerDataMap.
     */
    private void bindOwnerSpinner() {
        ownerList.clear();
        ownerList.add(getResources().getString(R.string.hint_text_owner));
        ownerDataMap.clear();

        if (ownerDataList != null && ownerDataList.size() > 0) {
            for (int i = 0; i < ownerDataList.size(); i++) {
                MasterOwner data = ownerDataList.get(i);
                ownerDataMap.put(i, data);
                ownerList.add(data.getOwnerName());
            }
        }
        adapterOwner.notifyDataSetChanged();
    }

    /**
     * Same rebuild for address-proof types from the master download.
     */
    private void bindAddressProofSpinner() {
        addressProofList.clear();
        addressProofList.add(getResources().getString(R.string.hint_text_address_proof));
        addressProofDataMap.clear();

        if (addressProofDataList != null && addressProofDataList.size() > 0) {
            for (int i = 0; i < addressProofDataList.size(); i++) {
                MasterAddressProof data = addressProofDataList.get(i);
                addressProofDataMap.put(i, data);
                addressProofList.add(data.getAddressProof());
            }
        }
        adapterAddressProof.notifyDataSetChanged();
    }

    /**
     * Resets the selection before clearing, so the spinner does not point past the end of the
     * shrinking list. The rebind then leaves only the hint.
     */
    private void refreshSpninnerTaluk() {
        spn_taluk.setSelection(0);
        talukDataList.clear();
        bindTalukSpinner();
    }

    /**
     * Same reset for hobli. The CHSC list is reset separately by its own method.
     */
    private void refreshSpinnerHobli() {
        spn_hobli.setSelection(0);
        hobliDataList.clear();
        bindHobliSpinner();
    }

    private void refreshSpinnerVillage() {
        spn_village.setSelection(0);
        villageDataList.clear();
        bindVillageSpinner();
    }

    /**
     * Leaves only the survey hint. surveyNoList itself is not touched here.
     */
    private void refreshSpinnerSurveyNo() {
        spn_survey_no.setSelection(0);
        surveyList.clear();
        surveyList.add(getResources().getString(R.string.hint_text_survey_no));
        adapterSurveyNo.notifyDataSetChanged();
    }

    /**
     * Leaves only the owner hint. ownerDataMap keeps its old entries until the next
     * bindOwnerSpinner.
     */
    private void refreshSpinnerOwner() {
        spn_owner_name.setSelection(0);
        ownerList.clear();
        ownerList.add(getResources().getString(R.string.hint_text_owner));
        adapterOwner.notifyDataSetChanged();
    }

    /**
     * Empties the address-proof list before the master download refills it.
     */
    private void refreshSpinnerAddressProof() {
        spn_address_proof.setSelection(0);
        addressProofList.clear();
        adapterAddressProof.notifyDataSetChanged();
    }

    /**
     * Modal one-button alert that cannot be dismissed by touching outside. The OK handler is
     * empty, so the button only closes the dialog.
     */
    private void showAlertOk(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        //Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.title_message));
        //Setting the Dialogue Message
        alertDialog.setMessage(message);
        alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
        //showing alert dialog
        alertDialog.show();

    }

    /**
     * Two-button prompt that cannot be cancelled. Both Yes and No only close it, so it changes
     * nothing in the form.
     */
    private void showMessageYesNo(String message) {
        //create a dialog box

        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        //set title
        alertDialog.setTitle("Message :");
        //set message
        alertDialog
                .setMessage(message);
        alertDialog
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        //set cancelable to false
        alertDialog.setCancelable(false);
        //show message to user
        alertDialog.show();
    }

    /**
     * Rebuilds the whole table from masterOwners on every add or delete: the header, one row per
     * owner, and a Delete cell per row.
     */
    private void createTableAddedSurveyNos() {

        if (masterOwners != null && masterOwners.size() > 0) {
            tableLayoutAddedSurveyNos.setVisibility(View.VISIBLE);
            tableAddedSurveyNos.removeAllViews();
            // Counting restarts at 1 for the header, so after the loop tableHeader equals 1 plus
            // the number of rows; two owners give 3.
            tableHeader = 1;

            if (tableHeader == 1) {
                // The header reuses the data row layout with a black background and white titles.
                TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.added_survey_no_row, null, false);

                final TextView cellOne = (TextView) row.findViewById(R.id.textView1);
                final TextView cellTwo = (TextView) row.findViewById(R.id.textView2);
                final TextView cellThree = (TextView) row.findViewById(R.id.textView3);
                final TextView cellFour = (TextView) row.findViewById(R.id.textView4);
                final TextView cellFive = (TextView) row.findViewById(R.id.textView5);
                final TextView cellSix = (TextView) row.findViewById(R.id.textView6);


                cellOne.setSingleLine(false);
                cellTwo.setSingleLine(true);
                cellThree.setSingleLine(true);
                cellFour.setSingleLine(true);
                cellFive.setSingleLine(false);
                cellSix.setSingleLine(true);

                cellOne.setBackgroundColor(Color.BLACK);
                cellTwo.setBackgroundColor(Color.BLACK);
                cellThree.setBackgroundColor(Color.BLACK);
                cellFour.setBackgroundColor(Color.BLACK);
                cellFive.setBackgroundColor(Color.BLACK);
                cellSix.setBackgroundColor(Color.BLACK);

                cellOne.setText(getResources().getString(R.string.title_district));
                cellTwo.setText(getResources().getString(R.string.title_taluk));
                cellThree.setText(getResources().getString(R.string.title_village));
                cellFour.setText(getResources().getString(R.string.title_surveyno));
                cellFive.setText(getResources().getString(R.string.title_owner));
                cellSix.setText(getResources().getString(R.string.title_delete));

                cellOne.setTextColor(Color.WHITE);
                cellTwo.setTextColor(Color.WHITE);
                cellThree.setTextColor(Color.WHITE);
                cellFour.setTextColor(Color.WHITE);
                cellFive.setTextColor(Color.WHITE);
                cellSix.setTextColor(Color.WHITE);

                tableAddedSurveyNos.addView(row);
            }


            for (int i = 0; i < masterOwners.size(); i++) {

                // One increment per data row; the register button reads this count to tell an
                // empty table from a filled one.
                tableHeader = tableHeader + 1;
                TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.added_survey_no_row, null, false);

                final TextView cellOne = (TextView) row.findViewById(R.id.textView1);
                final TextView cellTwo = (TextView) row.findViewById(R.id.textView2);
                final TextView cellThree = (TextView) row.findViewById(R.id.textView3);
                final TextView cellFour = (TextView) row.findViewById(R.id.textView4);
                final TextView cellFive = (TextView) row.findViewById(R.id.textView5);
                final TextView cellSix = (TextView) row.findViewById(R.id.textView6);
                // The hidden cell stores the row's index as text, so the click handler finds its
                // owner without capturing the loop variable.
                final TextView cellHidden = (TextView) row.findViewById(R.id.textView7);


                cellOne.setSingleLine(false);
                cellTwo.setSingleLine(true);
                cellThree.setSingleLine(true);
                cellFour.setSingleLine(true);
                cellFive.setSingleLine(true);
                cellSix.setSingleLine(true);

                cellOne.setBackgroundColor(Color.WHITE);
                cellTwo.setBackgroundColor(Color.WHITE);
                cellThree.setBackgroundColor(Color.WHITE);
                cellFour.setBackgroundColor(Color.WHITE);
                cellFive.setBackgroundColor(Color.WHITE);
                cellSix.setBackgroundColor(Color.WHITE);


                cellSix.setTextColor(Color.BLUE);

                cellOne.setText(masterOwners.get(i).getDistrictName());
                cellTwo.setText(masterOwners.get(i).getTalukName());
                cellThree.setText(masterOwners.get(i).getVillageName());
                cellFour.setText(masterOwners.get(i).getSurveyNo());
                cellFive.setText(masterOwners.get(i).getOwnerName());
                cellSix.setText("Delete");
                // Hidden cell keeps the row index for the delete action
                cellHidden.setText(i + "");


                cellSix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index refers to masterOwners as it was when the table was drawn. The
                        // table is redrawn after every change, so the indexes stay in step.
                        selectedRow = Integer.parseInt(cellHidden.getText().toString());

                        masterOwnerToDelete = masterOwners.get(selectedRow);

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Register.this);
                        builder.setTitle(getResources().getString(R.string.title_message));
                        builder.setMessage(getResources().getString(R.string.alertmsgDeleteselectedsurveyNo) + "\n" + masterOwnerToDelete.getOwnerName() + "\n" + masterOwnerToDelete.getSurveyNo());
                        builder.setPositiveButton(getResources().getString(R.string.alertbtnyes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Removes the chosen owner from the master list, mirrors the
                                // result into masterOwners and redraws. An emptied list hides the
                                // table and resets tableHeader.
                                lstMasterOwners.remove(masterOwnerToDelete);
                                masterOwners.clear();
                                masterOwners.addAll(lstMasterOwners);
                                createTableAddedSurveyNos();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.alertbtnno), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                });

                tableAddedSurveyNos.addView(row);
            }
        } else {
            // With no owners the table is hidden and tableHeader goes back to 1, which blocks
            // registration.
            tableLayoutAddedSurveyNos.setVisibility(View.GONE);
            tableAddedSurveyNos.removeAllViews();
            tableHeader = 1;
        }

    }

    //To prevent the entering of Emojis
    private class EmojiExcludeFilter implements InputFilter {
        /**
         * Rejects the whole inserted chunk if any character is a surrogate, an "other symbol" or
         * whitespace. Returning "" drops the chunk; returning null keeps it. Pasting "ab c"
         * therefore inserts nothing.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL || Character.isWhitespace(source.charAt(i))) {

                    return "";

                }
            }
            return null;
        }
    }

    /**
     * Same as EmojiExcludeFilter but whitespace passes, so "ab c" is kept.
     */
    private class EmojiExcludeWithSpaceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {

                    return "";

                }
            }
            return null;
        }
    }

    /**
     * Looser filter that rejects a chunk only when it contains a surrogate character.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {

                int type = Character.getType(source.charAt(index));

                if (type == Character.SURROGATE) {
                    return "";
                }
            }

            return null;
        }
    };

    //To check whether the user exists or not
    public class checkWhetherUserExistsOrNot extends AsyncTask<String, Void, String> {
        /**
         * Holds the reduced answer: "New User", "Already Registered User" or "Error".
         */
        String userExistResponse = null;

        @Override
        protected void onPreExecute() {
            // Each task replaces the shared progressDialog field. Its onPostExecute dismisses
            // whatever dialog the field holds at that point.
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);
            // The id is read on the UI thread before the request, because doInBackground must not
            // touch views.
            userId = edt_text_user_id.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                // The server reply is reduced by substring: "New User" for a free id, "User Exist"
                // for a taken one, and anything else becomes "Error".
                userExistResponse = restClient.doGet("api/CHSCAPI/IsFarmerExists?LanguageId=" + languageid + "&userId=" + userId);
                if (userExistResponse.trim().contains("New User")) {
                    userExistResponse = "New User";
                } else if (userExistResponse.trim().contains("User Exist")) {
                    userExistResponse = "Already Registered User";
                } else {
                    userExistResponse = "Error";
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including a null reply failing on trim, ends as "Error", which
                // shows the retry dialog.
                userExistResponse = "Error";
            }

            return userExistResponse;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);

            // A taken id clears the field, refocuses it with the keyboard, and locks the rest of
            // the form.
            if (result.trim().equalsIgnoreCase("Already Registered User")) {

                //Clear the uin field and ask to re-enter with different uin
                edt_text_user_id.setText("");
                edt_text_user_id.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_text_user_id, InputMethodManager.SHOW_IMPLICIT);
                showAlertOk(getResources().getString(R.string.message_id_exist));
                disableTheValues(false);


            } else if (result.trim().equalsIgnoreCase("New User")) {
                // A free id unlocks the form. During a register press the chain continues to the
                // mobile check.
                enableTheValues(true);
                if (buttonClick == true) {
                    new checkWhetherPhoneExistsOrNot().execute();
                }
                //Proceed with entering the rest of the details


            } else if (result.trim().equalsIgnoreCase("Error")) {
                //ask to retry connecting

                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_checkWhetherUserExistsOrNot));
                // OK on the error dialog runs the id check again with the current field value.
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                new checkWhetherUserExistsOrNot().execute();
                            }
                        });
                //showing alert dialog
                alertDialog.show();
                Toast.makeText(getApplicationContext(), "Issue in Verifying the User Exists", Toast.LENGTH_LONG).show();
            } else if (result.trim().equalsIgnoreCase("Space in uin")) {
                edt_text_user_id.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_text_user_id, InputMethodManager.SHOW_IMPLICIT);
                showAlertOk(getResources().getString(R.string.message_id_exist));
                disableTheValues(false);
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_checkWhetherUserExistsOrNot));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                new checkWhetherUserExistsOrNot().execute();
                            }
                        });
                //showing alert dialog
                alertDialog.show();

            }
        }
    }


    /**
     * Mobile counterpart of the id check. Its "New User" result is also the point where the
     * register chain reaches the upload.
     */
    public class checkWhetherPhoneExistsOrNot extends AsyncTask<String, Void, String> {
        String userExistResponse = null;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);
            userMobile = edt_text_mobile_no.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                // The reply is reduced the same way: "New MobileNo" means free, "MobileNo Exists"
                // means taken, anything else is "Error".
                userExistResponse = restClient.doGet("api/CHSCAPI/IsFarmerMobileExists?MobileNo=" + userMobile);
                if (userExistResponse.trim().contains("New MobileNo")) {
                    userExistResponse = "New User";
                } else if (userExistResponse.trim().contains("MobileNo Exists")) {
                    userExistResponse = "Already Registered User";
                } else {
                    userExistResponse = "Error";
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                userExistResponse = "Error";
            }

            return userExistResponse;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);

            if (result.trim().equalsIgnoreCase("Already Registered User")) {

                //Clear the mobile number field and ask to re-enter a different number
                edt_text_mobile_no.setText("");
                edt_text_mobile_no.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_text_mobile_no, InputMethodManager.SHOW_IMPLICIT);
                showAlertOk(getResources().getString(R.string.message_phone_exist));
                // A taken number disables only the controls after the mobile field, so the user
                // can type another number.
                enableForMobile(false);


            } else if (result.trim().equalsIgnoreCase("New User")) {
                enableForMobile(true);

                // buttonClick is cleared first so that a later focus-driven check does not trigger
                // a second upload.
                if (buttonClick == true) {
                    //Proceed with entering the rest of the details
                    buttonClick = false;
                    userId = edt_text_user_id.getText().toString().trim();
                    // Spaces in name and address are replaced by "^^", so "first last" is sent as
                    // "first^^last".
                    farmerName = edt_text_farmer_name.getText().toString().trim().replaceAll(" ", "^^");
                    farmerAddress = edt_text_farmer_address.getText().toString().trim().replaceAll(" ", "^^");
                    pinCode = edt_text_pin_code.getText().toString().trim();
                    mobileNo = edt_text_mobile_no.getText().toString().trim();
                    idCardNo = edt_text_address_proof.getText().toString().trim();
                    password = edt_text_password.getText().toString().trim();
                    // save the record
                    new uploadPhotoWithData().execute();

                }


            } else if (result.trim().equalsIgnoreCase("Error")) {
                //ask to retry connecting

                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_checkWhetherUserExistsOrNot));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                new checkWhetherPhoneExistsOrNot().execute();
                            }
                        });
                //showing alert dialog
                alertDialog.show();
                Toast.makeText(getApplicationContext(), "Issue in Verifying the User Exists", Toast.LENGTH_LONG).show();
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_checkWhetherUserExistsOrNot));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                new checkWhetherPhoneExistsOrNot().execute();
                            }
                        });
                //showing alert dialog
                alertDialog.show();

            }
        }
    }


    //Download the master details: DistrictList, AddressProof
    public class DownloadMasterTables extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);
            // The address-proof list is emptied before the request, so a retry does not show stale
            // entries.
            refreshSpinnerAddressProof();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The reply is kept in the response field, because taluk, hobli and CHSC parsing reuse
            // it on later selections.
            response = restClient.doGet("api/CHSCAPI/GetMasterDetails?LanguageId=" + languageid);
            String result = "";

            System.out.println("Response In Login :" + response);

            // Success means the reply contains "DistrictMaster"; otherwise the lists keep their
            // previous contents and "" is returned.
            if (response.contains("DistrictMaster")) {
                districtDataList = parser.getAllDistrictData(response);
                addressProofDataList = parser.getAllAddressProofData(response);
                result = "success";
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Binds both spinners even on failure, leaving hint-only lists, and then offers a
            // retry.
            bindDistrictSpinner();
            bindAddressProofSpinner();

            if (result.equalsIgnoreCase("success")) {

            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_DownloadMasterTables));
                // OK starts a new download. An AsyncTask instance runs once, so a new one is
                // created.
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new DownloadMasterTables().execute();
                            }
                        });
                //showing alert dialog
                alertDialog.show();
            }

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    //Download the Village list of the selected hobli
    public class DownloadVillageMaster extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            // A local variable here keeps the master response field intact for later taluk, hobli
            // and CHSC parsing. The codes come from the current selections.
            String response = restClient.doPostUrl("api/CHSCAPI/GetVillageList?LanguageId=" + languageid + "&DistrictCode=" + selectedDistrictCode + "&TalukCode=" + selectedTalukCode + "&HobliCode=" + selectedHobliCode);

            // A reply containing "VillageMaster" is parsed into villageDataList; any other reply
            // leaves the old list, which is bound anyway.
            if (response.contains("VillageMaster")) {
                villageDataList = parser.getVillageData(response);

                result = "success";
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Binding happens before the success check, so a failure still leaves a hint-only or
            // previous village list.
            bindVillageSpinner();
            if (result.equalsIgnoreCase("success")) {

            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_DownloadVillageMaster));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // OK retries with the codes selected at retry time.
                                new DownloadVillageMaster().execute();
                            }
                        });
                //showing alert dialog
                alertDialog.show();
            }

        }
    }


    //To Download THe Survey No Details
    public class GetVillageSurveyNoDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);
            refreshSpinnerSurveyNo();
            // The survey field must hold a plain decimal integer, for example "45", for
            // Integer.valueOf; the value is sent as SurveyNo.
            selectedSurveyNo = Integer.valueOf(edt_text_survey_no.getText().toString());
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            // The reply is kept in surveyNoresponse so that the survey spinner can later parse
            // owners from it.
            surveyNoresponse = restClient.doPostUrl("api/CHSCAPI/GetVillageSurveyNoList?LanguageId=" + languageid + "&DistrictCode=" + selectedDistrictCode + "&TalukCode=" + selectedTalukCode + "&HobliCode=" + selectedHobliCode + "&VillageCode=" + selectedVillageCode + "&SurveyNo=" + selectedSurveyNo);
            surveyNoList.clear();

            if (surveyNoresponse.contains("SurveyNoDetails")) {
                // surveyNoList is a Set, so repeated survey numbers in the reply collapse to one
                // entry and their order is not kept.
                surveyNoList = parser.getSurveyNos(surveyNoresponse);
                result = "success";
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            surveyList.clear();
            surveyList.add(getResources().getString(R.string.hint_text_survey_no));
            // A null set from the parser is replaced by an empty one, so later clear and addAll
            // calls have a set to work on.
            if (surveyNoList != null) {
                surveyList.addAll(surveyNoList);
            } else {
                surveyNoList = new HashSet<>();
            }
            // The spinner is reset to its hint after the list is rebuilt, so the user must pick a
            // number to load owners.
            spn_survey_no.setSelection(0);
            adapterSurveyNo.notifyDataSetChanged();

            if (result.equalsIgnoreCase("success")) {

            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_GetVillageSurveyNoDetails));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                //showing alert dialog
                alertDialog.show();
            }

        }
    }


    //To upload the captured farmer image
    public class GetFarmeruploadImage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);
            refreshSpinnerSurveyNo();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Re-encodes the captured file at quality 50 and sends it Base64-encoded as a URL
            // parameter.
            Bitmap bitmap = BitmapFactory.decodeFile((new File(fileUri.getPath())).getAbsolutePath());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            String imageEncode = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            surveyNoresponse = restClient.doPostUrl("api/CHSCAPI/GetFarmeruploadImage?Farmer_Image=" + imageEncode);
            surveyNoList.clear();

            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            adapterSurveyNo.notifyDataSetChanged();

            if (result.equalsIgnoreCase("success")) {

            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                //Setting the Dialogue Message
                alertDialog.setMessage(getResources().getString(R.string.err_GetVillageSurveyNoDetails));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                //showing alert dialog
                alertDialog.show();
            }
        }
    }


    //To Save the Farmer Registration Details
    public class confirmRegistration extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);
            userId = edt_text_user_id.getText().toString().trim();
            // Same field capture as the mobile task's register path: spaces become "^^" and other
            // values are trimmed.
            farmerName = edt_text_farmer_name.getText().toString().trim().replaceAll(" ", "^^");
            farmerAddress = edt_text_farmer_address.getText().toString().trim().replaceAll(" ", "^^");
            pinCode = edt_text_pin_code.getText().toString().trim();
            mobileNo = edt_text_mobile_no.getText().toString().trim();
            idCardNo = edt_text_address_proof.getText().toString().trim();
            password = edt_text_password.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectSurveyno = new JSONObject();
            List<MasterOwner> ownerLists = new ArrayList<>();
            // The owner rows are copied into a local list so that doInBackground iterates a list
            // the UI does not change.
            ownerLists.addAll(lstMasterOwners);
            String result = null;


            try {
                jsonObject.put("UserId", userId);
                jsonObject.put("farmerName", farmerName);
                jsonObject.put("password", password);
                jsonObject.put("address", farmerAddress);
                jsonObject.put("Street", "");
                jsonObject.put("Location", "");
                // District and taluk codes come from the first added row; the register guard
                // ensures at least one row exists.
                jsonObject.put("DistrictCode", ownerLists.get(0).getDistrictId());
                jsonObject.put("TalukCode", ownerLists.get(0).getTalukId());
                jsonObject.put("PINCODE", pinCode);
                jsonObject.put("mobileNo", mobileNo);
                jsonObject.put("EMail", "");
                jsonObject.put("IDCardType", selectedAddressProofCode);
                jsonObject.put("IDCard", idCardNo);
                // The photo is referenced by its relative path, for example
                // "CHSCUserImage/first_last_u1.jpg", not by its bytes.
                jsonObject.put("IDCardPhoto", filepath1);
                jsonObject.put("CreatedBy", "");
                jsonObject.put("AlternativeContactNo", "");
                jsonObject.put("ChscCode", selectedChscCode);

                JSONObject jsonObjectRegProof = new JSONObject();

                JSONArray arrayOfFarmers = new JSONArray();
                arrayOfFarmers.put(jsonObject);

                JSONArray arrayOfSurveyNo = new JSONArray();

                if (arrayOfSurveyNo != null) {
                    for (int i = 0; i < ownerLists.size(); i++) {
                        JSONObject surveyNoJson = new JSONObject();
                        // One JSON object per added owner row, with the location codes, survey
                        // parts, land id and owner number under short keys.
                        surveyNoJson.put("dc", ownerLists.get(i).getDistrictId());
                        surveyNoJson.put("tc", ownerLists.get(i).getTalukId());
                        surveyNoJson.put("hc", ownerLists.get(i).getHobliId());
                        surveyNoJson.put("vc", ownerLists.get(i).getVillageId());
                        surveyNoJson.put("survey_no", ownerLists.get(i).getSurvey_no());
                        surveyNoJson.put("surnoc", ownerLists.get(i).getSurnocNo());
                        surveyNoJson.put("hissa_no", ownerLists.get(i).getHissaNo());
                        surveyNoJson.put("lc", ownerLists.get(i).getLandId());
                        surveyNoJson.put("own", ownerLists.get(i).getOwner_no());
                        surveyNoJson.put("OwnerName", "");
                        arrayOfSurveyNo.put(surveyNoJson);
                    }
                    jsonObjectSurveyno.put("surveyNoData", arrayOfSurveyNo);
                }

                JSONObject surveyNoWrapper = new JSONObject();
                surveyNoWrapper.put("surveyNoData", arrayOfSurveyNo);

                jsonObjectRegProof.put("FarmerDetails", arrayOfFarmers);

                String finaldata = jsonObjectRegProof.toString();

                String res = surveyNoWrapper.toString();


                // Both JSON documents travel as query parameters of the POST URL.
                result = restClient.doPostUrl("api/CHSCAPI/GetFarmerRegistrationDetails?Farmer_Registration=" + finaldata + "&SurveyNoDetails=" + res);

                System.out.println(result);

            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }


            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);

            if (result.equals("Error")) {
                Toast.makeText(Register.this, "Internet Connection unavailable", Toast.LENGTH_LONG).show();


            } else {
                if (result.trim().contains("Success")) {
                    showAlertOk(getResources().getString(R.string.message_registration_success));

                    // After a successful save, the photo file is sent separately over FTP.
                    new uploadAddressProofPhoto().execute();

                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    //Setting Dialog Title
                    alertDialog.setTitle(getResources().getString(R.string.title_message));
                    //Setting the Dialogue Message
                    alertDialog.setMessage(getResources().getString(R.string.err_confirmRegistration));
                    alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    //showing alert dialog
                    alertDialog.show();
                }
            }

        }
    }

    //To save the Photo with data
    public class uploadPhotoWithData extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Register.this, "", "");
            progressDialog.setCancelable(false);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectSurveyno = new JSONObject();
            List<MasterOwner> ownerLists = new ArrayList<>();
            // Same copy of the owner rows as in confirmRegistration, taken on the worker thread.
            ownerLists.addAll(lstMasterOwners);

            String result = null;

            try {
                jsonObject.put("UserId", userId);
                jsonObject.put("farmerName", farmerName);
                jsonObject.put("password", password);
                jsonObject.put("address", farmerAddress);
                jsonObject.put("Street", "");
                jsonObject.put("Location", "");
                // The first row supplies the district and taluk codes, as in confirmRegistration.
                jsonObject.put("DistrictCode", ownerLists.get(0).getDistrictId());
                jsonObject.put("TalukCode", ownerLists.get(0).getTalukId());
                jsonObject.put("PINCODE", pinCode);
                jsonObject.put("mobileNo", mobileNo);
                jsonObject.put("EMail", "");
                jsonObject.put("IDCardType", selectedAddressProofCode);
                jsonObject.put("IDCard", idCardNo);
                jsonObject.put("IDCardPhoto", filepath1);
                jsonObject.put("CreatedBy", "");
                jsonObject.put("AlternativeContactNo", "");
                jsonObject.put("ChscCode", selectedChscCode);


                // The photo is embedded only if finalImageFile exists. When no photo was
                // processed, the null-file exception is caught and encodedImage stays null.
                String encodedImage = null;
                try {
                    Bitmap bitmap = null;
                    if (finalImageFile.exists()) {
                        bitmap = BitmapFactory.decodeFile(finalImageFile.getAbsolutePath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The already shrunk file is decoded and re-encoded at quality 50 before
                        // Base64.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] image = stream.toByteArray();
                        encodedImage = Base64.encodeToString(image, Base64.DEFAULT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no photo the addressProofPhoto key is left out rather than sent empty.
                if (encodedImage != null) {
                    jsonObject.put("addressProofPhoto", encodedImage);
                }

                JSONObject jsonObjectRegProof = new JSONObject();

                JSONArray arrayOfFarmers = new JSONArray();
                arrayOfFarmers.put(jsonObject);

                JSONArray arrayOfSurveyNo = new JSONArray();

                if (arrayOfSurveyNo != null) {
                    for (int i = 0; i < ownerLists.size(); i++) {
                        JSONObject surveyNoJson = new JSONObject();
                        surveyNoJson.put("dc", ownerLists.get(i).getDistrictId());
                        surveyNoJson.put("tc", ownerLists.get(i).getTalukId());
                        surveyNoJson.put("hc", ownerLists.get(i).getHobliId());
                        surveyNoJson.put("vc", ownerLists.get(i).getVillageId());
                        surveyNoJson.put("survey_no", ownerLists.get(i).getSurvey_no());
                        surveyNoJson.put("surnoc", ownerLists.get(i).getSurnocNo());
                        surveyNoJson.put("hissa_no", ownerLists.get(i).getHissaNo());
                        surveyNoJson.put("lc", ownerLists.get(i).getLandId());
                        surveyNoJson.put("own", ownerLists.get(i).getOwner_no());
                        surveyNoJson.put("OwnerName", "");
                        arrayOfSurveyNo.put(surveyNoJson);
                    }
                    jsonObjectSurveyno.put("surveyNoData", arrayOfSurveyNo);
                }

                JSONObject surveyNoWrapper = new JSONObject();
                surveyNoWrapper.put("surveyNoData", arrayOfSurveyNo);


                jsonObjectRegProof.put("FarmerDetails", arrayOfFarmers);

                String finaldata = jsonObjectRegProof.toString();

                String res = surveyNoWrapper.toString();

                JSONObject jsonObjectRegDetails = new JSONObject();
                // The posted body has the shape
                // {"FarmerRegDetails":{"surveyNoData":[...],"FarmerDetails":[{...}]}}, sent as the
                // request body, not in the URL.
                jsonObjectRegDetails.put("surveyNoData", arrayOfSurveyNo);
                jsonObjectRegDetails.put("FarmerDetails", arrayOfFarmers);

                JSONObject jsonObjectFinal = new JSONObject();
                jsonObjectFinal.put("FarmerRegDetails", jsonObjectRegDetails);

                result = restClient.doPostUrl("api/CHSCAPI/GetFarmersRegistrationDetails", jsonObjectFinal.toString());
                System.out.println(result);
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
            // Concatenating with "" turns a null result into the text "null". That matches neither
            // "Error" nor "Success" and so leads to the error dialog.
            return "" + result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);

            if (result.equals("Error")) {

                Toast.makeText(Register.this, "Internet Connection unavailable", Toast.LENGTH_LONG).show();
            } else {
                // "Success" anywhere in the trimmed reply counts as saved.
                if (result.trim().contains("Success")) {

                    showAlertOk(getResources().getString(R.string.message_registration_success));

                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    //Setting Dialog Title
                    alertDialog.setTitle(getResources().getString(R.string.title_message));
                    //Setting the Dialogue Message
                    alertDialog.setMessage(getResources().getString(R.string.err_confirmRegistration));
                    alertDialog.setButton(getResources().getString(R.string.alertbtnok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    //showing alert dialog
                    alertDialog.show();
                }
            }
        }
    }


    //UPload Address Proof Photo
    public class uploadAddressProofPhoto extends AsyncTask<String, Void, String> {
        /**
         * These field initialisers run when the task is constructed on the UI thread, so filePath
         * uses filepath1 as it was at that moment.
         */
        private final ProgressDialog dialog = new ProgressDialog(Register.this);
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String farmName = edt_text_farmer_name.getText().toString().trim();
        String fileName = farmName + ".jpg";
        /**
         * Absolute path of the photo, for example the external root plus
         * "/CHSCUserImage/first_last_u1.jpg".
         */
        String filePath = baseDir + "/" + filepath1;

        File sourceFile = new File(filePath);

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String server = "192.168.1.157";
            String username = "FTP_USERNAME";
            String password = "FTP_PASSWORD";
            String result;

            try {
                // Opens the photo before connecting; a missing file ends in the catch block as
                // "Error".
                fileInputStream = new FileInputStream(sourceFile);
                conn = new FTPClient();
                conn.connect(server);
                boolean login = conn.login(username, password);
                if (login) {
                    // Passive mode and binary type are set before the transfer so that the JPEG
                    // bytes are sent unchanged.
                    conn.enterLocalPassiveMode();
                    conn.setFileType(FTP.BINARY_FILE_TYPE);
                    String localDir = new File(filePath).getParent();
                    // Takes the part of the local parent folder from "CHSCUserImage" onward, so
                    // the remote path becomes "/CHSCUserImage/" plus fileName1.
                    String dirToCreate = localDir.substring(localDir.indexOf(IMAGE_DIRECTORY_NAME));
                    String remotePath = "/" + dirToCreate + "/" + fileName1;
                    InputStream inputStream = new FileInputStream(new File(filePath));

                    // storeFile reports whether the server accepted the file, which maps to
                    // "Success" or "Un Success".
                    boolean stored = conn.storeFile(remotePath, inputStream);
                    if (stored) {
                        result = "Success";
                        System.out.println("Image is uploaded successfully.");
                    } else {
                        result = "Un Success";
                    }

                    // Logout and disconnect run only on this path; the catch block does not close
                    // the connection.
                    conn.logout();
                    conn.disconnect();
                } else {
                    // A refused login gives null, which matches no branch below, so only the
                    // progress dialog closes.
                    result = null;
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                result = "Error";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if ("Error".equals(result)) {
                Toast.makeText(Register.this, "Internet Connection unavailable", Toast.LENGTH_LONG).show();
            } else if ("Success".equals(result)) {
                showAlertOk(getResources().getString(R.string.message_address_proof_uploaded_successful));
                Toast.makeText(Register.this, "Address Proof Image Uploaded Successfully",
                        Toast.LENGTH_LONG).show();
                // The local photo is deleted only after a confirmed upload.
                sourceFile.delete();

            } else if ("Un Success".equals(result)) {
                showAlertOk(getResources().getString(R.string.message_address_proof_not_uploaded_successful));
                Toast.makeText(Register.this, "Address Proof Image not Uploaded",
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Delegates to the one-argument overload, which is where fileUri is saved.
        super.onSaveInstanceState(outState);
    }

    //To resize the Bitmap from bigger one to lower one
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions; the stream is opened again for the real
        // decode.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 500;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth
                , height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // The side is halved while both halves stay at least 500. For 4000×3000 this gives
            // 2000×1500 (scale 2), then 1000×750 (scale 4), then stops because 375 < 500.
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // Decodes at the computed power-of-two scale, so 4000×3000 comes out near 1000×750.
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
    }


    /**
     * Decodes the given JPEG bytes, rotates them from the capture file's EXIF orientation, and
     * writes a quality-40 copy to a separate compressed-image path. It returns the rotated bitmap,
     * or null if writing failed early.
     */
    private Bitmap StoreByteImage(byte[] data) {
        Bitmap compressedBitmap = null;
        try {

            String root = Environment.getExternalStorageDirectory().toString();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 0 decodes at full size, the same as 1.
            options.inSampleSize = 0;

            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            Matrix matrix = new Matrix();

            ExifInterface exif = null;
            try {
                // EXIF is read from the camera file, because the byte array passed in carries no
                // EXIF tags.
                exif = new ExifInterface(fileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }


            // A missing tag defaults to normal orientation, leaving the matrix unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {

                case ExifInterface.ORIENTATION_NORMAL:
                    // code for normal orientation
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            // Applies the rotation. For 90 or 270 degrees the output swaps width and height.
            compressedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

            String compressPath = "/sdcard/CIMS/FarmerFolder/" + "C-" + fileUri.getPath().replace(root + "/CIMS/FarmerFolder/", "");

            FileOutputStream fos1 = new FileOutputStream(compressPath);
            // The file is written through an 8129-byte buffer at quality 40, then flushed and
            // closed.
            BufferedOutputStream bos = new BufferedOutputStream(fos1, 8129);
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressedBitmap;
    }

    //to get the path of the image
    private String getRealPathFromURI(String contentURI) {
        // Queries the content resolver for the image's data column. When the query returns no
        // cursor, the URI's own path is used.
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // With a cursor, the path comes from the DATA column of the first row.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Returns a decode sample factor that brings the image close to the requested size, then
     * raises it until the sampled pixel count is at most twice the requested pixel count.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Each ratio is rounded. For 4000×3000 against 612×459, both are round(6.54) = 7.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSIze value, this will guarantee a final image
            // with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // The pixel cap check follows. 12,000,000 / 7² ≈ 244,898 is within 612×459×2 = 561,816, so
        // 7 stays.
        final float totalPixels = width * height;
        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Grows the factor by 1 until the pixel count divided by its square fits under the cap. An
        // image already small enough keeps factor 1.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }


    /**
     * Encrypts the photo bytes with AES in CBC mode with PKCS5 padding, storing the ciphertext in
     * results and returning a fixed string.
     */
    private String Encript(byte[] photoBytes, String key) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = key.getBytes("UTF-8");

        // The key is the first 16 UTF-8 bytes of the text; a longer key is cut at 16 bytes and a
        // shorter one is padded with zero bytes.
        byte[] aesKey = new byte[16];

        int len = keyBytes.length;
        if (len > aesKey.length) len = aesKey.length;
        System.arraycopy(keyBytes, 0, aesKey, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
        // The same 16 bytes act as both the AES key and the initialisation vector.
        IvParameterSpec ivSpec = new IvParameterSpec(aesKey);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // The ciphertext goes into the results field rather than the return value.
        results = cipher.doFinal(photoBytes);
        return "abcd.mpe";
    }

}
