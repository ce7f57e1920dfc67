/*
 * Shows one month of a booking calendar and returns the day the user taps. onCreate reads the rate
 * details and start date from the intent and keeps a copy of the start as the earliest allowed
 * day. It also wires the previous and next buttons to move month and call refreshMonth.
 * refreshMonth narrows the rate details' two date lists to the shown month through daysInMonth and
 * hands them to CalendarAdapter. A tap builds the day from month and the cell's text, then
 * finishes with the result.
 */
package com.melvolin.chsc.appactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.adapters.CalendarAdapter;
import com.melvolin.chsc.javaObjects.MachineRateDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date picker for MainActivity. The "date" extra is year-month-day with a zero-based month; the
 * tapped day is returned as "date" in yyyy-MM-dd with a 1-based month; a day before the extra's
 * date returns nothing. Days in the rate details' date list are marked booked, days in its
 * weighting list partly booked.
 */
public class CalendarView extends AppCompatActivity {

    /**
     * Starts at the current time, and onCreate overwrites only year, month and day, so it keeps
     * today's time of day.
     */
    Calendar month = Calendar.getInstance();
    Calendar earliestDate;
    CalendarAdapter adapter;
    MachineRateDetails machineRateDetails;
    TextView txtMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view);
        machineRateDetails = (MachineRateDetails) getIntent().getSerializableExtra("machineRateDetails");
        String[] ymd = getIntent().getStringExtra("date").split("-");
        // The extra must hold three numeric parts; its middle part goes to Calendar.set as it is,
        // and Calendar.set already counts months from zero.
        month.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        // Cloned rather than shared, so moving between months leaves the earliest day fixed.
        earliestDate = (Calendar) month.clone();
        txtMonth = (TextView) findViewById(R.id.calendar_month);
        GridView grid = (GridView) findViewById(R.id.calendar_grid);
        adapter = new CalendarAdapter(this, month);
        grid.setAdapter(adapter);
        refreshMonth();

        findViewById(R.id.calendar_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                refreshMonth();
            }
        });
        findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                refreshMonth();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty day string marks a cell with no day, and taps on it are ignored.
                String day = adapter.days[position];
                if (day.length() > 0) {
                    // Because it is cloned from month, the tapped day carries the same time of day
                    // as earliestDate, so tapping the start day itself compares equal and is
                    // accepted.
                    Calendar tapped = (Calendar) month.clone();
                    tapped.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                    if (tapped.before(earliestDate)) return;
                    Intent result = new Intent();
                    // For MONTH 2 and day 5 the text ends in -03-05: the month is raised by one to
                    // count from 1, and both parts are padded to two digits.
                    result.putExtra("date", String.format(Locale.US, "%04d-%02d-%02d",
                            month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, Integer.parseInt(day)));
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
    }

    /**
     * refreshDays empties the adapter's marks, so they are set again for the month shown.
     */
    private void refreshMonth() {
        adapter.refreshDays();
        adapter.setItems(daysInMonth(machineRateDetails.getDateList()));
        adapter.setBookedItems(daysInMonth(machineRateDetails.getWeightingDates()));
        adapter.notifyDataSetChanged();
        txtMonth.setText(DateFormat.format("MMMM yyyy", month));
    }

    /**
     * Keeps only the dates in the shown year and month and returns their day numbers as unpadded
     * text, such as 5 rather than 05. A null list gives an empty one, and dates are read in the
     * default time zone.
     */
    private ArrayList<String> daysInMonth(List<Date> dates) {
        ArrayList<String> days = new ArrayList<>();
        if (dates != null) {
            Calendar cal = Calendar.getInstance();
            for (Date d : dates) {
                cal.setTime(d);
                if (cal.get(Calendar.YEAR) == month.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                    days.add("" + cal.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        return days;
    }
}
