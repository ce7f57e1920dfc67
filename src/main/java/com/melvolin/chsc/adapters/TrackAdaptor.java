/*
 * Binds TrackBooking rows into a RecyclerView. onCreateViewHolder inflates the row layout, and
 * MyViewHolder looks up its views once. onBindViewHolder then fills those views from the booking
 * at that position, reformats its dates through formatDate and loads its thumbnail with Picasso.
 * The two buttons hand the bound booking to the TrackActionListener given at construction. The
 * list is read on every bind and every count, so it must never be null.
 */
package com.melvolin.chsc.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.apppojoclasses.TrackBooking;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists bookings in progress; each row offers tracking the vehicle and cancelling the booking.
 */
public class TrackAdaptor extends RecyclerView.Adapter<TrackAdaptor.MyViewHolder> {

    List<TrackBooking> trackBookings;
    Context context;
    TrackActionListener listener;

    public TrackAdaptor(List<TrackBooking> trackBookings, Context context, TrackActionListener listener) {
        this.trackBookings = trackBookings;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list reference only; the rows on screen change once notifyDataSetChanged or
     * another notify call is made.
     */
    public void setTrackBookings(List<TrackBooking> trackBookings) {
        this.trackBookings = trackBookings;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_track_booking, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click listeners below keep this bind's booking, even after the holder is
        // reused for another row.
        final TrackBooking booking = trackBookings.get(position);
        // Day rates (id 5) show dates only, like HistoryAdaptor.
        String outputPattern = Integer.valueOf(5).equals(booking.getRateParameterID()) ? "dd-MM-yyyy" : "dd-MM-yyyy hh:mm a";
        holder.txtName.setText(booking.getMachineName());
        holder.txtFrom.setText(context.getString(R.string.track_from) + " : " + formatDate(booking.getFromDate(), outputPattern));
        holder.txtTo.setText(context.getString(R.string.track_to) + " : " + formatDate(booking.getToDate(), outputPattern));
        // The rate and symbol are joined with no space between them, and a null rate shows as the
        // text null.
        holder.txtRate.setText(booking.getRate() + "" + booking.getRateParameterSymbol());
        // Concatenating with an empty string makes a null status show as the text null, not as an
        // empty view.
        holder.txtStatus.setText(booking.getStatus() + "");
        // A null path shows the camera drawable at once; a path that fails to load falls back to
        // the same drawable through error, and fit scales the image to the view.
        if (booking.getThumbImagePath() != null) {
            Picasso.with(context).load(Uri.parse(booking.getThumbImagePath()))
                    .error(R.drawable.camera).fit().into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.camera);
        }
        // Listeners are set again on every bind because holders are recycled; listeners set once
        // in the holder would report a stale booking.
        holder.btnTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocationTackListener(booking);
            }
        });
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelBooking(booking);
            }
        });
    }

    /**
     * Returns the server's text unchanged when it does not parse.
     */
    private String formatDate(String date, String outputPattern) {
        // A 14:30 time becomes 02:30 PM in the longer pattern, because hh counts hours 1 to 12 and
        // a adds the marker, while day rates drop the time entirely. parse reads from the start of
        // the text, so characters after the seconds do not make it fail.
        try {
            return new SimpleDateFormat(outputPattern).format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    @Override
    public int getItemCount() {
        return trackBookings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtFrom, txtTo, txtRate, txtStatus;
        ImageView imageView;
        Button btnTrack, btnCancel;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.track_txt_name);
            txtFrom = view.findViewById(R.id.track_txt_from);
            txtTo = view.findViewById(R.id.track_txt_to);
            txtRate = view.findViewById(R.id.track_txt_rate);
            txtStatus = view.findViewById(R.id.track_txt_status);
            imageView = view.findViewById(R.id.track_image);
            btnTrack = view.findViewById(R.id.track_btn_track);
            btnCancel = view.findViewById(R.id.track_btn_cancel);
        }
    }

    /**
     * Each method gets the booking bound to the row whose Track or Cancel button was tapped.
     */
    public interface TrackActionListener {
        void onLocationTackListener(TrackBooking trackBooking);

        void onCancelBooking(TrackBooking trackBooking);
    }
}
