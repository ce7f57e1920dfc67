/*
 * Binds booking-history entries to cards showing machine name and image, rate with its symbol,
 * status and a from/to period. onBindViewHolder reformats the timestamps according to the rate
 * parameter id. The view holder caches each card's views once per inflated card.
 */
package com.melvolin.chsc.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.javaObjects.BookingHistory;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdaptor extends RecyclerView.Adapter<HistoryAdaptor.MyViewHolder> {

    /**
     * Kept by reference; getItemCount and each bind read the caller's list.
     */
    List<BookingHistory> bookingHistoryList;
    Context context;
    public HistoryAdaptor(List<BookingHistory> bookingList, Context context) {
        this.bookingHistoryList = bookingList;
        this.context = context;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_recycler_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPatternTime = "dd-MM-yyyy hh:mm:ss a";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormatTime = new SimpleDateFormat(outputPatternTime);
        // Both stay empty when the rate parameter id is neither 1 nor 5, or when either timestamp
        // fails to parse, because the formatted strings are assigned only after both parses
        // succeed.
        String outputfromTime = "";
        String outputtoTime = "";
        /*** Check for hr or day acc to Rate param id */
        if (bookingHistoryList.get(position).getRateParameterID() == 1) {
            /**------------------------------------hr----------------------------------------------*/
            inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
            // Hour-rated bookings keep the time on a 12-hour clock, so 14:30:00 shows as 02:30:00
            // PM after the dd-MM-yyyy date in an English locale.
            outputPatternTime = "dd-MM-yyyy hh:mm:ss a";
            inputFormat = new SimpleDateFormat(inputPattern);
            outputFormatTime = new SimpleDateFormat(outputPatternTime);
            String fromtime = bookingHistoryList.get(position).getFromDate();
            String totime = bookingHistoryList.get(position).getToDate();
            Date fromD = null;
            Date toD = null;
            try {
                // Parser and formatter both use the device's default time zone, so no zone
                // conversion is applied between input and display.
                fromD = inputFormat.parse(fromtime);
                toD = inputFormat.parse(totime);
                outputfromTime = outputFormatTime.format(fromD);
                outputtoTime = outputFormatTime.format(toD);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (bookingHistoryList.get(position).getRateParameterID() == 5) {
            /**------------------------------------day----------------------------------------------*/
            inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
            // Day-rated bookings show only the date part; the time in the input is dropped.
            outputPatternTime = "dd-MM-yyyy";
            inputFormat = new SimpleDateFormat(inputPattern);
            outputFormatTime = new SimpleDateFormat(outputPatternTime);

            String fromtime = bookingHistoryList.get(position).getFromDate();
            String totime = bookingHistoryList.get(position).getToDate();
            Date fromD = null;
            Date toD = null;
            try {
                fromD = inputFormat.parse(fromtime);
                toD = inputFormat.parse(totime);
                outputfromTime = outputFormatTime.format(fromD);
                outputtoTime = outputFormatTime.format(toD);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.tv_fromdate.setText(outputfromTime);
        holder.tv_todate.setText(outputtoTime);

        // Rate and symbol are joined with no separator; status goes through string concatenation,
        // so a null status would show as the text null.
        holder.tv_rate.setText(bookingHistoryList.get(position).getRate()+""+bookingHistoryList.get(position).getRateParameterSymbol());
        holder.tv_status.setText(bookingHistoryList.get(position).getStatus()+"");
        holder.txtview.setText(bookingHistoryList.get(position).getMachineName());
        String thumbString = bookingHistoryList.get(position).getImagePath();
        // A missing path sets the camera placeholder directly; with a path, Picasso scales the
        // image to the view with fit() and falls back to the same placeholder on a load error.
        if (thumbString != null) {
            Picasso.with(context).load(Uri.parse(thumbString))
                    .error(R.drawable.camera).fit().into(holder.imageview);
        } else {
            holder.imageview.setImageResource(R.drawable.camera);

        }
    }

    @Override
    public int getItemCount() {
        return bookingHistoryList.size();
    }
    /**
     * Looks up each card view once when the card is inflated, so later binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_fromdate, tv_todate,tv_price,tv_rate,tv_status,txtview;
        ImageView imageview;
        public MyViewHolder(View view) {
            super(view);
            tv_fromdate = view.findViewById(R.id.tv_fromdate);
            tv_todate = view.findViewById(R.id.tv_todate);
            tv_price = view.findViewById(R.id.tv_price);
            tv_rate = view.findViewById(R.id.tv_rate);
            tv_status = view.findViewById(R.id.tv_status);
            txtview = view.findViewById(R.id.txtview);
            imageview = view.findViewById(R.id.imageview);
        }

    }
}
