/*
 * Spinner adapter that shows the reason name of each cancel-reason object in a single-text row
 * layout.
 */
package com.melvolin.chsc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.javaObjects.CancelReasons;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonAdaptor extends ArrayAdapter<CancelReasons> {
    LayoutInflater flater;
    ArrayList<CancelReasons> cancelReason;
    public CancelReasonAdaptor(Context context, int resource, List<CancelReasons> objects) {
        super(context, resource, objects);

        flater =LayoutInflater.from(context);
        // The cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException here. getCount and getView read this same list.
        cancelReason = (ArrayList<CancelReasons>) objects;
    }

    @Override
    public int getCount() {
        return cancelReason.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, so no leftover state
        // from earlier rows has to be reset.
        convertView = flater.inflate(R.layout.spinner_adapter_layout, null);
        TextView txt_value= (TextView) convertView.findViewById(R.id.spn_value);
        txt_value.setText(cancelReason.get(position).getReasonName());
        return convertView;
    }
}
