/*
 * Spinner adapter for start hours that shades any hour found in the booked-hours list, both in the
 * closed spinner and in its drop-down. The hour list and the booked hours are swapped in through
 * the setters. getCount, getItem and both view methods read the current list. Shading applies only
 * once setBookedhrs has been given a non-empty list.
 */
package com.melvolin.chsc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.javaObjects.StartHrs;

import java.util.List;

public class FromHrAdaptor extends ArrayAdapter<StartHrs> {
    LayoutInflater flater;
    List<StartHrs> list;
    List<Integer> bookedHrs;
    public FromHrAdaptor(@NonNull Context context, int resource, List<StartHrs> list) {
        super(context, resource,list);
        flater =LayoutInflater.from(context);
        this.list = list;
    }
    public void setBookedhrs(List<Integer> bookedHrs)
    {
        // Null or empty leaves every row unshaded; the list is kept by reference.
        this.bookedHrs = bookedHrs;
    }
    /**
     * Only this adapter's own list changes. getCount and getItem read it, so the drop-down rows
     * the superclass draws come from it too.
     */
    public void setList(List<StartHrs> startHrsList)
    {
        this.list = startHrsList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StartHrs getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = flater.inflate(R.layout.spinner_adapter_layout, null);
        TextView txt_value= (TextView) convertView.findViewById(R.id.spn_value);
        // The row text is the StartHrs toString, while the booked match compares getStart24hr
        // against the booked hour values.
        txt_value.setText(list.get(position).toString());
        // A freshly inflated row starts with the layout's own background, so unlike the drop-down
        // rows no reset is needed before shading.
        if(bookedHrs!=null && bookedHrs.size()>0) {
            if (bookedHrs.contains(list.get(position).getStart24hr()))

                txt_value.setBackgroundColor(Color.parseColor("#6b6b66"));
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row=super.getDropDownView(position, convertView, parent);
        // A recycled row may still be shaded from a booked hour.
        row.setBackgroundColor(Color.TRANSPARENT);
        if(bookedHrs!=null && bookedHrs.size()>0){
            if (bookedHrs.contains(list.get(position).getStart24hr()))
                row.setBackgroundColor(Color.parseColor("#6b6b66"));
        }
        return row;
    }
}
