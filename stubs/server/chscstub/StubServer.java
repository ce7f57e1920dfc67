// A stand-in for the CHSC web service, for tests. It keeps the seed (stubs/server/seed.json, or the
// file named by -Dchsc.stub.seed) in memory and changes it as the app's calls do. Start it from the
// project root: java -cp target/test-classes:<android-all jar> chscstub.StubServer [port]
package chscstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String MACHINE = "MachineId,MachineName,MachineCategoryID=MachineCategoryId,Rate$,ThumbImagePath=ImagePath,MachineStatus,Description,Details,RateParameterName,RateParameterSymbol,MachineRateId,MachineOwnerType,ownername=Owner,machinestatusreason=Reason";
    private static final String CATEGORY = "MachineCategoryId,MachineCategory,Description,Features,ThumbImagePath,Title=MachineCategory,";
    private static final String LAND = "ConSurveyNo,DistrictCode,TalukCode,HobliCode,VillageCode,SurveyNo,Surnoc,HissaNo,OwnerNo,LandCode,";
    private final JSONObject db;
    private final ServerSocket socket = new ServerSocket();
    private final Thread thread = new Thread(this::serve);

    private StubServer(int port) throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("chsc.stub.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8));
        for (JSONObject b : rows("bookings")) {
            b.put("FromTime", at(b.getString("FromTime"))).put("ToTime", at(b.getString("ToTime")));
        }
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread.setDaemon(true);
        thread.start();
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public void stop() {
        try {
            socket.close();
            thread.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : new URL(System.getProperty("chsc.base.url", "http://127.0.0.1:18080/CHSC_WS/")).getPort());
        Thread.currentThread().join();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                new Thread(() -> answer(s)).start();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(Socket s) {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = readLine(in), h;
            int len = 0;
            while (!(h = readLine(in)).isEmpty()) {
                if (h.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
            }
            byte[] body = new byte[len];
            for (int n = 0, r; n < len && (r = in.read(body, n, len - n)) > 0; n += r) ;
            String reply, status = "200 OK";
            try {
                synchronized (this) {
                    reply = handle(line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')), new String(body, StandardCharsets.UTF_8));
                }
                if (reply == null) status = "404 Not Found";
            } catch (Exception e) {
                status = "500 Internal Server Error";
                reply = JSONObject.quote(e.toString());
            }
            StringBuilder out = new StringBuilder();
            for (char ch : String.valueOf(reply).toCharArray()) out.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
            OutputStream o = c.getOutputStream();
            o.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + out.length()
                    + "\r\nConnection: close\r\n\r\n" + out).getBytes(StandardCharsets.US_ASCII));
            o.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') b.write(c);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private String handle(String target, String body) throws Exception {
        int qi = target.indexOf('?');
        String path = qi < 0 ? target : target.substring(0, qi), prefix = "/CHSC_WS/api/CHSCAPI/";
        if (!path.startsWith(prefix)) return null;
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (qi >= 0) {
            for (String kv : target.substring(qi + 1).split("&(?=[A-Za-z_]+=)")) {
                int e = kv.indexOf('=');
                q.put(e < 0 ? kv : kv.substring(0, e), e < 0 ? "" : kv.substring(e + 1));
            }
        }
        int lang = "2".equals(q.get("LanguageId")) ? 2 : 1;
        JSONObject r = new JSONObject(), f, m, b;
        switch (path.substring(prefix.length())) {
            case "GetMasterDetails":
                return r.put("DistrictMaster", list("districts", lang, "DistrictCode,DistrictName=Name", q))
                        .put("TalukMaster", list("taluks", lang, "DistrictCode,TalukCode,TalukName=Name", q))
                        .put("HobliMaster", list("hoblis", lang, "DistrictCode,TalukCode,HobliCode,HobliName=Name", q))
                        .put("Master_IDCard", list("idcards", lang, "IDCardType,IDCard", q))
                        .put("ChscMaster", list("centres", lang, "DistrictCode,TalukCode,CHSCId,CHSCName", q)).toString();
            case "GetVillageList":
                return r.put("VillageMaster", list("villages", lang, "DistrictCode,TalukCode,HobliCode,VillageCode,VilageName=Name", q, "DistrictCode", "TalukCode", "HobliCode")).toString();
            case "FarmerLoginDetails":
                JSONObject login = new JSONObject(body);
                f = find("farmers", "UserId", login.getString("UserId"));
                if (f == null || !f.getString("Password").equals(login.getString("Password"))) {
                    return r.put("Table", one(new JSONObject().put("Error", "Invalid user id or password"))).toString();
                }
                return r.put("Table", one(pick(lang, "FarmerId,FarmerUIN,FarmerName,Mobile,IMEI,ActiveStatus", f))).put("Table1", one(db.getJSONObject("config"))).toString();
            case "IsFarmerExists":
                return JSONObject.quote(find("farmers", "UserId", q.get("userId")) == null ? "New User" : "User Exist");
            case "IsFarmerMobileExists":
                return JSONObject.quote(find("farmers", "Mobile", q.get("MobileNo")) == null ? "New MobileNo" : "MobileNo Exists");
            case "FarmerCHSCMachineDetails": {
                f = find("farmers", "FarmerUIN", q.get("UserId"));
                JSONObject home = find("centres", "CHSCId", f.get("CHSCId"));
                String keys = "DistrictCode,TalukCode,HobliCode,VillageCode,CHSCId,FarmerId,CHSCName,CHSCAddres,Location,CHSCLatitude$=Latitude,CHSCLongitude$=Longitude";
                JSONArray a = one(pick(lang, keys, home, f));
                for (JSONObject c : rows("centres")) {
                    if (c != home && c.getInt("DistrictCode") == home.getInt("DistrictCode")) a.put(pick(lang, keys, c, f));
                }
                return r.put("FarmerAllCHSCDetails", a).toString();
            }
            case "GetSearchDetails":
            case "GetAllMAchineDetails": {
                boolean search = path.endsWith("GetSearchDetails");
                JSONArray a = new JSONArray(), cats = new JSONArray(), centres = new JSONArray();
                Set<Object> catIds = new LinkedHashSet<>();
                for (JSONObject c : rows("centres")) {
                    if (!match(c, q, "DistrictCode", "TalukCode", "HobliCode", "VillageCode", "CHSCId=ChscCode")) continue;
                    centres.put(pick(lang, "DistrictCode,TalukCode,HobliCode,VillageCode,CHSCId,CHSCName,CHSCAddres,Location,Latitude$,Longitude$", c));
                    for (JSONObject x : rows("machines")) {
                        if (x.get("CHSCId").equals(c.get("CHSCId")) && match(x, q, "MachineCategoryId=CategoryId")) {
                            catIds.add(x.get("MachineCategoryId"));
                            a.put(search ? pick(lang, MACHINE, x, rate(x)) : pick(lang, "MachineId,MachineName,MachineCategoryId,Price$=Rate,ImagePath,MachineStatus,Description,Details,RateParameterName,Rateparametersymbol=RateParameterSymbol,MachineRateId,MachineOwnerType,CHSCId,DistrictCode,TalukCode,MachineCategory,MachineMake=Make,ChscName=CHSCName,AgencyName=Owner,machinestatusreason=Reason",
                                    x, c, rate(x), find("categories", "MachineCategoryId", x.get("MachineCategoryId"))));
                        }
                    }
                }
                for (Object id : catIds) cats.put(pick(lang, CATEGORY + (search ? "ImagePath" : "ImagePAth") + "=ThumbImagePath", find("categories", "MachineCategoryId", id)));
                return search ? r.put("Table", a).put("MachineCategory", cats).toString() : r.put("MachineDetails", a).put("CategoryId", cats).put("CHSC_Main", centres).toString();
            }
            case "MachineBookedandRateDetais": {
                m = find("machines", "MachineId", q.get("MachineId"));
                JSONArray booked = new JSONArray(), days = new JSONArray();
                for (JSONObject x : rows("bookings")) {
                    if (!x.get("MachineId").equals(m.get("MachineId")) || !holds(x)) continue;
                    booked.put(pick(lang, "BookingStatusId=StatusId,CHSCId,FarmerId,MachineCategoryId,FromTime,ToTime", x, m));
                    LocalDate d = LocalDateTime.parse(x.getString("FromTime")).toLocalDate(), to = LocalDateTime.parse(x.getString("ToTime")).toLocalDate();
                    for (; !d.isAfter(to); d = d.plusDays(1)) {
                        days.put(new JSONObject().put("MachineId", m.get("MachineId")).put("MachineBookedDates", d.atStartOfDay().format(F)).put("BookingStatusId", x.get("StatusId")));
                    }
                }
                JSONArray h = find("centres", "CHSCId", m.get("CHSCId")).getJSONArray("Hours");
                return r.put("MachineDetails", one(pick(lang, "ImagePath", m))).put("MachineBookedDetails", booked)
                        .put("MachineRateDetails", one(pick(lang, "MachineId,MachineRateId,RateParameterName,RateParameterSymbol,MachineCategoryId,RatePerUnit=Rate", m, rate(m)).put("MachineChargeTypeId", 1)))
                        .put("Table3", days).put("Table6", one(new JSONObject().put("BookingStartHour", h.get(0)).put("BookingStartMinute", h.get(1)).put("BookingEndHour", h.get(2)).put("BookingEndMinute", h.get(3)))).toString();
            }
            case "getBookingMachineDetails": {
                f = find("farmers", "FarmerId", q.get("FarmerId"));
                JSONArray lands = new JSONArray();
                for (JSONObject x : lands(f, lang)) lands.put(pick(lang, LAND + "Latitude,Longitude,VillageName,DistrictName,TalukName,HobliName", x));
                return r.put("SurveyNoDetails", lands).put("MachineDescription", one(pick(lang, "MachineId,MachineCategoryId,MachineName,ImagePath,Description", find("machines", "MachineId", q.get("machineId")))))
                        .put("Table4", one(pick(lang, "Vehicle_RatePerKm", find("centres", "CHSCId", q.get("CHSCId")))))
                        .put("FarmerDetails", one(pick(lang, "FarmerName,Wallet_Amount=Wallet", f))).toString();
            }
            case "FarmerServiceLocationList": {
                f = find("farmers", "FarmerId", q.get("farmerId"));
                JSONArray a = new JSONArray();
                for (JSONObject x : lands(f, lang)) a.put(pick(lang, LAND + "FarmerId,DistrictName,TalukName,HobliName,VillageName,OwnerName", x, f));
                return r.put("FarmerServiceLocationList", a).toString();
            }
            case "GetVillageSurveyNoList": {
                JSONArray a = new JSONArray();
                for (JSONObject l : rows("lands")) {
                    if (!match(l, q, "DistrictCode", "TalukCode", "HobliCode", "VillageCode", "SurveyNo")) continue;
                    for (int own = 1; own <= l.getJSONArray("Owners").length(); own++) {
                        a.put(pick(lang, "ConSurveyNo,dc=DistrictCode,tc=TalukCode,hc=HobliCode,vc=VillageCode,survey_no=SurveyNo,surnoc=Surnoc,hissa_no=HissaNo,lc=LandCode,own=OwnerNo,oName=OwnerName", land(l, own, lang)));
                    }
                }
                return r.put("SurveyNoDetails", a).toString();
            }
            case "GetFarmerSurveyNo_RegistrationDetails":
                f = find("farmers", "FarmerId", q.get("FarmerId"));
                return result(f != null && addLands(f, new JSONObject(q.get("Farmer_SurveyNoRegistration")).getJSONArray("surveyNoData")) ? "Success" : "Invalid survey number");
            case "GetFarmersRegistrationDetails": {
                JSONObject reg = new JSONObject(body).getJSONObject("FarmerRegDetails"), d = reg.getJSONArray("FarmerDetails").getJSONObject(0);
                if (find("farmers", "UserId", d.getString("UserId")) != null || find("farmers", "Mobile", d.getString("mobileNo")) != null) return result("User Exist");
                int id = next("farmers", "FarmerId");
                f = new JSONObject().put("FarmerId", id).put("UserId", d.getString("UserId")).put("Password", d.getString("password"))
                        .put("FarmerUIN", String.format("CHSC%06d", id)).put("FarmerName", d.getString("farmerName").replace("^^", " ")).put("Mobile", d.getString("mobileNo"))
                        .put("IMEI", "null").put("ActiveStatus", "A").put("Wallet", 0).put("CHSCId", d.get("ChscCode")).put("Lands", new JSONArray());
                if (!addLands(f, reg.getJSONArray("surveyNoData"))) return result("Invalid survey number");
                db.getJSONArray("farmers").put(f);
                return result("Success");
            }
            case "GetFarmerBookingConformationDetails": {
                JSONObject d = new JSONObject(q.get("Booking_Conformation")).getJSONArray("BookingConfirmDetails").getJSONObject(0);
                f = find("farmers", "FarmerId", d.get("farmerId"));
                m = find("machines", "MachineId", d.get("machineid"));
                b = new JSONObject().put("BookingId", next("bookings", "BookingId")).put("FarmerId", f.get("FarmerId")).put("MachineId", m.get("MachineId")).put("StatusId", 2)
                        .put("FromTime", LocalDateTime.parse(d.getString("fromtime")).format(F)).put("ToTime", LocalDateTime.parse(d.getString("totime")).format(F))
                        .put("RatePerUnit", d.getDouble("rateperunit")).put("BookingLatitude", d.optDouble("landlat", 0)).put("BookingLongitude", d.optDouble("landlong", 0));
                LocalDateTime[] span = span(b), s;
                for (JSONObject x : rows("bookings")) {
                    if (x.get("MachineId").equals(m.get("MachineId")) && holds(x) && span[0].isBefore((s = span(x))[1]) && s[0].isBefore(span[1])) {
                        return r.put("Table", one(new JSONObject().put("BookingId", x.get("BookingId")))).toString();
                    }
                }
                double pay = d.optDouble("paymentAmt", 0), wallet = f.getDouble("Wallet");
                if (d.optInt("paymentMode") == 1) {
                    if (pay > wallet) return result("Insufficient wallet balance");
                    f.put("Wallet", wallet - pay);
                }
                db.getJSONArray("bookings").put(b);
                return result("Booking Conformed");
            }
            case "GetBookingDetailsforFarmer": {
                JSONArray a = new JSONArray();
                for (JSONObject x : rows("bookings")) {
                    if (!x.get("FarmerId").toString().equals(q.get("FarmerId"))) continue;
                    m = find("machines", "MachineId", x.get("MachineId"));
                    a.put(pick(lang, "FromTime,ToTime,ImagePath,MachineId,MachineName,RatePerUnit,status,StatusId,Details,Description,MachineCategoryId,MachineStatus,DistrictCode,TalukCode,HobliCode,VillageCode,CHSCId,CHSCName,CHSCAddres,Location,FarmerId,CHSCLatitude=Latitude,CHSCLongitude=Longitude,BookingId,RateParameterID=MachineRateId,RateParameterName,RateParameterSymbol,BookingLatitude,BookingLongitude",
                            x, m, find("centres", "CHSCId", m.get("CHSCId")), rate(m), new JSONObject().put("status", db.getJSONObject("statuses").get(x.get("StatusId").toString()))));
                }
                return r.put("BookingDetailsforFarmer", a).put("Table1", list("reasons", lang, "ReasonId,Reason", q)).toString();
            }
            case "FarmerBookingCancellation":
                b = find("bookings", "BookingId", q.get("BookingId"));
                if (b == null) return result("No such booking");
                b.put("StatusId", Integer.parseInt(q.get("BookingStatusId"))).put("ReasonId", Integer.parseInt(q.get("ReasonId"))).put("Reason", q.get("Reason").replace("^^", " "));
                return result("Booking Cancelled");
            case "CurrentLocationforTracking": {
                b = find("bookings", "BookingId", q.get("BookingId"));
                JSONArray a = new JSONArray();
                if (b != null) {
                    JSONObject c = find("centres", "CHSCId", find("machines", "MachineId", b.get("MachineId")).get("CHSCId"));
                    a.put(new JSONObject().put("PathLatitude", b.optDouble("PathLatitude", c.getDouble("Latitude"))).put("PathLongitude", b.optDouble("PathLongitude", c.getDouble("Longitude"))));
                }
                return r.put("CurentLocation", a).toString();
            }
            default:
                return null;
        }
    }

    /** Copies keys "Out=In" (or "Key") from the first source holding In; a Kannada/English pair gives the one of lang; "$" sends it as text. */
    private static JSONObject pick(int lang, String keys, JSONObject... src) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys.split(",")) {
            String[] p = k.replace("$", "").split("=");
            for (JSONObject s : src) {
                if (s == null || !s.has(p[p.length - 1])) continue;
                Object v = s.get(p[p.length - 1]);
                v = v instanceof JSONArray ? ((JSONArray) v).get(lang - 1) : v;
                o.put(p[0], k.contains("$") ? String.valueOf(v) : v);
                break;
            }
        }
        return o;
    }

    /** True when every parameter named ("Key" or "RowKey=Param") is absent, 0 or equal to the row's value. */
    private static boolean match(JSONObject row, Map<String, String> q, String... keys) {
        for (String k : keys) {
            String[] p = k.split("=");
            String v = q.get(p[p.length - 1]);
            if (v != null && !v.equals("0") && !v.equals(row.optString(p[0]))) return false;
        }
        return true;
    }

    private JSONArray list(String table, int lang, String keys, Map<String, String> q, String... filter) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject x : rows(table)) if (match(x, q, filter)) a.put(pick(lang, keys, x));
        return a;
    }

    private List<JSONObject> rows(String table) throws JSONException {
        return rows(db.getJSONArray(table));
    }

    private static List<JSONObject> rows(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static JSONArray one(JSONObject o) {
        return new JSONArray().put(o);
    }

    private JSONObject find(String table, String key, Object value) throws JSONException {
        for (JSONObject x : rows(table)) if (x.optString(key).equalsIgnoreCase(String.valueOf(value))) return x;
        return null;
    }

    private int next(String table, String key) throws JSONException {
        int max = 0;
        for (JSONObject x : rows(table)) max = Math.max(max, x.getInt(key));
        return max + 1;
    }

    private JSONObject rate(JSONObject machine) throws JSONException {
        return db.getJSONObject("rates").getJSONObject(machine.get("MachineRateId").toString());
    }

    private static String result(String text) throws JSONException {
        return new JSONObject().put("Table", one(new JSONObject().put("Result", text))).toString();
    }

    /** A booking holds its machine unless cancelled, rejected or expired (13-16). */
    private static boolean holds(JSONObject booking) throws JSONException {
        return booking.getInt("StatusId") < 13 || booking.getInt("StatusId") > 16;
    }

    /** The time a booking holds: whole days for day rates, and for a booking with no length. */
    private LocalDateTime[] span(JSONObject b) throws JSONException {
        LocalDateTime from = LocalDateTime.parse(b.getString("FromTime")), to = LocalDateTime.parse(b.getString("ToTime"));
        if (find("machines", "MachineId", b.get("MachineId")).getInt("MachineRateId") == 5 || !to.isAfter(from)) to = to.toLocalDate().plusDays(1).atStartOfDay();
        return new LocalDateTime[]{from, to};
    }

    /** "2 09:30" in the seed = two days from today at 09:30. */
    private static String at(String s) {
        String[] p = s.split(" ");
        return LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(LocalTime.parse(p[1])).format(F);
    }

    /** A land record with one owner and its place names. */
    private JSONObject land(JSONObject l, int own, int lang) throws JSONException {
        JSONObject x = new JSONObject(l.toString()).put("OwnerNo", own).put("OwnerName", l.getJSONArray("Owners").getString(own - 1))
                .put("ConSurveyNo", l.get("SurveyNo") + "/" + l.get("Surnoc") + "/" + l.get("HissaNo"));
        String[][] places = {{"districts", "DistrictCode", "DistrictName"}, {"taluks", "TalukCode", "TalukName"}, {"hoblis", "HobliCode", "HobliName"}, {"villages", "VillageCode", "VillageName"}};
        for (String[] p : places) x.put(p[2], pick(lang, "N=Name", find(p[0], p[1], l.get(p[1]))).get("N"));
        return x;
    }

    private List<JSONObject> lands(JSONObject farmer, int lang) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < farmer.getJSONArray("Lands").length(); i++) {
            JSONArray own = farmer.getJSONArray("Lands").getJSONArray(i);
            l.add(land(find("lands", "LandCode", own.get(0)), own.getInt(1), lang));
        }
        return l;
    }

    /** Adds the lands (lc, own) to the farmer; false if one is unknown. */
    private boolean addLands(JSONObject farmer, JSONArray data) throws JSONException {
        JSONArray mine = farmer.getJSONArray("Lands");
        for (JSONObject x : rows(data)) {
            JSONObject l = find("lands", "LandCode", x.get("lc"));
            int own = x.getInt("own");
            if (l == null || own < 1 || own > l.getJSONArray("Owners").length()) return false;
            JSONArray pair = new JSONArray().put(l.get("LandCode")).put(own);
            if (!mine.toString().contains(pair.toString())) mine.put(pair);
        }
        return true;
    }
}
