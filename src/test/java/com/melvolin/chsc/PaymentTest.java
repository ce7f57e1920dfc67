/*
 * Walks from a machine on the booking screen to the payment screen and books it, using helpers
 * from BookingTest to open the machine and pick days. proceed picks a day, a 10:00 start and a
 * two-hour duration. pay then presses Proceed, builds the payment activity from the started intent
 * and waits until it is idle. Each test picks a delivery place, a payment method and an amount,
 * books, and checks the alerts and the amounts shown; one test also checks the booking the server
 * stored. The payment intent is kept in a field so a result can be sent back to the booking screen
 * for a second attempt.
 */
package com.melvolin.chsc;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;

import com.melvolin.chsc.appactivities.MainActivity;
import com.melvolin.chsc.appactivities.PaymentAndBookingConfirmation;
import com.melvolin.chsc.appwebservices.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static com.melvolin.chsc.BookingTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: Proceed on the booking screen opens the payment screen, which books the machine. */
public class PaymentTest extends AppTest {

    @Test
    public void confirmAndPay() throws Exception {
        // Two hours of machine 0 total 1200, that is 600 an hour.
        MainActivity main = openMachine(home(), 0);
        Calendar day = daysAhead(5);
        PaymentAndBookingConfirmation pay = proceed(main, day);
        assertEquals("Ramesh Gowda", text(pay, R.id.tv_farmerName));
        assertEquals("Wallet: ₹ 5000.0", text(pay, R.id.txtWalletAmount));
        // Delivery type 1 with the first survey number gives 2.14 km, within five, so no transport
        // charge is added.
        select(pay, R.id.spn_delivery_type, 1);
        select(pay, R.id.spn_delivery_survey_no, 1);
        waitUntil(() -> !busy());
        assertEquals("2.14  Kms", text(pay, R.id.txt_total_KM));
        assertEquals("₹ 0.0", text(pay, R.id.txt_rental_charge));
        assertEquals("₹ 1200.0", text(pay, R.id.txt_booking_total));
        ((EditText) pay.findViewById(R.id.edt_text_address)).setText("Survey 12, Avathi village");
        pay.findViewById(R.id.rb_wallet_payment).performClick();
        // Choosing the wallet fills in 20 percent of the 1200 total.
        assertEquals("240.0", text(pay, R.id.edt_text_wallet));
        pay.findViewById(R.id.btn_book_now).performClick();
        waitUntil(() -> alertShows(pay.getString(R.string.booking_successful)));
        // The wallet drops by the 240 paid: 5000 − 240 = 4760.
        assertEquals("Wallet: ₹ 4760.0", text(pay, R.id.txtWalletAmount));

        // The pattern writes 10:00:00 as literal text, giving the booked start in the server's
        // format; the end is two hours later.
        String from = new SimpleDateFormat("yyyy-MM-dd'T'10:00:00").format(day.getTime());
        JSONArray held = new JSONObject(new RestClient().doGet("api/CHSCAPI/GetBookingDetailsforFarmer?LanguageId=2&FarmerId=1")).getJSONArray("BookingDetailsforFarmer");
        // The new booking is taken to be the last row the server returns for farmer1.
        JSONObject booking = held.getJSONObject(held.length() - 1);
        assertEquals(from, booking.getString("FromTime"));
        assertEquals(from.replace("T10", "T12"), booking.getString("ToTime"));

        pay.findViewById(R.id.btn_back).performClick();
        // Robolectric does not deliver the result on its own, so the payment result is handed to
        // the booking screen along with the intent that started it.
        shadowOf(main).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitUntil(() -> !busy());
        PaymentAndBookingConfirmation again = proceed(main, day);
        select(again, R.id.spn_delivery_type, 2);
        ((EditText) again.findViewById(R.id.edt_text_address)).setText("Near APMC Yard, Avathi");
        again.findViewById(R.id.rb_cash_payment).performClick();
        again.findViewById(R.id.btn_book_now).performClick();
        // Booking the same slot again is refused, and the message carries the earlier booking's
        // id.
        String taken = again.getString(R.string.msg_already_Booked) + " " + booking.getInt("BookingId");
        waitUntil(() -> alertShows(taken));
    }

    @Test
    public void gpsPlaceChargesTransportPastFiveKmAndWalletShareIsChecked() {
        PaymentAndBookingConfirmation pay = proceed(openMachine(home(), 0), daysAhead(5));
        LocationManager gps = (LocationManager) pay.getSystemService(Context.LOCATION_SERVICE);
        // The first reading has accuracy 80 and is refused with the GPS accuracy alert; after a
        // second passes, a reading with accuracy 10 is used.
        shadowOf(gps).simulateLocation(fix(80));
        select(pay, R.id.spn_delivery_type, 3);
        assertTrue(alertShows(pay.getString(R.string.gps_accuracy_message)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(gps).simulateLocation(fix(10));
        select(pay, R.id.spn_delivery_type, 3);
        waitUntil(() -> !busy());
        // 22.24 km is 17.24 km past the first five; at 25 per km that is 431, and 1200 + 431 =
        // 1631.
        assertEquals("22.24  Kms", text(pay, R.id.txt_total_KM));
        assertEquals("₹ 431.0", text(pay, R.id.txt_rental_charge));
        assertEquals("₹ 1631.0", text(pay, R.id.txt_booking_total));

        ((EditText) pay.findViewById(R.id.edt_text_address)).setText("Field near Avathi lake");
        // A lone dot is typed into the wallet amount first and then replaced by 326.
        pay.findViewById(R.id.rb_wallet_payment).performClick();
        ((EditText) pay.findViewById(R.id.edt_text_wallet)).setText(".");
        ((EditText) pay.findViewById(R.id.edt_text_wallet)).setText("326");
        // 326 is under 20 percent of 1631, which is 326.2, so the amount is refused.
        pay.findViewById(R.id.btn_book_now).performClick();
        assertTrue(alertShows(pay.getString(R.string.errorAmtShouldBePercentage)));
        ((EditText) pay.findViewById(R.id.edt_text_wallet)).setText("5000.5");
        // 5000.5 is more than the 5000 in the wallet.
        pay.findViewById(R.id.btn_book_now).performClick();
        assertTrue(alertShows(pay.getString(R.string.errorAmountShouldNotExceedWallet)));
        shadowOf(getMainLooper()).idle();
        // After idling, no success alert has appeared, so neither refused amount made a booking.
        assertFalse(alertShows(pay.getString(R.string.booking_successful)));
    }

    @Test
    public void walletUnderTwentyPercentOfTotalAndNoPlaceAreRefused() {
        // Machine 2 is charged per acre: 15 acres at 1800 give 27000.
        MainActivity main = openMachine(home(), 2);
        pickDay(main, daysAhead(5));
        ((EditText) main.findViewById(R.id.edt_text_no_of_units)).setText("15");
        PaymentAndBookingConfirmation pay = pay(main);
        // Booking with no delivery place chosen is refused before anything else.
        pay.findViewById(R.id.btn_book_now).performClick();
        assertTrue(alertShows(pay.getString(R.string.errorSelectServiceAddress)));
        select(pay, R.id.spn_delivery_type, 2);
        assertEquals("₹ 27000.0", text(pay, R.id.txt_booking_total));
        ((EditText) pay.findViewById(R.id.edt_text_address)).setText("Near APMC Yard, Avathi");
        pay.findViewById(R.id.rb_wallet_payment).performClick();
        // The wallet's 5000 is below 20 percent of 27000, which is 5400, so wallet payment is
        // refused and switched off.
        assertTrue(alertShows(pay.getString(R.string.errorLessAmountInWallet)));
        assertFalse(pay.findViewById(R.id.rb_wallet_payment).isEnabled());
    }

    /** A GPS fix 0.1 degree north of the Devanahalli centre. */
    private static Location fix(float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.3437);
        fix.setLongitude(77.7126);
        fix.setAccuracy(accuracy);
        // Stamps the reading with the current elapsed-realtime clock.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** Books 10:00 for 2 hours on that day (minutes 0 calls nothing while 0 is shown, so 30 first) and proceeds. */
    private PaymentAndBookingConfirmation proceed(MainActivity main, Calendar day) {
        pickDay(main, day);
        // Position 2 of the start-hour spinner gives 10:00, as the stored booking confirms.
        select(main, R.id.spn_FromHr, 2);
        ((EditText) main.findViewById(R.id.edt_text_DurationHr)).setText("2");
        select(main, R.id.spn_DurationMin, 1);
        select(main, R.id.spn_DurationMin, 0);
        return pay(main);
    }

    /**
     * Each pay call sets this, and the second booking attempt sends its result back with it.
     */
    private Intent payIntent;

    /** Proceed, and the payment screen it starts, loaded; choosing a place needs the network provider on too. */
    private PaymentAndBookingConfirmation pay(MainActivity main) {
        main.findViewById(R.id.proceed).performClick();
        // Proceed starts the payment screen for a result, and its intent is taken here so the
        // activity can be built from it by hand.
        payIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        PaymentAndBookingConfirmation pay = Robolectric.buildActivity(PaymentAndBookingConfirmation.class, payIntent).setup().get();
        // The provider is enabled after setup, before the test picks a place.
        shadowOf((LocationManager) pay.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        waitUntil(() -> !busy());
        return pay;
    }
}
