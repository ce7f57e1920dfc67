/*
 * Lets a user choose days, a start time and a duration or unit count for one machine, prices the
 * request, and passes it to the payment screen. onCreate reads the login, machine and centre
 * objects from the intent and shapes the form by the machine's rate id. It then starts
 * MachineBookedandRateDetais, which fetches bookings and rates and fills datesFromTo,
 * bookinghrsFilters, the booked-day lists and bookingTime. Picked dates return through
 * onActivityResult. A from-date rebuilds the start hours via bindSpnFromHr, and the chained
 * listeners then move rateDetailsForFinalizing's from and to send dates as each choice is made.
 * Returning from payment clears the form and fetches again.
 */
package com.melvolin.chsc.appactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolin.chsc.R;
import com.melvolin.chsc.adapters.FromHrAdaptor;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.appparser.Internet;
import com.melvolin.chsc.appparser.Parser;
import com.melvolin.chsc.apppojoclasses.MasterChsc;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.appwebservices.RestClient;
import com.melvolin.chsc.javaObjects.BookingTime;
import com.melvolin.chsc.javaObjects.BookinghrsFilter;
import com.melvolin.chsc.javaObjects.MachineBookedDates;
import com.melvolin.chsc.javaObjects.MachineBookedDetails;
import com.melvolin.chsc.javaObjects.MachineRateDetails;
import com.melvolin.chsc.javaObjects.Machineryobj;
import com.melvolin.chsc.javaObjects.RateDetailsForFinalizing;
import com.melvolin.chsc.javaObjects.StartHrs;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity
{
    /** Request constants */
    static final int PICK_DATE_REQUEST = 1;
    /**
     * A TextView, not a Spinner; the from-hour listener writes AM or PM into it from the chosen
     * 24-hour start hour.
     */
    TextView spn_ampm;
    TextView txt_NoOfunitsSelected, txt_perunitcharges, txt_approximateAmount;
    TextView txt_unit_type;

    EditText edt_text_no_of_units;
    EditText edt_text_DurationHr;
    TextView txt_machine_name, txt_machine_description;
    Button proceed;
    /** Layouts */
    LinearLayout lineartimelayout, layout_todate, layout_no_of_units;

    /**
     * Holds 200 while idle. Proceed sets it to 400 and uses it as the request code, so the
     * requestCode==ID_ADD_PAYMENT test in onActivityResult matches the payment screen's return,
     * after which it goes back to 200.
     */
    Integer ID_ADD_PAYMENT=200;
    /** arays spinner */
    @SuppressWarnings("rawtypes")
    List<Integer> listspnFromHr, listspnFromMin, listspnDurationHr, listspnDurationMin;
    List<String> listspnampm;
    @SuppressWarnings("rawtypes")
    Map<Integer,Integer> mapFromHr, mapFromMin, mapDurationHr, mapDurationMin;
    Map<Integer,String> mapAMPM;

    /** Spinner adapters */

    ArrayAdapter<StartHrs> adptspnFromHr;
    ArrayAdapter<Integer> adptspnFromMin,adptspnDurationHr,adptspnDurationMin;
    ArrayAdapter<String> adptspnampm;

    /** Spinners from hr and min, duration hr min*/
    Spinner spn_FromHr, spn_FromMin, spn_DurationHr, spn_DurationMin;

    /**
     * Backing list of both adptspnFromHr and fromHrAdaptor. bindSpnFromHr clears and refills this
     * same list object and then notifies both, so the adapters see the new hours without being
     * rebuilt.
     */
    List<StartHrs> startHrs=new ArrayList<>();
    FromHrAdaptor fromHrAdaptor;
    /**
     * Working-day window from the server. getStarthr and getEndhr are 24-hour hours that bound the
     * start hours offered, the hours left after a start, and how long durations spill onto later
     * days.
     */
    BookingTime bookingTime=new BookingTime();
    /**
     * One dd/MM/yyyy string per booking record with status 2 or 3, duplicates kept, so
     * bindSpnFromHr can count how many records fall on the chosen day.
     */
    List<String> bookedHrlyDates=new ArrayList<>();

    /** java objects */
    MasterLoginDetails masterLoginDetails=new MasterLoginDetails();
    Machineryobj machineryobj=new Machineryobj();
    MasterChsc masterChsc=new MasterChsc();
    List<MachineBookedDetails> machineBookedDetails=new ArrayList<>();
    /**
     * Replaced by each fetch, which attaches dateList and bookedDates to it; both date fields pass
     * it to CalendarView as an extra.
     */
    MachineRateDetails machineRateDetails=new MachineRateDetails();
    List<MachineBookedDates> machineBookedDates=new ArrayList<>();
    RestClient restClient=new RestClient();
    EditText txt_fromdate,txt_todate;

    TextView edtQuery, machine_id;
    /**
     * The chosen day at midnight, set together with the from-date for the single-day rate ids; the
     * duration-minute listener restarts each end-time calculation from it.
     */
    Date mToDate;
    ImageView largeImageView;

    /**
     * Midnight days of bookings with status 3 or 33, reached by CalendarView through
     * machineRateDetails and scanned by isDateExist.
     */
    List<Date> dateList=new ArrayList<>();

    /**
     * Midnight days of bookings with status 2, handed to machineRateDetails through
     * setWeightingDates.
     */
    List<Date> bookedDates=new ArrayList<>();
    List<Date> dateListEqupmentBooked=new ArrayList<>();

    RateDetailsForFinalizing rateDetailsForFinalizing=new RateDetailsForFinalizing();

    /**
     * Hour-and-minute pairs read by calculatetotalUnits for the single-day rate ids: index 0 is
     * the 24-hour hour, index 1 the minute.
     */
    Integer[] fromTimeArray=new Integer[2];
    Integer[] toTimeArray=new Integer[2];

    /**
     * Filled in the same loop and order as bookinghrsFilters, one entry per booking record whose
     * times both parse. bindSpnFromHr reads bookinghrsFilters.get(i) for datesFromTo.get(i), so
     * the two lists must stay index-aligned.
     */
    List<Date[]> datesFromTo=new ArrayList<>();

    /**
     * Pairs each interval with its booking status id; status 3 sends the interval's hours to
     * filterHrs, any other status to bookedhrs.
     */
    List<BookinghrsFilter> bookinghrsFilters=new ArrayList<>();
    /**
     * 24-hour start hours covered on the chosen day: filterHrs by status-3 bookings, bookedhrs by
     * the rest. The from-hour drop-down colours its rows from these two lists.
     */
    List<Integer> filterHrs=new ArrayList<>();
    List<Integer> bookedhrs=new ArrayList<>();

    /**
     * Whole hours from the chosen start hour to closing, e.g. start 14 with closing 18 gives 4.
     * The Final copy is one lower when the start minute is 30; it bounds the duration-hour spinner
     * and decides when a typed duration continues on later days.
     */
    Integer remainingHrsForBooking=0;
    Integer remainingHrsForBookingFinal=0;
    /**
     * Set to 0 when the chosen duration hours equal remainingHrsForBooking, otherwise to 30.
     */
    Integer remainingMinforBooking=0;
    Integer selectedFromHr,selectedFromMin,selectedDurationHr,selectedDurationMin;
    Integer languageid;
    /**
     * True when the from-date equals today at midnight; bindSpnFromHr then drops hours that have
     * already begun.
     */
    Boolean selectedDateIsCurrentDay=false;
    Integer fromtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The current locale string mapped to an id, sent with the fetch as LanguageId.
        languageid=AllLanguages.getSelectedLanguage(getResources().getConfiguration().locale.toString());
        /** initialize elements */

        txt_machine_name=(TextView)findViewById(R.id.txt_machine_name);
        txt_machine_description=(TextView)findViewById(R.id.txt_machine_description);
        txt_perunitcharges=(TextView)findViewById(R.id.txt_perunitcharges);
        txt_NoOfunitsSelected=(TextView)findViewById(R.id.txt_NoOfunitsSelected);
        txt_approximateAmount=(TextView)findViewById(R.id.txt_approximateAmount);
        edtQuery=(TextView)findViewById(R.id.edtQuery);
        machine_id=(TextView)findViewById(R.id.machine_id);

        txt_unit_type=(TextView)findViewById(R.id.txt_unit_type);

        // Lets the long details text scroll inside its own TextView.
        edtQuery.setMovementMethod(new ScrollingMovementMethod());

        // Must run before bindSpnFromHr or any listener, since it creates the lists, maps and
        // adapters they use; it also leaves all four spinners and the AM/PM view disabled.
        addSpinnerAdaptors();

        proceed=(Button)findViewById(R.id.proceed);

        // All three objects must be in the extras under these keys; getExtras returns null for an
        // intent with no extras, and the first getSerializable call then throws.
        Bundle extras=getIntent().getExtras();
        masterLoginDetails=(MasterLoginDetails) extras.getSerializable("LoginDetails");
        machineryobj=(Machineryobj)extras.getSerializable("SelectedMachineDetails");
        masterChsc=(MasterChsc)extras.getSerializable("selectedCHSCDetails");
        // The machine's rate becomes the price per unit that each later charge calculation
        // multiplies by.
        rateDetailsForFinalizing.setChargesPerUnit(Double.valueOf(machineryobj.getRate()));


        txt_machine_name.setText(machineryobj.getMachineName());
        txt_machine_description.setText(machineryobj.getDescription());

        txt_fromdate=(EditText) findViewById(R.id.txt_fromdate);
        txt_todate=(EditText)findViewById(R.id.txt_todate);
        edt_text_no_of_units=(EditText)findViewById(R.id.edt_text_no_of_units);
        edt_text_DurationHr=(EditText)findViewById(R.id.edt_text_DurationHr);

        edtQuery.setText(machineryobj.getDetails());
        machine_id.setText(getResources().getString(R.string.title_machine_id)+" : "+machineryobj.getMachineId());

        lineartimelayout=(LinearLayout)findViewById(R.id.lineartimelayout);
        layout_no_of_units=(LinearLayout)findViewById(R.id.layout_no_of_units);

        txt_perunitcharges.setText(getResources().getString(R.string.txt_perunitcharges)+" : "+machineryobj.getRate()+machineryobj.getRateParameterSymbol());

        // Rate ids 1, 4, 6, 7 and 8 book one day with a start time: the time row is shown, the
        // to-date field is disabled, and the to-date is later copied from the from-date. Ids 4, 6,
        // 7 and 8 also show the unit-count field whose text sets the charge; id 1 is charged by
        // duration.
        if(machineryobj.getMachineRateId()==1||machineryobj.getMachineRateId()==6||machineryobj.getMachineRateId()==7||machineryobj.getMachineRateId()==4||machineryobj.getMachineRateId()==8)
        {

            lineartimelayout.setVisibility(View.VISIBLE);

            if(machineryobj.getMachineRateId()==1)
            {
                txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_hours)+" : "+ "0 "+machineryobj.getRateParameterName());
            }

            if(machineryobj.getMachineRateId()==6||machineryobj.getMachineRateId()==7||machineryobj.getMachineRateId()==4||machineryobj.getMachineRateId()==8)
            {
                layout_no_of_units.setVisibility(View.VISIBLE);

                if(machineryobj.getMachineRateId()==6)
                {
                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_tree)+" : "+"0 "+machineryobj.getRateParameterName());
                    txt_unit_type.setText(getResources().getString(R.string.txt_unit_type_trees));
                    edt_text_no_of_units.setHint(getResources().getString(R.string.txt_unit_type_trees));

                }
                else if(machineryobj.getMachineRateId()==7)
                {
                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_pits)+" : "+"0 "+machineryobj.getRateParameterName());

                    txt_unit_type.setText(getResources().getString(R.string.txt_unit_type_pits));
                    edt_text_no_of_units.setHint(getResources().getString(R.string.txt_unit_type_pits));
                }
                else if(machineryobj.getMachineRateId()==4)
                {
                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_acres)+" : "+"0 "+machineryobj.getRateParameterName());


                    txt_unit_type.setText(getResources().getString(R.string.txt_NoOfunitsSelected_acres));
                    edt_text_no_of_units.setHint(getResources().getString(R.string.txt_NoOfunitsSelected_acres));

                }
                else if(machineryobj.getMachineRateId()==8){

                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_bags)+" : "+"0 "+machineryobj.getRateParameterName());

                    txt_unit_type.setText(getResources().getString(R.string.txt_NoOfunitsSelected_bags));

                    edt_text_no_of_units.setHint(getResources().getString(R.string.txt_NoOfunitsSelected_bags));
                }

            }
            else
            {
                layout_no_of_units.setVisibility(View.GONE);
            }

            txt_todate.setEnabled(false);

            txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount)+" : \u20B9 0/-");

        }
        else if(machineryobj.getMachineRateId()==2||machineryobj.getMachineRateId()==3)
        {

        }
        else if(machineryobj.getMachineRateId()==5)
        {
            lineartimelayout.setVisibility(View.GONE);

            txt_todate.setEnabled(true);

            txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_days)+" : "+"0 "+machineryobj.getRateParameterName());

            txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount)+" : \u20B9 0/-");
        }


        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view )
            {
                selectedTxtDate=1;

                Calendar calendar=Calendar.getInstance();
                Intent calenderIntent=new Intent(view.getContext(),CalendarView.class);

                calenderIntent.putExtra("machineRateDetails",machineRateDetails);
                // The date extra is year-month-day with Calendar.MONTH, which counts from 0; the
                // to-date handler builds it the same way.
                calenderIntent.putExtra("date",calendar.get(Calendar.YEAR)+"-"+calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.DAY_OF_MONTH));

                startActivityForResult(calenderIntent, MainActivity.PICK_DATE_REQUEST);
            }
        });

        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectedTxtDate=2;

                Calendar calendar=Calendar.getInstance();
                String fromDate=txt_fromdate.getText().toString();

                // When a from-date is set, the picker opens on it. The field text is
                // day-month-year, so frm[2] is the year and the month is lowered by one for
                // Calendar.
                if(fromDate!=null&&fromDate.trim().length()>0)
                {
                    String[] frm=fromDate.split("-");
                    calendar.set(Integer.parseInt(frm[2]),Integer.parseInt(frm[1]) - 1,Integer.parseInt(frm[0]));
                }
                Intent calenderIntent=new Intent(v.getContext(),CalendarView.class);

                calenderIntent.putExtra("machineRateDetails",machineRateDetails);
                calenderIntent.putExtra("date",calendar.get(Calendar.YEAR)+"-"+calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.DAY_OF_MONTH));

                startActivityForResult(calenderIntent, MainActivity.PICK_DATE_REQUEST);
            }
        });

        largeImageView=(ImageView)findViewById(R.id.largeImageView);

        // Runs in the background; until it finishes, the booked lists are still empty and the
        // from-hour spinner stays disabled.
        new MachineBookedandRateDetais().execute();

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(Internet.isAvailable(MainActivity.this))
                {
                    // Blocks the request unless units and charge are both set and non-zero and
                    // both send dates exist. A fresh from-date zeroes the units and charge, so a
                    // new duration or count is needed after each date change.
                    if(rateDetailsForFinalizing.getNoOfUnits()==null||rateDetailsForFinalizing.getTotalCharges()==null||rateDetailsForFinalizing.getNoOfUnits()==0||rateDetailsForFinalizing.getTotalCharges()==0||rateDetailsForFinalizing.getFromDateToSend()==null||rateDetailsForFinalizing.getToDateToSend()==null)
                    {
                        showAlertOk(getResources().getString(R.string.error_Duration));
                        // The alert text comes from resources; the toast repeats the message as a
                        // fixed English string.
                        Toast.makeText(MainActivity.this,"Please Select Duration of requirements",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Identity and location fields are copied in just before sending, so they
                        // take machineryobj as the fetch left it, including the image path the
                        // parser set.
                        rateDetailsForFinalizing.setFamerid(masterLoginDetails.getFarmerId());
                        rateDetailsForFinalizing.setMachineId(machineryobj.getMachineId());
                        rateDetailsForFinalizing.setMachineCategory(machineryobj.getMachineCategoryId());
                        rateDetailsForFinalizing.setMachineRateId(machineryobj.getMachineRateId());
                        rateDetailsForFinalizing.setChscCode(masterChsc.getChscId());
                        rateDetailsForFinalizing.setChsclat(masterChsc.getChscLat());
                        rateDetailsForFinalizing.setChsclong(masterChsc.getChscLong());

                        Intent registerIntent=new Intent(MainActivity.this,PaymentAndBookingConfirmation.class);
                        registerIntent.putExtra("LoginDetails",masterLoginDetails);
                        registerIntent.putExtra("selectedCHSCDetails",masterChsc);
                        registerIntent.putExtra("SelectedMachineDetails",machineryobj);
                        registerIntent.putExtra("rateDetailsForFinalizing",rateDetailsForFinalizing);
                        ID_ADD_PAYMENT=400;
                        registerIntent.putExtra("ID_ADD_PAYMENT",ID_ADD_PAYMENT);

                        startActivityForResult(registerIntent, ID_ADD_PAYMENT);
                    }
                }
                else
                {
                    showAlertOk(getResources().getString(R.string.turn_on_internet));
                }
            }
        });

        allSpinnerListeners();


    }

    /**
     * One-button dialog with the app's message title; tapping outside does not close it, and the
     * OK button only dismisses it.
     */
    private void showAlertOk(String message)
    {
        AlertDialog alertDialog=new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setTitle(getResources().getString(R.string.title_message));
        alertDialog.setMessage(message);
        alertDialog.setButton(getResources().getString(R.string.alertbtnok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.show();
    }

    /**
     * Fills units and charge for the current rate id. For id 1 it puts the times from
     * fromTimeArray and toTimeArray on today's date and counts whole hours by integer division, so
     * 9:00 to 11:30 gives 2; less than one hour leaves the figures unchanged. Rate id 5 is handled
     * below, and the remaining branches set nothing.
     */
    private void calculatetotalUnits() {

        Calendar calendarStartToday=Calendar.getInstance();
        Calendar calendarEndToday=Calendar.getInstance();

        Integer numHours=1;

        if(machineryobj.getMachineRateId()==1)
        {
            calendarStartToday.set(calendarStartToday.get(Calendar.YEAR),calendarStartToday.get(Calendar.MONTH),calendarStartToday.get(Calendar.DAY_OF_MONTH),fromTimeArray[0],fromTimeArray[1]);
            calendarEndToday.set(calendarEndToday.get(Calendar.YEAR),calendarEndToday.get(Calendar.MONTH),calendarEndToday.get(Calendar.DAY_OF_MONTH),toTimeArray[0],toTimeArray[1]);

            Date fromDate=calendarStartToday.getTime();
            Date toDate=calendarEndToday.getTime();

            long diffMillis=toDate.getTime()-fromDate.getTime();
            long diffHours=diffMillis/(60*60*1000);

            if(diffHours>=1)
            {
                rateDetailsForFinalizing.setNoOfUnits(Double.parseDouble(String.valueOf(diffHours)));
                rateDetailsForFinalizing.setTotalCharges(rateDetailsForFinalizing.getChargesPerUnit() * diffHours);

                txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_hours) + " : " + rateDetailsForFinalizing.getNoOfUnits() + " " + machineryobj.getRateParameterName());
                txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount)+" : \u20B9 "+rateDetailsForFinalizing.getTotalCharges()+"/-");
            }
        }
        else if(machineryobj.getMachineRateId()==2||machineryobj.getMachineRateId()==3)
        {


        }
        else if(machineryobj.getMachineRateId()==5&&rateDetailsForFinalizing.getFromDate()!=null)
        {
            // The strings are day-month-year; a to-date picked before any from-date counts nothing.
            // Both calendars keep the current time of day, which cancels out in the difference.
            String fromDate=rateDetailsForFinalizing.getFromDate();
            String toDate=rateDetailsForFinalizing.getToDate();

            String fromParts[]=fromDate.split("-");
            String toParts[]=toDate.split("-");
            calendarStartToday.set(Integer.parseInt(fromParts[2]), Integer.parseInt(fromParts[1]) - 1, Integer.parseInt(fromParts[0]));
            calendarEndToday.set(Integer.parseInt(toParts[2]), Integer.parseInt(toParts[1]) - 1, Integer.parseInt(toParts[0]));

            long startTime=calendarStartToday.getTimeInMillis();
            long endTime=calendarEndToday.getTimeInMillis();

            // The millisecond gap is divided by one day and truncated, then one is added so both
            // end days count: a to-day two days after the from-day gives 2 + 1 = 3 units, and the
            // same day gives 1.
            int diffDays=(int) ((endTime-startTime)/(1000*60*60*24));

            diffDays=diffDays+1;

            rateDetailsForFinalizing.setNoOfUnits(Double.parseDouble(String.valueOf(diffDays)));
            rateDetailsForFinalizing.setTotalCharges(rateDetailsForFinalizing.getChargesPerUnit() * rateDetailsForFinalizing.getNoOfUnits());

            txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_days) + " : " + rateDetailsForFinalizing.getNoOfUnits() + " " + machineryobj.getRateParameterName());
            txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount) + " : \u20B9 " + rateDetailsForFinalizing.getTotalCharges() + "/-");
        }
        else if(machineryobj.getMachineRateId()==6|| machineryobj.getMachineRateId()==7||machineryobj.getMachineRateId()==4||machineryobj.getMachineRateId()==8)
        {
            calendarStartToday.set(calendarStartToday.get(Calendar.YEAR),calendarStartToday.get(Calendar.MONTH),calendarStartToday.get(Calendar.DAY_OF_MONTH),fromTimeArray[0],fromTimeArray[1]);
            calendarEndToday.set(calendarEndToday.get(Calendar.YEAR),calendarEndToday.get(Calendar.MONTH),calendarEndToday.get(Calendar.DAY_OF_MONTH),toTimeArray[0],toTimeArray[1]);

            Date fromDate=calendarStartToday.getTime();
            Date toDate=calendarEndToday.getTime();
        }

        return;
    }

    /**
     * Linear scan of dateList for a Date equal to the argument to the millisecond. An empty list
     * gives false and a null argument throws at getTime. Because the list holds midnights, only a
     * midnight argument can match.
     */
    private Boolean isDateExist(Date date)
    {
        Boolean flag=false;
        Long ld=date.getTime();
        Long l;

        Integer dateStatus=0;

        if(dateList!=null&&dateList.size()>0)
        {
            Date d;
            for(Iterator<Date> it=dateList.iterator();it.hasNext();)
            {
                d=it.next();
                l=d.getTime();

                dateStatus=d.compareTo(date);

                if(d.compareTo(date)==0&&d.compareTo(date)==0)
                {
                    flag=true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Set to 1 when the from-date field is tapped and to 2 for the to-date; while it is 0,
     * onActivityResult ignores a picked date.
     */
    private int selectedTxtDate=0;
    SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy");
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned date is year-month-day with the month counted from 1, as the later
        // subtraction shows; each field is shown as day-month-year.
        if(requestCode==PICK_DATE_REQUEST&&resultCode==RESULT_OK)
        {
            Toast.makeText(getApplicationContext(),data.getStringExtra("date"),Toast.LENGTH_SHORT).show();

            String dateParts[]=data.getStringExtra("date").split("-");

            switch (selectedTxtDate)
            {
                case 1:

                    txt_fromdate.setText(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
                    rateDetailsForFinalizing.setFromDate(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);

                    Calendar fd=Calendar.getInstance();
                    // fd is only a fallback. The text is re-parsed with the dd-MM-yyyy pattern,
                    // giving the same day at local midnight; Integer.parseInt drops leading zeros,
                    // which that pattern still accepts. If parsing fails, the Calendar-built value
                    // is kept.
                    fd.set(Integer.parseInt(dateParts[0]),Integer.parseInt(dateParts[1]) - 1,Integer.parseInt(dateParts[2]),0,0,0);
                    SimpleDateFormat format=new SimpleDateFormat("dd-MM-yyyy");
                    Date date=fd.getTime();

                    try {
                        date=format.parse(Integer.parseInt(dateParts[2]) + "-" + Integer.parseInt(dateParts[1]) + "-" + Integer.parseInt(dateParts[0]));
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    System.out.println(date);

                    rateDetailsForFinalizing.setFromDateToSend(date);

                    // For the single-day rate ids, the to-date is the from-date, and the same Date
                    // object goes to both setters and to mToDate. The from-hour spinner is then
                    // enabled and rebuilt for that day, with selectedDateIsCurrentDay deciding
                    // whether past hours are dropped.
                    if(machineryobj.getMachineRateId()==1||machineryobj.getMachineRateId()==6||machineryobj.getMachineRateId()==7||machineryobj.getMachineRateId()==4||machineryobj.getMachineRateId()==8)
                    {
                        txt_todate.setText(dateParts[2]+ "-"+dateParts[1]+ "-"+dateParts[0]);
                        rateDetailsForFinalizing.setToDate(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
                        rateDetailsForFinalizing.setToDateToSend(date);
                        mToDate=date;
                        if(date.compareTo(getTodayDate())==0)
                        {
                            selectedDateIsCurrentDay=true;
                        }
                        else
                        {
                            selectedDateIsCurrentDay=false;
                        }
                        spn_FromHr.setEnabled(true);
                        try {
                            bindSpnFromHr();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        txt_todate.setText("");
                    }
                    // A new from-date clears any earlier units and charge, so proceed stays
                    // blocked until a duration or count is chosen again.
                    rateDetailsForFinalizing.setNoOfUnits(0.0);
                    rateDetailsForFinalizing.setTotalCharges(0.0);

                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_hours)+" : "+"0 "+machineryobj.getRateParameterName());
                    txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount) + " : \u20B9 0/-");

                    break;
                // Reached from the to-date field, which onCreate enables for rate id 5; the picked
                // day replaces the to-date and calculatetotalUnits counts the days.
                case 2:

                    Calendar cc=Calendar.getInstance();
                    cc.set(Integer.parseInt(dateParts[0]),Integer.parseInt(dateParts[1]) - 1,Integer.parseInt(dateParts[2]),0,0,0);

                    Date pickedToDate=cc.getTime();

                    txt_todate.setText(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
                    rateDetailsForFinalizing.setToDate(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);

                    rateDetailsForFinalizing.setToDateToSend(pickedToDate);

                    calculatetotalUnits();
                    break;
            }

        }
        // Runs on any return from the payment screen, whatever the result code. The form and start
        // hours are cleared and the bookings fetched again, so hours booked in the meantime are
        // marked.
        if(requestCode==ID_ADD_PAYMENT)
        {
            ID_ADD_PAYMENT=200;
            listspnFromHr.clear();

            txt_fromdate.setText("");
            txt_todate.setText("");

            spn_FromHr.setSelection(0);

            startHrs.clear();

            rateDetailsForFinalizing.setFromDateToSend(null);
            adptspnFromHr.notifyDataSetChanged();
            if(Internet.isAvailable(getApplicationContext()))
            {
                new MachineBookedandRateDetais().execute();
            }
            else
            {
                showAlertOk(getResources().getString(R.string.turn_on_internet));
            }
        }
    }

    /**
     * Today at local midnight: formatting to day/month/year and parsing back drops the time of
     * day, so the result compares equal to a from-date picked for today.
     */
    private Date getTodayDate()
    {
        Date date=new Date();
        SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy");
        try {
            date.setTime(
            format.parse(format.format(date)).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Returns the midnight day of each record whose status is one of the given ids, one entry per
     * record with duplicates kept. Each timestamp is parsed, formatted to a day and parsed back to
     * drop the time; a record that fails to parse is skipped. A null input list gives null, not an
     * empty list.
     */
    private List<Date> getListOfDatesBooked(List<MachineBookedDates> machineBookedDates,Integer...bookingstatuid) {

        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy");

        // List.contains compares with equals, so boxed status ids match by value.
        List<Integer> integerList=Arrays.asList(bookingstatuid);

        Date date;
        List<Date> dateList;

        if(machineBookedDates!=null)
        {
            dateList=new ArrayList<>();

            for(MachineBookedDates machinenBooked: machineBookedDates)
            {
                if(integerList.contains(machinenBooked.getBookingStatusId()))
                {
                    try {
                        date=new Date(df.parse(machinenBooked.getMachineBookedDates()).getTime());
                        String fDate=format.format(date);
                        date=new Date(format.parse(fDate).getTime());

                        dateList.add(date);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            dateList=null;
        }

        return dateList;
    }

    /**
     * Filters like getListOfDatesBooked, for two status ids, but keeps the dd/MM/yyyy day strings,
     * which bindSpnFromHr counts with Collections.frequency.
     */
    private List<String> getListOfDatesBookedString(List<MachineBookedDates> machineBookedDates,Integer bookingstatuid1,Integer bookingstatuid2) {

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");

        Date date;
        List<String> dateList;

        if(machineBookedDates!=null)
        {
            dateList=new ArrayList<>();

            for(MachineBookedDates machinenBooked: machineBookedDates)
            {
                if(machinenBooked.getBookingStatusId()==bookingstatuid1||machinenBooked.getBookingStatusId()==bookingstatuid2)
                {
                    try {
                        date=new Date(sdf.parse(machinenBooked.getMachineBookedDates()).getTime());
                        String fDate=simpleDateFormat.format(date);

                        dateList.add(fDate);

                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            dateList=null;
        }

        return dateList;
    }

    /**
     * Fetches the machine's bookings and rate details and parses them into the activity's fields.
     * It returns "success", or the raw response when that response holds no Table.
     */
    public class MachineBookedandRateDetais extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled and stays up until onPostExecute dismisses
            // it.
            progressDialog=ProgressDialog.show(MainActivity.this, "", "");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // All parameters go in the query string; the activity's fields are read here on the
            // background thread.
            String result=restClient.doPostUrl("api/CHSCAPI/MachineBookedandRateDetais"+"?FarmerId="+masterLoginDetails.getFarmerId()+"&CHSCId="+masterChsc.getChscId()+"&MachineId="+machineryobj.getMachineId()+"&MachineCategoryId="+machineryobj.getMachineCategoryId()+"&LanguageId="+languageid);

            System.out.println(result);

            // Only a response containing "Table" is parsed; anything else is returned unchanged,
            // and onPostExecute treats it as a failure.
            if(result.contains("Table"))
            {
                Parser parser=new Parser();
                // datesFromTo and bookinghrsFilters are appended to below, so without these clears
                // a refetch after payment would list each interval twice.
                machineBookedDetails.clear();
                datesFromTo.clear();
                dateList.clear();
                bookinghrsFilters.clear();

                machineryobj=parser.getImagePath(machineryobj,result);

                machineBookedDetails=parser.getMachineBookedDetails(result);
                machineRateDetails=parser.getMachineRateDetails(result);
                machineBookedDates=parser.getmMchineBookedDates(result);
                bookingTime=parser.getBookingTimes(result);

                SimpleDateFormat fromAPIDate=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy");

                // Intervals are built only for the single-day rate ids. Both lists are appended
                // only after both times parse, so a bad record is left out of both and the indexes
                // stay aligned.
                if(machineryobj.getMachineRateId()==1||machineryobj.getMachineRateId()==6||machineryobj.getMachineRateId()==7||machineryobj.getMachineRateId()==4||machineryobj.getMachineRateId()==8)
                {
                    if(machineBookedDetails!=null)
                    {
                        for(int i=0;i<machineBookedDetails.size();i++)
                        {
                            try {
                                Date[] dates=new Date[]{
                                        fromAPIDate.parse(machineBookedDetails.get(i).getFromTime()),
                                        fromAPIDate.parse(machineBookedDetails.get(i).getToTime())
                                };
                                datesFromTo.add(dates);
                                BookinghrsFilter bookinghrsFilter=new BookinghrsFilter();
                                bookinghrsFilter.setDates(dates);
                                bookinghrsFilter.setId(machineBookedDetails.get(i).getBookingStatusId());
                                bookinghrsFilters.add(bookinghrsFilter);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Status 3 or 33 feeds the calendar's date list, status 2 the weighting dates, and
                // status 2 or 3 the per-day count used for hours.
                dateList= getListOfDatesBooked(machineBookedDates, 3, 33);
                bookedDates = getListOfDatesBooked(machineBookedDates, 2);

                bookedHrlyDates= getListOfDatesBookedString(machineBookedDates, 2, 3);

                // Refers to the same list object as dateList, not a copy.
                dateListEqupmentBooked=dateList;

                machineRateDetails.setDateList(dateList);
                machineRateDetails.setWeightingDates(bookedDates);
                result="success";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            super.onPostExecute(s);
            // Picasso loads the server's image path, with the camera drawable shown on a load
            // error or when there is no path.
            if(machineryobj!=null&&machineryobj.getImagePath()!=null)
            {
                Picasso.with(MainActivity.this).load(Uri.parse(machineryobj.getImagePath())).error(R.drawable.camera).fit().into(largeImageView);
            }
            else
            {
                largeImageView.setImageResource(R.drawable.camera);

            }

            // On failure the dialog's OK button starts a new fetch, and tapping outside does not
            // close it.
            if(!s.equalsIgnoreCase("success"))
            {
                AlertDialog alertDialog=new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getResources().getString(R.string.title_message));
                alertDialog.setMessage(getResources().getString(R.string.err_MachineBookedandRateDetais));
                alertDialog.setButton(getResources().getString(R.string.alertbtnok),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new MachineBookedandRateDetais().execute();
                    }
                });
                alertDialog.show();
            }

        }
    }

    /**
     * Rebuilds the start-hour choices for the chosen from-date and collects the hours other
     * bookings cover on it. rateDetailsForFinalizing must already hold a from send date, because a
     * null one throws at format. The hours run from bookingTime's start to one before its end; for
     * today they begin at the next full hour.
     */
    public void bindSpnFromHr() throws ParseException
    {
        listspnFromHr.clear();

        Integer from24hr=bookingTime.getStarthr();
        Integer to24hr=bookingTime.getEndhr();

        if(selectedDateIsCurrentDay)
        {
            Calendar c = Calendar.getInstance();
            Integer hour=c.get(Calendar.HOUR_OF_DAY);
            Integer minute=c.get(Calendar.MINUTE);

            // With a window of 8 to 18: at 10:40 today the first start is 11; at 7:15 it stays 8;
            // at 18:05 from24hr becomes null and no start hours are offered.
            if(hour>=from24hr)
            {
                if(hour>=from24hr&&hour<to24hr)
                {
                    from24hr=c.get(Calendar.HOUR_OF_DAY)+1;
                }
                else if(hour>=to24hr)
                {
                    from24hr=null;
                }
            }
        }
        spn_FromHr.setSelection(0);

        SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy");
        String fromDate=format.format(rateDetailsForFinalizing.getFromDateToSend());

        // date is the chosen day at midnight, compared below with each interval's start and end
        // days; ccount is how many status-2 or status-3 records fall on it, and with none, no
        // hours are marked.
        Date date=format.parse(fromDate);
        int ccount = Collections.frequency(bookedHrlyDates, fromDate);

        filterHrs.clear();
        bookedhrs.clear();

        if(ccount>0)
        {
            int countf=0;
            int f=0;
            for (countf=0;countf<ccount;countf++)
            {
                // Each interval whose start day is on or before the chosen day and whose end day
                // is on or after it adds hours.
                for (int i=f;i<datesFromTo.size();i++)
                {
                    Date fromDateS=datesFromTo.get(i)[0];
                    Date toDateS=datesFromTo.get(i)[1];

                    Date fromDay=format.parse(format.format(fromDateS));
                    Date toDay=format.parse(format.format(toDateS));

                    if(date.compareTo(fromDay)>=0&&date.compareTo(toDay)<=0)
                    {
                        fromDateS=datesFromTo.get(i)[0];
                        toDateS=datesFromTo.get(i)[1];

                        Calendar c=Calendar.getInstance();
                        c.setTime(fromDateS);


                        Calendar cto=Calendar.getInstance();
                        cto.setTime(toDateS);

                        int bookedFromHr=c.get(Calendar.HOUR_OF_DAY);
                        int bookedFromMin=c.get(Calendar.MINUTE);
                        int bookedToHr=cto.get(Calendar.HOUR_OF_DAY);
                        int bookedToMin=cto.get(Calendar.MINUTE);

                        // bookings spanning several days cover the whole working day on the inner days
                        if(date.compareTo(fromDay)>0&&date.compareTo(toDay)<0)
                        {
                            bookedFromHr=bookingTime.getStarthr();
                            bookedToHr=bookingTime.getEndhr();
                        }
                        else if(date.compareTo(fromDay)>0&&date.compareTo(toDay)==0)
                        {
                            bookedFromHr=bookingTime.getStarthr();
                        }
                        else if(date.compareTo(fromDay)==0&&date.compareTo(toDay)<0)
                        {
                            bookedToHr=bookingTime.getEndhr();
                        }

                        // Marks each hour from the booked start hour to the end hour, and the end
                        // hour only when the booking ends past the hour: 10:00 to 13:00 marks 10,
                        // 11 and 12, while 10:00 to 13:30 also marks 13. The status at the same
                        // index decides which list each hour joins.
                        for(int z=bookedFromHr;z<=bookedToHr;z++)
                        {

                            BookinghrsFilter bhf=bookinghrsFilters.get(i);

                            if(z==bookedFromHr)
                            {
                                if(bhf.getId()==3)
                                {
                                    filterHrs.add(z);
                                }
                                else
                                {
                                    bookedhrs.add(z);
                                }
                            }
                            else if(z==bookedToHr)
                            {
                                if(bookedToMin>0)
                                {
                                    if(bhf.getId()==3)
                                    {
                                        filterHrs.add(z);
                                    }
                                    else
                                    {
                                        bookedhrs.add(z);
                                    }
                                }
                            }
                            else
                            {
                                if(bhf.getId()==3)
                                {
                                    filterHrs.add(z);
                                }
                                else
                                {
                                    bookedhrs.add(z);
                                }
                            }
                        }
                        System.out.println(bookedFromHr+bookedToHr);
                    }
                    f=i;
                }
            }
        }

        // Cleared even when from24hr is null, so a day past closing leaves the spinner empty.
        startHrs.clear();
        if(from24hr!=null)
        {
            // The last start hour is one before closing, so 8 to 18 offers 8 to 17. Hours above 12
            // have 12 subtracted for display and are tagged PM, so 15 shows as 3 PM; noon shows as
            // 12 and is tagged PM too. mapFromHr maps the displayed value 3 back to 15.
            for(Integer z=from24hr;z<=to24hr-1;z++)
            {
                StartHrs startHr=new StartHrs();
                if(z<=12)
                {
                    startHr.setStart24hr(z);
                    startHr.setStart12Hr(z);
                    startHr.setAmpm(z<12?"AM":"PM");
                    listspnFromHr.add(z);
                    mapFromHr.put(z,z);
                }
                else
                {
                    startHr.setStart24hr(z);
                    startHr.setStart12Hr(z-12);
                    startHr.setAmpm("PM");
                    listspnFromHr.add(z-12);
                    mapFromHr.put(z-12,z);
                }
                startHrs.add(startHr);
            }
        }

        // Both adapters read startHrs; fromHrAdaptor is also given bookedhrs.
        fromHrAdaptor.setList(startHrs);
        fromHrAdaptor.setBookedhrs(bookedhrs);
        fromHrAdaptor.notifyDataSetChanged();
        adptspnFromHr.notifyDataSetChanged();

    }

    /**
     * Start minutes are only 0 and 30; the from-minute listener reads the selected Integer
     * directly.
     */
    public void bindSpnFromMin()
    {
        listspnFromMin.clear();
        mapFromMin.clear();
        listspnFromMin.add(0);
        mapFromMin.put(0, 0);
        listspnFromMin.add(30);
        mapFromMin.put(30, 30);
        adptspnFromMin.notifyDataSetChanged();
    }

    /**
     * Offers 0 up to remainingHrsForBookingFinal inclusive: a start of 15:30 with closing at 18
     * gives 3 - 1 = 2, so 0, 1 and 2.
     */
    public void bindSpnDurationHr()
    {
        listspnDurationHr.clear();
        mapDurationHr.clear();

        for(int i=0;i<=remainingHrsForBookingFinal;i++)
        {
            listspnDurationHr.add(i);
            mapDurationHr.put(i,i);
        }
        adptspnDurationHr.notifyDataSetChanged();
    }

    public void bindSpnDurationMin()
    {
        listspnDurationMin.clear();
        mapDurationMin.clear();
        listspnDurationMin.add(0);
        mapDurationMin.put(0,0);
        listspnDurationMin.add(30);
        mapDurationMin.put(30,30);

        adptspnDurationMin.notifyDataSetChanged();
    }


    /**
     * Creates the spinner lists, maps and adapters once and attaches the from-hour, from-minute
     * and both duration adapters. Each spinner starts disabled; picking a date enables the
     * from-hour spinner, and each later choice enables the next one.
     */
    private void addSpinnerAdaptors()
    {
        spn_FromHr=(Spinner)findViewById(R.id.spn_FromHr);
        spn_FromMin=(Spinner)findViewById(R.id.spn_FromMin);
        spn_ampm=(TextView)findViewById(R.id.spn_ampm);

        spn_DurationHr=(Spinner)findViewById(R.id.spn_DurationHr);
        spn_DurationMin=(Spinner)findViewById(R.id.spn_DurationMin);

        spn_FromHr.setEnabled(false);
        spn_FromMin.setEnabled(false);
        spn_DurationMin.setEnabled(false);
        spn_DurationHr.setEnabled(false);
        spn_ampm.setEnabled(false);

        listspnFromHr=new ArrayList<>();
        listspnFromMin=new ArrayList<>();
        listspnDurationHr=new ArrayList<>();
        listspnDurationMin=new ArrayList<>();
        listspnampm=new ArrayList<>();

        mapFromHr=new HashMap<>();
        mapFromMin=new HashMap<>();
        mapDurationHr=new HashMap<>();
        mapDurationMin=new HashMap<>();
        mapAMPM=new HashMap<>();

        mapFromHr.clear();
        mapFromMin.clear();
        mapDurationHr.clear();
        mapDurationMin.clear();
        mapAMPM.clear();

        listspnFromHr.clear();
        listspnFromMin.clear();
        listspnDurationHr.clear();
        listspnDurationMin.clear();
        listspnampm.clear();

        startHrs.clear();

        // Drop-down rows for hours in bookedhrs get one background colour and rows in filterHrs
        // another; the filterHrs check runs second, so its colour shows when an hour is in both
        // lists.
        adptspnFromHr=new ArrayAdapter<StartHrs>(this,android.R.layout.simple_spinner_item,startHrs)
        {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                View v= super.getDropDownView(position, convertView, parent);
                if(bookedhrs!=null&&bookedhrs.size()>0&&bookedhrs.contains(startHrs.get(position).getStart24hr()))
                {
                    v.setBackgroundColor(Color.parseColor("#6b6b66"));
                }
                if(filterHrs!=null&&filterHrs.size()>0&&filterHrs.contains(startHrs.get(position).getStart24hr()))
                {
                    v.setBackgroundColor(Color.parseColor("#e41515"));
                }
                return v;
            }
        };
        adptspnFromHr.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);


        // Built on the same startHrs list as adptspnFromHr, which is the adapter the from-hour
        // spinner is given here.
        fromHrAdaptor=new FromHrAdaptor(this,R.layout.spinner_adapter_layout,startHrs);

        fromHrAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spn_FromHr.setAdapter(adptspnFromHr);

        adptspnFromMin=new ArrayAdapter<Integer>(this,android.R.layout.simple_spinner_item,listspnFromMin);
        adptspnFromMin.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_FromMin.setAdapter(adptspnFromMin);


        listspnampm.add("AM");
        listspnampm.add("PM");
        mapAMPM.put(0,"AM");
        mapAMPM.put(1,"PM");
        adptspnampm=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listspnampm);
        adptspnampm.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        adptspnDurationHr=new ArrayAdapter<Integer>(this,android.R.layout.simple_spinner_item,listspnDurationHr);
        adptspnDurationHr.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        spn_DurationHr.setAdapter(adptspnDurationHr);


        adptspnDurationMin=new ArrayAdapter<Integer>(this,android.R.layout.simple_spinner_item,listspnDurationMin);
        adptspnDurationMin.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        spn_DurationMin.setAdapter(adptspnDurationMin);

        // The duration minutes are filled now; the start minutes are filled only once a start hour
        // is chosen.
        bindSpnDurationMin();
    }

    /**
     * Chains the time choices: start hour, then start minute, then duration hours typed into
     * edt_text_DurationHr, then duration minutes. Each listener writes its result into
     * rateDetailsForFinalizing's from or to send date, so a later step builds on what the earlier
     * one left there.
     */
    public void allSpinnerListeners()
    {
        spn_FromHr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItem=spn_FromHr.getSelectedItem().toString();

                Date fromDate=rateDetailsForFinalizing.getFromDateToSend();

                if(i>=0)
                {
                    StartHrs selectedStartHr=(StartHrs)adapterView.getItemAtPosition(i);
                    Integer fromHour24Hr=selectedStartHr.getStart24hr();

                    bindSpnFromMin();

                    spn_FromMin.setSelection(0);
                    spn_FromMin.setEnabled(true);

                    if(fromHour24Hr<12)
                    {
                        spn_ampm.setText("AM");
                    }
                    else
                    {
                        spn_ampm.setText("PM");
                    }

                    selectedFromHr=fromHour24Hr;

                    // Hours left before closing, from the chosen 24-hour start; the from-minute
                    // listener may lower the Final copy by one.
                    remainingHrsForBooking=bookingTime.getEndhr()-fromHour24Hr;
                    remainingHrsForBookingFinal=remainingHrsForBooking;

                    // The from date keeps its day; its hour becomes the choice, with minutes,
                    // seconds and milliseconds zeroed, and a copy is stored back.
                    if(fromDate!=null)
                    {
                        Calendar cal=Calendar.getInstance();
                        cal.setTime(fromDate);

                        cal.set(Calendar.HOUR_OF_DAY,selectedFromHr);
                        cal.set(Calendar.MINUTE,0);
                        cal.set(Calendar.SECOND,0);
                        cal.set(Calendar.MILLISECOND,0);

                        fromDate.setTime(cal.getTimeInMillis());
                        rateDetailsForFinalizing.setFromDateToSend(new Date(fromDate.getTime()));
                    }

                    // A new start hour makes any typed duration stale, so the field is cleared and
                    // opened for input.
                    edt_text_DurationHr.setText("");
                    edt_text_DurationHr.setEnabled(true);
                }
                else
                {

                    if(fromDate!=null)
                    {
                        Calendar cal=Calendar.getInstance();
                        cal.setTime(fromDate);

                        cal.set(Calendar.HOUR_OF_DAY,0);
                        cal.set(Calendar.MINUTE,0);
                        cal.set(Calendar.SECOND,0);
                        cal.set(Calendar.MILLISECOND,0);

                        fromDate.setTime(cal.getTimeInMillis());
                        rateDetailsForFinalizing.setFromDateToSend(new Date(fromDate.getTime()));
                    }

                    selectedFromHr=0;

                    spn_FromMin.setSelection(0);
                    spn_FromMin.setEnabled(false);
                    edt_text_DurationHr.setText("");
                    edt_text_DurationHr.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spn_FromMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedMin=spn_FromMin.getSelectedItem().toString();

                Date fromDate=rateDetailsForFinalizing.getFromDateToSend();

                if(!selectedMin.equalsIgnoreCase("min"))
                {
                    Integer frommin=(Integer)spn_FromMin.getSelectedItem();

                    // A 30-minute start leaves one fewer whole hour before closing: start 14:30
                    // with closing 18 gives 4 - 1 = 3.
                    if(frommin==0)
                    {
                        remainingHrsForBookingFinal=remainingHrsForBooking;
                    }
                    else
                    {
                        remainingHrsForBookingFinal=remainingHrsForBooking-1;
                    }

                    selectedFromMin=frommin;

                    spn_DurationHr.setSelection(0);
                    spn_DurationHr.setEnabled(true);

                    bindSpnDurationHr();

                    if(fromDate!=null)
                    {
                        Calendar cal=Calendar.getInstance();

                        cal.setTime(fromDate);
                        // Only the minute is changed, on top of the hour that the from-hour
                        // listener set.
                        cal.set(Calendar.MINUTE,selectedFromMin);
                        cal.set(Calendar.SECOND,0);
                        cal.set(Calendar.MILLISECOND,0);

                        fromDate.setTime(cal.getTimeInMillis());
                        rateDetailsForFinalizing.setFromDateToSend(new Date(fromDate.getTime()));
                    }

                }
                else
                {
                    if(fromDate!=null)
                    {
                        Calendar cal=Calendar.getInstance();

                        cal.setTime(fromDate);
                        cal.set(Calendar.MINUTE,selectedFromMin);
                        cal.set(Calendar.SECOND,0);
                        cal.set(Calendar.MILLISECOND,0);

                        fromDate.setTime(cal.getTimeInMillis());
                        rateDetailsForFinalizing.setFromDateToSend(new Date(fromDate.getTime()));
                    }

                    spn_DurationHr.setSelection(0);
                    spn_DurationHr.setEnabled(false);
                }

                // Whatever minute was chosen, the to send date goes back to midnight of its day,
                // dropping any end time from an earlier duration.
                Date toDate=rateDetailsForFinalizing.getToDateToSend();

                if(toDate!=null)
                {
                    Calendar cal=Calendar.getInstance();
                    cal.setTime(toDate);

                    cal.set(Calendar.HOUR_OF_DAY,0);
                    cal.set(Calendar.MINUTE,0);
                    cal.set(Calendar.SECOND,0);
                    cal.set(Calendar.MILLISECOND,0);

                    toDate.setTime(cal.getTimeInMillis());
                    rateDetailsForFinalizing.setToDateToSend(toDate);
                }
                System.out.println("time");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Adds the chosen hours to a copy of the from send date and stores it as the to send date
        // with minutes zeroed: from 9:30, 2 hours gives 11:00, and fromtime keeps the 30.
        spn_DurationHr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                String selectedHr=spn_DurationHr.getSelectedItem().toString();

                Date toDate=null;

                if(rateDetailsForFinalizing.getFromDateToSend()!=null)
                {
                    toDate=new Date(rateDetailsForFinalizing.getFromDateToSend().getTime());
                }

                if(!selectedHr.equalsIgnoreCase("hr"))
                {
                    spn_DurationMin.setSelection(0);
                    spn_DurationMin.setEnabled(true);

                    Integer durhr= Integer.parseInt(spn_DurationHr.getSelectedItem().toString());

                    if(durhr==remainingHrsForBooking)
                    {
                        remainingMinforBooking=0;
                    }
                    else
                    {
                        remainingMinforBooking=30;
                    }

                    selectedDurationHr=durhr;

                    if(toDate!=null)
                    {
                        Calendar cal=Calendar.getInstance();
                        cal.setTime(toDate);
                        Integer hours=cal.get(Calendar.HOUR_OF_DAY);
                        fromtime=cal.get(Calendar.MINUTE);

                        cal.set(Calendar.HOUR_OF_DAY,hours+selectedDurationHr);
                        cal.set(Calendar.MINUTE,0);

                        toDate.setTime(cal.getTimeInMillis());
                    }

                    rateDetailsForFinalizing.setToDateToSend(toDate);

                    bindSpnDurationMin();
                }
                else
                {

                    if(toDate!=null)
                    {
                        Calendar cal=Calendar.getInstance();
                        cal.setTime(toDate);

                        cal.set(Calendar.HOUR_OF_DAY,0);
                        cal.set(Calendar.MINUTE,0);

                        toDate.setTime(cal.getTimeInMillis());
                    }

                    rateDetailsForFinalizing.setToDateToSend(toDate);

                    spn_DurationMin.setSelection(0);

                    remainingMinforBooking=30;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Any edit moves the duration-minute spinner back to its first entry; the spinner is
        // enabled only while the field holds non-blank text.
        edt_text_DurationHr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                spn_DurationMin.setSelection(0);
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(edt_text_DurationHr.getText().toString()!=null&& edt_text_DurationHr.getText().toString().trim().length()!=0)
                {
                    spn_DurationMin.setEnabled(true);
                }
                else
                {
                    spn_DurationMin.setSelection(0);
                    spn_DurationMin.setEnabled(false);
                }
            }
        });

        // Works out the booking's end time and, for rate id 1, its units and charge. It uses the
        // hours typed in edt_text_DurationHr plus the minutes chosen here. Before a date is chosen, or
        // while the hours field is blank, it only resets the units and amount.
        spn_DurationMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                SimpleDateFormat format=new SimpleDateFormat("dd-MM-yyyy");

                Date toDate=rateDetailsForFinalizing.getToDateToSend();
                Date endDate,midnightToDate;
                endDate=null;
                midnightToDate=null;

                if(toDate!=null)
                {
                    // The to-date is reset to mToDate, the chosen day at midnight, before each
                    // calculation. Without this, picking a minute value twice would add the
                    // duration on top of the previous end time. endDate and midnightToDate are
                    // copies, so mToDate itself is never moved.
                    rateDetailsForFinalizing.setToDateToSend(mToDate);

                    endDate=new Date(rateDetailsForFinalizing.getToDateToSend().getTime());
                    midnightToDate=new Date(rateDetailsForFinalizing.getToDateToSend().getTime());
                }

                // The end time is worked out only with a to date, non-blank typed hours and a
                // minute item; otherwise the else branch zeroes the figures.
                if(endDate!=null&&edt_text_DurationHr.getText().toString().trim().length()!=0&&!spn_DurationMin.getSelectedItem().toString().equalsIgnoreCase("min"))
                {
                    selectedDurationMin=(Integer)spn_DurationMin.getSelectedItem();

                    Calendar cl=Calendar.getInstance();
                    cl.setTime(endDate);

                    Integer totalHours=bookingTime.getEndhr()-bookingTime.getStarthr();

                    Integer selectedDurHhr=Integer.parseInt(edt_text_DurationHr.getText().toString());

                    // Hours that do not fit before closing on the chosen day; zero or less keeps
                    // the end on that day.
                    Integer extraHrs=selectedDurHhr-remainingHrsForBookingFinal;

                    Integer noOfDaysToBeAddedFull=0;
                    Integer remHrsOnLastDay=0;

                    Integer fromMinute=(Integer)spn_FromMin.getSelectedItem();

                    // hours beyond the selected day's working time continue on the following days
                    if(extraHrs>0)
                    {
                        // Example with a window of 8 to 18 (10 hours) and a start of 15:30, so
                        // remainingHrsForBookingFinal is 2: typing 4 hours and 0 minutes gives 2
                        // extra hours, which is 0 full days with a remainder of 2, so 1 day is
                        // added and the end hour becomes 8 + 2 = 10.
                        noOfDaysToBeAddedFull=extraHrs/totalHours;
                        remHrsOnLastDay=extraHrs%totalHours;

                        if(remHrsOnLastDay>0)
                        {
                            noOfDaysToBeAddedFull=noOfDaysToBeAddedFull+1;
                            totalHours=remHrsOnLastDay;
                        }

                        Integer currentdate=cl.get(Calendar.DAY_OF_MONTH);
                        Integer currentMinute=cl.get(Calendar.MINUTE);

                        // Calendar is lenient, so a day past the month's end rolls into the next
                        // month.
                        cl.set(Calendar.DAY_OF_MONTH,currentdate+noOfDaysToBeAddedFull);
                        cl.set(Calendar.HOUR_OF_DAY,bookingTime.getStarthr()+totalHours);


                        // The minute here is 0 - 30 = -30, which the lenient Calendar rolls back
                        // to 9:30, matching 2.5 hours on the first day and 1.5 hours from 8 the
                        // next. Exactly 10 extra hours from 15:00 ends at 18:00 on the following
                        // day.
                        cl.set(Calendar.MINUTE,selectedDurationMin-fromMinute);
                    }
                    else
                    {
                        // Same-day end: start hour plus typed hours, start minute plus chosen
                        // minutes. From 9:30, 2 hours 30 minutes sets hour 11 and minute 60, which
                        // Calendar rolls to 12:00.
                        cl.set(Calendar.HOUR_OF_DAY,selectedFromHr+selectedDurHhr);
                        cl.set(Calendar.MINUTE,selectedDurationMin+fromMinute);
                    }

                    Calendar clm=Calendar.getInstance();
                    clm.setTime(rateDetailsForFinalizing.getFromDateToSend());
                    endDate.setTime(cl.getTimeInMillis());
                    rateDetailsForFinalizing.setToDateToSend(endDate);


                    long diffs=rateDetailsForFinalizing.getToDateToSend().getTime() - rateDetailsForFinalizing.getFromDateToSend().getTime();

                    long diffMinutes = diffs / (60 * 1000) % 60;
                    long diffHours = diffs / (60 * 60 * 1000) % 24;

                    long durationHrs=Long.parseLong(edt_text_DurationHr.getText().toString());
                    long durationMins=selectedDurationMin;

                    // Units are hours as a fraction: 2 typed hours with 30 minutes gives
                    // (2*60+30)/60 = 2.5. At a rate of 200 per unit, the charge is 500.
                    Double totalMinutes=durationHrs*60.0+durationMins;
                    Double durationInHours=totalMinutes/60.0;

                    Double totalCharges=durationInHours*rateDetailsForFinalizing.getChargesPerUnit();

                    if(machineryobj.getMachineRateId()==1)
                    {
                        rateDetailsForFinalizing.setNoOfUnits(durationInHours);
                        rateDetailsForFinalizing.setTotalCharges(totalCharges);

                        // The label shows the typed hours and chosen minutes as h:m, e.g. 2:30,
                        // not the fractional units.
                        txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_hours)+" : "+durationHrs+":"+durationMins+" "+machineryobj.getRateParameterName());
                        txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount) + " : \u20B9 " + rateDetailsForFinalizing.getTotalCharges() + "/-");
                    }
                    System.out.println(durationHrs+""+durationMins);

                    txt_todate.setText(format.format(rateDetailsForFinalizing.getToDateToSend()));
                }
                else
                {
                    // Without a complete duration, the to send date goes back to the day's
                    // midnight and units and charge are zeroed for every rate id, which keeps
                    // proceed blocked; the to-date field shows the from-date's day.
                    if(endDate!=null)
                    {
                        Calendar cal=Calendar.getInstance();
                        cal.setTime(endDate);

                        cal.set(Calendar.MINUTE,0);

                        endDate.setTime(cal.getTimeInMillis());
                    }

                    rateDetailsForFinalizing.setToDateToSend(midnightToDate);

                    if(machineryobj.getMachineRateId()==6)
                    {
                        txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_tree)+" : 0 "+machineryobj.getRateParameterName());
                    }
                    else if(machineryobj.getMachineRateId()==7)
                    {
                        txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_pits)+" : 0 "+machineryobj.getRateParameterName());
                    }
                    else if(machineryobj.getMachineRateId()==4)
                    {
                        txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_acres)+" : 0 "+machineryobj.getRateParameterName());

                    }
                    else if(machineryobj.getMachineRateId()==8)
                    {
                        txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_bags)+" : 0 "+machineryobj.getRateParameterName());

                    }
                    else if(machineryobj.getMachineRateId()==1)
                    {
                        txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_hours)+" : 0 "+machineryobj.getRateParameterName());
                    }


                    txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount)+" : \u20B9 0/-");

                    rateDetailsForFinalizing.setNoOfUnits(0.0);
                    rateDetailsForFinalizing.setTotalCharges(0.0);

                    if(rateDetailsForFinalizing!=null&&rateDetailsForFinalizing.getFromDateToSend()!=null)
                    {
                        txt_todate.setText(format.format(rateDetailsForFinalizing.getFromDateToSend()));

                    }
                    else
                    {
                        txt_todate.setText("");

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Charge is units times the rate per unit. Blank text, or text that Double.parseDouble
        // cannot read yet, such as ".", counts as 0 units.
        edt_text_no_of_units.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edt_text_no_of_units.getText()!=null&& edt_text_no_of_units.getText().toString().trim().length()>0)
                {
                    try {
                        rateDetailsForFinalizing.setNoOfUnits(Double.parseDouble(edt_text_no_of_units.getText().toString()));
                    } catch (NumberFormatException e) {
                        rateDetailsForFinalizing.setNoOfUnits(0.0);
                    }
                    rateDetailsForFinalizing.setTotalCharges(rateDetailsForFinalizing.getNoOfUnits()*rateDetailsForFinalizing.getChargesPerUnit());
                }
                else
                {
                    rateDetailsForFinalizing.setNoOfUnits(0.0);
                    rateDetailsForFinalizing.setTotalCharges(rateDetailsForFinalizing.getNoOfUnits()*rateDetailsForFinalizing.getChargesPerUnit());
                }
                // The unit label changes only for ids 4, 6, 7 and 8, while the amount line is
                // updated for any id.
                if(machineryobj.getMachineRateId()==6)
                {
                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_tree)+" : "+rateDetailsForFinalizing.getNoOfUnits()+" "+machineryobj.getRateParameterName());
                }
                else if(machineryobj.getMachineRateId()==7)
                {
                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_pits)+" : "+rateDetailsForFinalizing.getNoOfUnits()+" "+machineryobj.getRateParameterName());
                }
                else if(machineryobj.getMachineRateId()==4)
                {
                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_acres)+" : "+rateDetailsForFinalizing.getNoOfUnits()+" "+machineryobj.getRateParameterName());

                }
                else if(machineryobj.getMachineRateId()==8)
                {
                    txt_NoOfunitsSelected.setText(getResources().getString(R.string.txt_NoOfunitsSelected_bags)+" : "+rateDetailsForFinalizing.getNoOfUnits()+" "+machineryobj.getRateParameterName());

                }
                txt_approximateAmount.setText(getResources().getString(R.string.txt_approximateAmount) + " : \u20B9 " + rateDetailsForFinalizing.getTotalCharges() + "/-");

            }
        });
    }

}
