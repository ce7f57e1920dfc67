/*
 * Shows machine categories as image-and-title cells and reports a tap on a cell's image, with that
 * category, to a click callback. The list comes from the constructor or from setHorizontalList.
 * getItemCount and onBindViewHolder read whichever list is current.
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
import com.melvolin.chsc.apppojoclasses.MasterMachineCategory;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class MachineryTypeRecycleAdapter extends RecyclerView.Adapter<MachineryTypeRecycleAdapter.MyViewHolder> {

    List<MasterMachineCategory> horizontalList = Collections.emptyList();
    MachineryTypeRecycleAdapterOnClickListner machineryTypeRecycleAdapterOnClickListner;
    Context context;

    public MachineryTypeRecycleAdapter(List<MasterMachineCategory> horizontalList, Context context
                                       ,MachineryTypeRecycleAdapterOnClickListner machineryTypeRecycleAdapterOnClickListner) {
        this.machineryTypeRecycleAdapterOnClickListner = machineryTypeRecycleAdapterOnClickListner;
        this.horizontalList = horizontalList;
        this.context = context;
    }
    public void setHorizontalList(List<MasterMachineCategory> categoryList)
    {
        // Does not notify the RecyclerView, so the new list appears only after the caller triggers
        // a refresh such as notifyDataSetChanged; until then, counts and bound rows can differ
        // from the list.
        horizontalList = categoryList;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vertical_menu, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // No path sets the camera placeholder directly; with one, Picasso fits the image to the
        // view and falls back to the same placeholder on a load error.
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
        holder.txtview.setText(horizontalList.get(position).getTitle());
        // Only the image is clickable; the title text has no listener. The listener reads the list
        // at the position captured when this holder was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalList.get(position).getMachineCategory();
                machineryTypeRecycleAdapterOnClickListner.HorizontalMachineClickListner(horizontalList.get(position));
            }
        });


    }
    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtview;
        ImageView imageView;

        public MyViewHolder(View view)
        {

            super(view);

            imageView
                    = (ImageView) view.findViewById(R.id.imageview);

            // itemView is the view passed to super above, so this looks up the title in the same
            // card as the image.
            txtview = (TextView)itemView.findViewById(R.id.txtview);
        }


    }
    /**
     * Single callback that receives the tapped category.
     */
    public interface MachineryTypeRecycleAdapterOnClickListner{

        public void HorizontalMachineClickListner(MasterMachineCategory master);
    }
}
