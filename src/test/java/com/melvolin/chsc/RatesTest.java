/*
 * Opens machines on the booking screen and reads the units line and the approximate amount as
 * days, hours or typed counts change. The helpers come from BookingTest, and check types a count
 * and asserts both lines for one unit rate.
 */
package com.melvolin.chsc;

import android.widget.EditText;
import android.widget.Spinner;

import com.melvolin.chsc.appactivities.HomeActivity;
import com.melvolin.chsc.appactivities.MainActivity;

import org.junit.Test;

import static com.melvolin.chsc.BookingTest.*;
import static org.junit.Assert.assertEquals;

/** The booking screen's units and amounts for each rate type. */
public class RatesTest extends AppTest {

    @Test
    public void perDayCountsBothEndDaysAndMarksFullyBookedDays() {
        MainActivity main = openMachine(home(), 1);
        // An end day is set first, and the day picked next, three days ahead, returns the booked
        // mark.
        pickDay(main, R.id.txt_todate, daysAhead(7));
        assertEquals(R.drawable.calendarbookedcell, pickDay(main, daysAhead(3)));
        pickDay(main, daysAhead(5));
        pickDay(main, R.id.txt_todate, daysAhead(7));
        // Days five to seven ahead count both end days, giving 3 days, and 3 × 2500 = 7500.
        assertEquals(main.getString(R.string.txt_NoOfunitsSelected_days) + " : 3.0 ದಿನ", text(main, R.id.txt_NoOfunitsSelected));
        assertEquals(main.getString(R.string.txt_approximateAmount) + " : \u20B9 7500.0/-", text(main, R.id.txt_approximateAmount));
    }

    @Test
    public void hoursPastClosingContinueOnTheNextDays() {
        MainActivity main = openMachine(home(), 0);
        pickDay(main, daysAhead(5));
        // Fifteen and a half hours from start position 6 run past closing and end two days later;
        // at 600 an hour, 15.5 × 600 = 9300.
        select(main, R.id.spn_FromHr, 6);
        ((EditText) main.findViewById(R.id.edt_text_DurationHr)).setText("15");
        select(main, R.id.spn_DurationMin, 1);
        assertEquals(date(daysAhead(7)), text(main, R.id.txt_todate));
        assertEquals(main.getString(R.string.txt_approximateAmount) + " : \u20B9 9300.0/-", text(main, R.id.txt_approximateAmount));
    }

    @Test
    public void unitRatesChargeTheTypedCount() {
        HomeActivity home = home();
        // Amounts follow the typed counts: 4 acres × 1800 = 7200, and 30 trees × 15 = 450.
        check(openMachine(home, 2), R.string.txt_NoOfunitsSelected_acres, "4", " : 4.0 ಎಕರೆ", "7200.0");
        check(openMachine(home, 3), R.string.txt_NoOfunitsSelected_tree, "30", " : 30.0 ಮರ", "450.0");
        // In the second centre, 12 pits × 40 = 480, and bags cost 30 each, where a lone dot counts
        // as 0 and 2.5 gives 75.
        select(home, R.id.spn_HiringCenter, 2);
        check(openMachine(home, 0), R.string.txt_NoOfunitsSelected_pits, "12", " : 12.0 ಗುಂಡಿ", "480.0");
        MainActivity bags = openMachine(home, 1);
        check(bags, R.string.txt_NoOfunitsSelected_bags, ".", " : 0.0 ಚೀಲ", "0.0");
        check(bags, R.string.txt_NoOfunitsSelected_bags, "2.5", " : 2.5 ಚೀಲ", "75.0");
    }

    private static void check(MainActivity main, int label, String count, String units, String amount) {
        ((EditText) main.findViewById(R.id.edt_text_no_of_units)).setText(count);
        // The label is followed by the count with one decimal place and its unit word, and the
        // amount follows the same spacing and rupee sign.
        assertEquals(main.getString(label) + units, text(main, R.id.txt_NoOfunitsSelected));
        assertEquals(main.getString(R.string.txt_approximateAmount) + " : \u20B9 " + amount + "/-", text(main, R.id.txt_approximateAmount));
    }
}
