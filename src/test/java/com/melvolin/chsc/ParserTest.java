/*
 * Feeds Parser methods with replies fetched from the local server through RestClient and checks
 * how rows are split, kept or dropped. One test clones a single booking row across every status
 * from 1 to 33 to map which statuses go to tracking and which to history. The others check that
 * absent values come back as Java null, that empty tables give no rows, and that a missing
 * location gives null.
 */
package com.melvolin.chsc;

import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterChsc;
import com.melvolin.chsc.apppojoclasses.PaymentDetails;
import com.melvolin.chsc.apppojoclasses.TrackBooking;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.BookingHistory;
import com.melvolin.chsc.javaObjects.Machineryobj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Parser's branches the jobs rest on, fed with the stand-in's replies. */
public class ParserTest extends AppTest {
    /**
     * Both are built once per test instance, and JUnit makes a new instance for each test method.
     */
    private final Parser parser = new Parser();
    private final RestClient client = new RestClient();

    @Test
    public void bookingsSplitByStatusIntoTrackingAndHistory() throws Exception {
        JSONObject reply = new JSONObject(client.doGet("api/CHSCAPI/GetBookingDetailsforFarmer?LanguageId=2&FarmerId=1"));
        JSONObject row = reply.getJSONArray("BookingDetailsforFarmer").getJSONObject(0);
        JSONArray rows = new JSONArray();
        // Each row is a copy made from the template's text, so setting StatusId on one does not
        // change the others.
        for (int status = 1; status <= 33; status++) rows.put(new JSONObject(row.toString()).put("StatusId", status));
        String all = reply.put("BookingDetailsforFarmer", rows).toString();

        List<Integer> tracked = new ArrayList<>(), ended = new ArrayList<>();
        for (TrackBooking b : parser.getTrackingDetails(all)) tracked.add(b.getStatusId());
        for (BookingHistory b : parser.getHistoryDetails(all)) ended.add(b.getStatusId());
        // Statuses 1 and 17 to 32 land in neither list, and each list keeps the input order.
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 12, 33), tracked);
        assertEquals(Arrays.asList(7, 8, 9, 10, 11, 13, 14, 15, 16), ended);
    }

    @Test
    public void optionalKeysAndNullTextAreKept() {
        List<Machineryobj> centre = parser.getMachinesForChC(client.doGet(
                "api/CHSCAPI/GetSearchDetails?LanguageId=2&DistrictCode=1&TalukCode=1&HobliCode=1&VillageCode=1&ChscCode=1"), new MasterChsc());
        assertEquals(4, centre.size());
        // The first centre machine gives a null owner name, while the third has one.
        assertNull(centre.get(0).getOwnerName());
        assertEquals("Sri Ranga Agro Services", centre.get(2).getOwnerName());

        List<Machineryobj> district = parser.getMachinesForDistrict(client.doGet(
                "api/CHSCAPI/GetAllMAchineDetails?DistrictCode=1&ChscCode=0&CategoryId=0&LanguageId=2"));
        assertEquals(7, district.size());
        assertEquals("Hoskote Farmers Group", district.get(5).getOwnerName());
        assertNull(district.get(5).getMachineStatusReason());
        assertEquals("Under repair", district.get(6).getMachineStatusReason());

        List<PaymentDetails> lands = parser.getAllSurveyOwners(client.doPostUrl(
                "api/CHSCAPI/getBookingMachineDetails?LanguageId=2&FarmerId=1&FarmerUIN=CHSC000001&CHSCId=1&machineId=1&categoryId=1"));
        assertEquals("13.2501", lands.get(0).getLatitude());
        // The third land's latitude is the four-letter text null, not a Java null, unlike the
        // machine fields above.
        assertEquals("null", lands.get(2).getLatitude());
    }

    @Test
    public void emptyTablesGiveNoRows() {
        String none = client.doGet("api/CHSCAPI/GetBookingDetailsforFarmer?LanguageId=2&FarmerId=99");
        List<TrackBooking> tracked = parser.getTrackingDetails(none);
        List<BookingHistory> ended = parser.getHistoryDetails(none);
        // Farmer 99 has no bookings, and the test accepts either a null or an empty list.
        assertTrue(tracked == null || tracked.isEmpty());
        assertTrue(ended == null || ended.isEmpty());
        // The same reply still yields four cancel reasons, so that list does not depend on the
        // booking rows.
        assertEquals(4, parser.getCancelReasons(none).size());
        // For booking 99 the parser returns null rather than a location object.
        assertNull(parser.getLastVehicleLocation(client.doPostUrl("api/CHSCAPI/CurrentLocationforTracking?LanguageId=1&BookingId=99")));
    }
}
