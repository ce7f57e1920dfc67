/*
 * Registers a new farmer through Login's new-user link, with an address-proof photo and one land,
 * then checks on the server that the farmer can log in and owns that land. A second test drives
 * the refusals for taken ids, a mismatched password, a short mobile number and empty fields.
 * openRegister builds Login, follows its started intent into Register and waits for the districts.
 * type and fill move focus from field to field so that Register's on-leave checks run, and settle
 * waits out the progress dialogs those checks and loads show. pick and settle are static so other
 * tests import them.
 */
package com.melvolin.chsc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melvolin.chsc.appactivities.Login;
import com.melvolin.chsc.appactivities.Register;
import com.melvolin.chsc.appwebservices.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a new farmer registers from Login's new-user link and can then log in. */
public class RegisterTest extends AppTest {

    @Test
    public void newFarmerRegistersWithLandAndPhotoAndCanLogIn() throws Exception {
        Register reg = openRegister();
        fill(reg, "farmer2", "Manju Nath", "secret1", "secret1", "9845612370");
        pick(reg, R.id.spn_address_proof, 1);
        type(reg, R.id.edt_text_address_proof, "123456789012");

        reg.findViewById(R.id.btn_address_proof).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(reg).getNextStartedActivityForResult();
        // The photo button starts the camera for result. The test plays the camera's part: it
        // writes a 40 by 30 JPEG under CHSCUserImage, named by the output Uri's last path segment,
        // then returns RESULT_OK.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // FileOutputStream creates no folders, so CHSCUserImage must already exist under external
        // storage when this runs.
        try (OutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "CHSCUserImage/" + out.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(reg).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // A drawable in the image view shows that Register read the written file once the result
        // came back.
        assertNotNull(((ImageView) reg.findViewById(R.id.img_view_address_proof)).getDrawable());

        pick(reg, R.id.spn_district, 1);
        pick(reg, R.id.spn_taluk, 1);
        pick(reg, R.id.spn_hobli, 1);
        pick(reg, R.id.spn_village, 1);
        pick(reg, R.id.spn_chsc, 1);
        type(reg, R.id.edt_text_survey_no, "12");
        reg.findViewById(R.id.btn_add_survey_no).performClick();
        // Adding before the survey details are fetched is refused with the select-all-details
        // alert, and no row reaches the table.
        assertTrue(alertShows(reg.getString(R.string.message_select_all_details)));
        reg.findViewById(R.id.btn_get_survey_no_details).performClick();
        settle();
        Spinner survey = reg.findViewById(R.id.spn_survey_no);
        for (int i = 1; i < survey.getCount(); i++) if ("12/*/1".equals(survey.getItemAtPosition(i))) pick(reg, R.id.spn_survey_no, i);
        // Owner position 2 is expected to be Lakshmamma, as the row check shows.
        pick(reg, R.id.spn_owner_name, 2);
        reg.findViewById(R.id.btn_add_survey_no).performClick();
        settle();

        TableLayout table = reg.findViewById(R.id.tableAddedSurveyNos);
        // The added land is row 1 of the table, so one land gives a count of 2.
        assertEquals(2, table.getChildCount());
        // The expected district, taluk and village come from the spinners' current selections
        // rather than fixed names; the hobli is not among the cells.
        String[] row = {shown(reg, R.id.spn_district), shown(reg, R.id.spn_taluk), shown(reg, R.id.spn_village), "12/*/1", "Lakshmamma"};
        int[] cells = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5};
        for (int i = 0; i < row.length; i++) assertEquals(row[i], ((TextView) table.getChildAt(1).findViewById(cells[i])).getText().toString());

        reg.findViewById(R.id.btn_register).performClick();
        settle();
        // The alerts shown serve as the failure message, so a failed registration reports what the
        // app said.
        assertTrue(alerts().toString(), alertShows(reg.getString(R.string.message_registration_success)));

        // Logs in with the new credentials straight through RestClient, then lists lands by the
        // FarmerId that login returned, proving the farmer and the single land were stored.
        JSONObject login = new JSONObject(new RestClient().doPostUrl("api/CHSCAPI/FarmerLoginDetails?LanguageId=2", "{\"UserId\":\"farmer2\",\"Password\":\"secret1\"}"))
                .getJSONArray("Table").getJSONObject(0);
        assertEquals("Manju Nath", login.getString("FarmerName"));
        JSONArray lands = new JSONObject(new RestClient().doPostUrl("api/CHSCAPI/FarmerServiceLocationList?LanguageId=2&farmerId=" + login.getInt("FarmerId")))
                .getJSONArray("FarmerServiceLocationList");
        assertEquals(1, lands.length());
        assertEquals("12/*/1 Lakshmamma", lands.getJSONObject(0).getString("ConSurveyNo") + " " + lands.getJSONObject(0).getString("OwnerName"));
    }

    @Test
    public void takenIdsMismatchedPasswordShortMobileAndEmptyFieldsAreRefused() throws Exception {
        Register reg = openRegister();
        View photo = reg.findViewById(R.id.btn_address_proof);
        // With every field empty, the photo button gives the fill-all-fields alert.
        photo.performClick();
        assertTrue(alertShows(reg.getString(R.string.message_fill_all_fields)));

        fill(reg, "farmer2", "Manju Nath", "secret1", "secret2", "9876543210");
        // 9876543210 is already in use, so leaving the mobile field raises phone-exist; the
        // differing confirm password raises the mismatch alert, and both fields are emptied.
        assertTrue(alertShows(reg.getString(R.string.message_phone_exist)));
        assertTrue(alertShows(reg.getString(R.string.message_password_missmatch)));
        assertEquals("", text(reg, R.id.edt_text_mobile_no) + text(reg, R.id.edt_text_confirm_password));
        // farmer1 is taken; typing the name next moves focus off the user id, which runs its check
        // and clears the field.
        type(reg, R.id.edt_text_user_id, "farmer1");
        type(reg, R.id.edt_text_farmer_name, "Manju Nath");
        assertTrue(alertShows(reg.getString(R.string.message_id_exist)));
        assertEquals("", text(reg, R.id.edt_text_user_id));

        // A five-digit mobile number passes the on-leave checks and is refused only when the photo
        // button is clicked.
        fill(reg, "farmer2", "Manju Nath", "secret1", "secret1", "98456");
        pick(reg, R.id.spn_address_proof, 1);
        type(reg, R.id.edt_text_address_proof, "123456789012");
        photo.performClick();
        assertTrue(alertShows(reg.getString(R.string.message_valid_mobile_no)));
    }

    private Register openRegister() {
        // A camera is declared on the package manager before Register is built, so a camera check
        // in Register finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        settle();
        login.findViewById(R.id.newuser).performClick();
        Register reg = Robolectric.buildActivity(Register.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Spinner districts = reg.findViewById(R.id.spn_district);
        // More than one district entry means the list came back from the server.
        waitUntil(() -> districts.getCount() > 1);
        return reg;
    }

    /** Types the farmer's details; leaving the user id and mobile fields checks them with the stand-in. */
    private void fill(Register reg, String user, String name, String password, String confirm, String mobile) {
        type(reg, R.id.edt_text_user_id, user);
        type(reg, R.id.edt_text_farmer_name, name);
        type(reg, R.id.edt_text_password, password);
        type(reg, R.id.edt_text_confirm_password, confirm);
        type(reg, R.id.edt_text_farmer_address, "Near temple Avathi");
        type(reg, R.id.edt_text_pin_code, "562110");
        type(reg, R.id.edt_text_mobile_no, mobile);
        // Focus moves to the address-proof field last, so the mobile field is left and checked,
        // and settle waits for that check to answer.
        reg.findViewById(R.id.edt_text_address_proof).requestFocus();
        settle();
    }

    private static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        // Focus is taken before the text is set, so the next call's requestFocus leaves this field
        // and fires its check.
        field.requestFocus();
        field.setText(text);
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shown(Activity a, int id) {
        // String.valueOf gives the text null rather than throwing when nothing is selected.
        return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
    }

    static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Waiting after each selection lets any load it starts finish before the next spinner, as
        // district, taluk, hobli and village are picked in turn.
        settle();
    }

    /** Idles until no progress dialog is left showing: the app's web-service calls have answered. */
    static void settle() {
        waitUntil(() -> {
            // getShownDialogs also holds dialogs already dismissed, so isShowing filters them;
            // with no progress dialog open, the condition holds at once.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }
}
