/*
 * Lists machines as cards showing image, name, id, rate and description, plus sections for
 * aggregator owners and unavailable machines, and forwards taps to a MachineryListeners callback.
 * onBindViewHolder fills each card from horizontalList and sets section visibility from the owner
 * type and machine status. Both click targets pick a callback by the same status test.
 * setHorizontalList replaces the list and refreshes all rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvolin.chsc.R;
import com.melvolin.chsc.appparser.AllLanguages;
import com.melvolin.chsc.javaObjects.Machineryobj;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class Machinery extends RecyclerView.Adapter<Machinery.MyViewHolder> {
    List<Machineryobj> horizontalList = Collections.emptyList();
    MachineryListeners onMachineryListeners;
    Context context;
    Integer languageid ;

    public Machinery(List<Machineryobj> horizontalList, Context context, MachineryListeners listener) {

        // Maps the locale string of the context's configuration through
        // AllLanguages.getSelectedLanguage into languageid.
        String lang = context.getResources().getConfiguration().locale.toString();
        languageid = AllLanguages.getSelectedLanguage(lang);
        this.horizontalList = horizontalList;
        this.context = context;
        this.onMachineryListeners =listener;
    }
    public void setHorizontalList(List<Machineryobj> sortlist)
    {
        horizontalList = sortlist;
        // Rebinds every row, so callers need no separate notify after swapping in a new list.
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detailrecycler, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Without a path the camera placeholder is set directly; with one, Picasso loads it scaled
        // to the image view and falls back to the same placeholder on error.
        String thumbString=horizontalList.get(position).getThumbImagePath();
        if(thumbString!=null)
        {
            Picasso.with(context).load(Uri.parse(thumbString))
                    .error(R.drawable.camera).fit().into(holder.imageView);
        }
        else
        {
            holder.imageView.setImageResource(R.drawable.camera);
        }
        holder.txtview.setText(horizontalList.get(position).getMachineName());

        holder.machineId.setText(context.getResources().getString(R.string.title_machine_id)
                +" : "+horizontalList.get(position).getMachineId());
        holder.rate.setText(horizontalList.get(position).getRate()+""+horizontalList.get(position).getRateParameterSymbol());
        // Owner type "A", in any case, shows the aggregator section, while null or any other value
        // hides it. Each branch sets visibility, and the shown branch also sets the text, so a
        // recycled holder never keeps the previous machine's section.
        if(horizontalList.get(position).getMachineOwnerType()!=null && horizontalList.get(position).getMachineOwnerType().equalsIgnoreCase("A")) {
            holder.layout_aggregator.setVisibility(View.VISIBLE);
            // The literal string "null" is treated like a missing name and shows as blank.
            if (horizontalList.get(position).getOwnerName() != null && !horizontalList.get(position).getOwnerName().equals("null")) {
                holder.agregatorname.setText(horizontalList.get(position).getOwnerName());
            }else{
                holder.agregatorname.setText("");
            }
        }
        else
        {
            holder.layout_aggregator.setVisibility(View.GONE);
        }
        // A non-null status other than "A" shows the availability section with its reason, with
        // the string "null" shown as blank. A null status hides the section, yet a tap on that
        // card still goes to the not-available callback.
        if(horizontalList.get(position).getMachineStatus()!=null && !horizontalList.get(position).getMachineStatus().equalsIgnoreCase("A")) {
            holder.layout_availability.setVisibility(View.VISIBLE);
            if (horizontalList.get(position).getMachineStatusReason()!= null && !horizontalList.get(position).getMachineStatusReason().equals("null")) {
                holder.txt_reason.setText(horizontalList.get(position).getMachineStatusReason());
            }else{
                holder.txt_reason.setText("");
            }
        }
        else
        {
            holder.layout_availability.setVisibility(View.GONE);
        }
        // Status "A" goes to the selected callback and anything else, null too, to the
        // not-available one. The description click below follows the same rule.
        holder.linearRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at the position captured when this holder was bound, so the
                // machine handed on is whatever sits at that index when the tap happens.
                if("A".equalsIgnoreCase(horizontalList.get(position).getMachineStatus())) {

                    onMachineryListeners.onMachinerySelectedListtener(horizontalList.get(position));
                }
                else{
                    onMachineryListeners.onMachinerySelectedListenerForNotAvailable(horizontalList.get(position));
                }
            }
        });

        // The text is the localized label plus the raw description, which would appear as null
        // when the getter returns null.
        holder.txtmachineryDescription.setText(context.getResources()
                .getString(R.string.txt_Description) + " : "+horizontalList.get(position).getDescription());
        holder.txtmachineryDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("A".equalsIgnoreCase(horizontalList.get(position).getMachineStatus())) {

                    onMachineryListeners.onMachinerySelectedListtener(horizontalList.get(position));
                }
                else{
                    onMachineryListeners.onMachinerySelectedListenerForNotAvailable(horizontalList.get(position));
                }
            }
        });

        }
    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
    /**
     * Caches the card views looked up by id, once per inflated card.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtview;
        TextView rate;
        ImageView imageView;
        TextView machineId, agregatorname, txt_reason;
        TextView txtmachineryDescription;
        LinearLayout linearRecyclerView,layout_aggregator,layout_availability;

        public MyViewHolder(View view)
        {
            super(view);
            imageView
                    = (ImageView) view.findViewById(R.id.imageview);
            txtview = (TextView) view.findViewById(R.id.txtview);
            rate = (TextView) view.findViewById(R.id.rate);
            machineId = view.findViewById(R.id.machineId);
            linearRecyclerView = view.findViewById(R.id.linearRecyclerView);
            layout_aggregator = view.findViewById(R.id.layout_aggregator);
            layout_availability = view.findViewById(R.id.layout_availability);
            txt_reason = view.findViewById(R.id.txt_reason);
            txtmachineryDescription=view.findViewById(R.id.txtmachineryDescription);
            agregatorname = view.findViewById(R.id.agregatorname);
        }


    }
    /**
     * Receives the tapped machine: the first method for status "A" in any case, the second for
     * every other status, null included.
     */
    public interface MachineryListeners{
        public void onMachinerySelectedListtener(Machineryobj machineryobj);
        public void onMachinerySelectedListenerForNotAvailable(Machineryobj machineryobj);
    }
}
