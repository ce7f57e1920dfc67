/*
 * Builds the day grid for one month of a calendar view and marks days from two caller-supplied
 * lists. The constructor pins the shared month Calendar to day 1 and calls refreshDays, which
 * fills days with leading blanks and then day numbers; getCount and getView read that array.
 * setItems and setBookedItems store two-digit day strings, and getView pads each cell's day the
 * same way before looking it up. Items are drawn over booked days, and both are drawn over the
 * selected-date highlight.
 */
package com.melvolin.chsc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvolin.chsc.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Always 0 here, so the Sunday branch of refreshDays adds no padding and the other branch pads
     * by firstDay - 1.
     */
    static final int FIRST_DAY_OF_WEEK = 0;
    /**
     * Rebuilt only by refreshDays; blank strings are padding cells before day 1 and the rest hold
     * day numbers without leading zeros.
     */
    public String[] days;
    private Context mContext;
    private Calendar month;
    private Calendar selectedDate;
    private ArrayList<String> items;
    private ArrayList<String> bookedItems;
    public CalendarAdapter(Context c, Calendar month) {
        // Kept by reference, so the caller's Calendar is itself moved to day 1 three lines below.
        this.month = month;
        // Cloned before month is moved to day 1, so selectedDate keeps the original day of month
        // for the highlight in getView.
        this.selectedDate = (Calendar)month.clone();
        mContext = c;
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        this.bookedItems=new ArrayList<String>();
        refreshDays();
    }

    /**
     * Pads one-character entries in the caller's list in place, e.g. "7" becomes "07", and keeps
     * that same list, so a later refreshDays clears the caller's list too.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }
    /**
     * Same padding and ownership as setItems; these days get the partial-cell background unless
     * items also holds them.
     */
    public void setBookedItems(ArrayList<String> bookedItems) {
        for (int i = 0; i != bookedItems.size(); i++) {
            if (bookedItems.get(i).length() == 1) {
                bookedItems.set(i, "0" + bookedItems.get(i));
            }
        }
        this.bookedItems = bookedItems;
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // reuse or inflate the cell view for each day of the month
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);

        }
        TextView dayView = (TextView) v.findViewById(R.id.date);
        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
            // A recycled day cell loses its highlight.
            v.setBackgroundResource(0);
        } else {
            // Highlight Selected Date
            if ((month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR))
                    && (month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH))
                    && (days[position].equals("" + selectedDate.get(Calendar.DAY_OF_MONTH)))) {
                // Reached only when the shown month and year are the selected date's and the
                // cell's unpadded day string equals its day of month.
                v.setBackgroundResource(R.drawable.calendarselectedcell);
            }else {
                v.setBackgroundResource(R.drawable.customcalendarborder);
            }
        }
        dayView.setText(days[position]);
        // create date string for comparison
        String date = days[position];
        // Pads the day to two digits, e.g. "5" to "05", so it matches the padded entries from the
        // setters; blank cells stay empty and are never marked.
        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = "" + (month.get(Calendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        // mark the cell if date is not empty and it exists in the booked or items lists
        if (date.length() > 0&&bookedItems!=null&&bookedItems.contains(date)) {
            v.setBackgroundResource(R.drawable.calendarpartialcell);
        }
        // Checked after the booked list, so a day in both lists ends with the booked-cell
        // background.
        if (date.length() > 0 && items != null && items.contains(date)) {
            v.setBackgroundResource(R.drawable.calendarbookedcell);
        }
        return v;
    }

    public void refreshDays() {
        // clear items
        items.clear();
        // Together with the line above, this empties the lists in place, and after setItems or
        // setBookedItems those are the caller's own lists.
        bookedItems.clear();

        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Sunday is 1 through Saturday 7, so a month whose day 1 is a Wednesday gives 4.
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        // figure size of the array
        if (firstDay == Calendar.SUNDAY) {
            days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
        } else {
            // E.g. a 31-day month starting Wednesday: 31 + 4 - 1 = 34 cells, three blanks then
            // days 1 to 31.
            days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
        }
        int j = FIRST_DAY_OF_WEEK;
        // populate empty days before first real day
        if (firstDay > Calendar.SUNDAY) {
            // Writes firstDay blanks at indexes 0 to firstDay - 1; the day loop starts at j - 1,
            // so the last blank is overwritten with "1", leaving firstDay - 1 blanks.
            for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            for (j = 0; j < FIRST_DAY_OF_WEEK * 6; j++) {
                days[j] = "";
            }
            // With no padding, the day loop below starts at index j - 1 = 0.
            j = FIRST_DAY_OF_WEEK * 6 + 1; // sunday => 1
        }
        // populate days
        int dayNumber = 1;
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }

}
