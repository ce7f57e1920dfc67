/*
 * Walks a farmer's booking from MainActivity to the payment screen, opens the survey-number screen
 * from its add button, adds and registers one land there, and checks the new land on the server
 * and in the payment screen's land spinner. The booking steps reuse BookingTest's helpers. pick
 * and settle come from RegisterTest and wait for progress dialogs to close, so that spinners
 * filled from the server are ready before the next step. The survey screen is built from the
 * intent the payment screen started for result, and its result is later handed back by hand, so
 * the two screens must be driven in that order.
 */
package com.melvolin.chsc;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melvolin.chsc.appactivities.MainActivity;
import com.melvolin.chsc.appactivities.PaymentAndBookingConfirmation;
import com.melvolin.chsc.appactivities.RegisterSurveyNoActivity;
import com.melvolin.chsc.appwebservices.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.melvolin.chsc.BookingTest.daysAhead;
import static com.melvolin.chsc.BookingTest.home;
import static com.melvolin.chsc.BookingTest.openMachine;
import static com.melvolin.chsc.BookingTest.pickDay;
import static com.melvolin.chsc.RegisterTest.pick;
import static com.melvolin.chsc.RegisterTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the payment screen's add button opens the survey-number screen; its new lands reach the payment screen. */
public class RegisterSurveyNoTest extends AppTest {

    @Test
    public void addSurveyNumberFromPaymentScreen() throws Exception {
        MainActivity main = openMachine(home(), 0);
        pickDay(main, daysAhead(5));
        pick(main, R.id.spn_FromHr, 2);
        ((EditText) main.findViewById(R.id.edt_text_DurationHr)).setText("2");
        pick(main, R.id.spn_DurationMin, 1);
        main.findViewById(R.id.proceed).performClick();
        // The payment screen is built from the intent MainActivity started when proceed was
        // clicked; settle then waits for its lands to load.
        PaymentAndBookingConfirmation pay = Robolectric.buildActivity(PaymentAndBookingConfirmation.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        Spinner lands = pay.findViewById(R.id.spn_delivery_survey_no);
        assertEquals(4, lands.getCount());

        pay.findViewById(R.id.btn_add_delivery_survey_no).performClick();
        ShadowActivity.IntentForResult add = shadowOf(pay).getNextStartedActivityForResult();
        while (!add.intent.getComponent().getClassName().equals(RegisterSurveyNoActivity.class.getName())) add = shadowOf(pay).getNextStartedActivityForResult();
        RegisterSurveyNoActivity reg = Robolectric.buildActivity(RegisterSurveyNoActivity.class, add.intent).setup().get();
        settle();
        TableLayout table = reg.findViewById(R.id.tableAddedSurveyNos);
        // Before the add, the table has 4 children and the spinner 4 entries. After one land is
        // added, the server lists 4 lands while the table and spinner reach 5, so the table's row
        // 0 is not a land.
        assertEquals(4, table.getChildCount());
        // Lands already held show Uploaded in the last cell, where a row added on this screen
        // shows Delete.
        assertEquals("Uploaded", cell(table, 3, R.id.textView6));

        pick(reg, R.id.spn_district, 1);
        pick(reg, R.id.spn_taluk, 1);
        pick(reg, R.id.spn_hobli, 1);
        pick(reg, R.id.spn_village, 2);
        ((EditText) reg.findViewById(R.id.edt_text_survey_no)).setText("15");
        reg.findViewById(R.id.btn_get_survey_no_details).performClick();
        settle();
        pick(reg, R.id.spn_survey_no, 1);
        pick(reg, R.id.spn_owner_name, 1);
        reg.findViewById(R.id.btn_add_survey_no).performClick();
        // An add with the owner at position 1 leaves the table unchanged; survey and owner are
        // then picked again, and only the add with owner position 3 puts a row in.
        assertEquals(4, table.getChildCount());
        pick(reg, R.id.spn_survey_no, 1);
        pick(reg, R.id.spn_owner_name, 3);
        reg.findViewById(R.id.btn_add_survey_no).performClick();
        assertEquals(5, table.getChildCount());
        // The new row sits at index 4 and joins survey number, owner and the Delete action.
        assertEquals("15/*/1 Krishnappa Delete", cell(table, 4, R.id.textView4) + " " + cell(table, 4, R.id.textView5) + " " + cell(table, 4, R.id.textView6));

        reg.findViewById(R.id.btn_register).performClick();
        settle();
        assertTrue(alertShows(reg.getString(R.string.message_registration_success)));
        // Reads farmer 1's lands from the server through RestClient, so this check does not rest
        // on the screen; the new land comes back fourth, at index 3.
        JSONArray held = new JSONObject(new RestClient().doPostUrl("api/CHSCAPI/FarmerServiceLocationList?LanguageId=2&farmerId=1")).getJSONArray("FarmerServiceLocationList");
        assertEquals(4, held.length());
        assertEquals("15/*/1 Krishnappa", held.getJSONObject(3).getString("ConSurveyNo") + " " + held.getJSONObject(3).getString("OwnerName"));

        reg.onBackPressed();
        assertTrue(reg.isFinishing());
        // The two screens were built apart, so the finished screen's result code and intent are
        // passed to the payment screen with receiveResult, which calls its onActivityResult.
        shadowOf(pay).receiveResult(add.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        settle();
        assertEquals(5, lands.getCount());
        assertEquals("15/*/1 - " + cell(table, 4, R.id.textView3), lands.getItemAtPosition(4));
    }

    /**
     * Reads the text of the view with this id in the given table row, counting the table's first
     * child as row 0.
     */
    private static String cell(TableLayout table, int row, int id) {
        return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
    }
}
