/*
 * Shows server-side customer records from a list of Model objects in the same row layout the local
 * pending list uses. Each bound row loads up to four thumbnails from a fixed image host, hides the
 * date block and shows the grno. Tapping a photo does not pass a URL; it opens the full-screen
 * image screen with the slot number and the record id. The adapter holds the caller's list by
 * reference, so after changing that list the caller must call one of RecyclerView's notify methods
 * for rows to update.
 */
package com.teltetix.hotelplus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.hotelplus.Activity.CustomerFullScreenImageActivity;
import com.teltetix.hotelplus.Model.Model;
import com.teltetix.hotelplus.R;

import java.util.ArrayList;

public class ServerCustomerAdapter
        extends RecyclerView.Adapter<ServerCustomerAdapter.myViewHolder> {

    Context context;
    /**
     * The empty list is replaced by the constructor's argument, so getItemCount and binding always
     * read the caller's list.
     */
    ArrayList<Model> data = new ArrayList<>();

    ItemClick itemClick;

    public ServerCustomerAdapter(Context context, ArrayList<Model> data, ItemClick itemClick) {
        this.context = context;
        this.data = data;
        this.itemClick = itemClick;
    }

    /**
     * Callback shape taking two string ids; the adapter only stores the instance passed to its
     * constructor.
     */
    public interface ItemClick {
        void ItemClick(String checkedId, String itemId);
    }


    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_customer, parent, false);
        return new myViewHolder(view);

    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {

        final Model listModel = data.get(position);


        if (listModel.getImage1() != null  && !listModel.getImage1().isEmpty())
        {
            Glide.with(context)
                    .load("http://images.example/"+listModel.getImage1_thumb())
                    .into(holder.img_cust1);
        }
        else
        {
            Glide.with(context).clear(holder.img_cust1);
            holder.img_cust1.setImageResource(R.drawable.ic_photo);
        }

        if (listModel.getImage2() != null  && !listModel.getImage2().isEmpty())
        {
            Glide.with(context)
                    .load("http://images.example/"+listModel.getImg2_thumb())
                    .into(holder.img_cust2);
        }
        else
        {
            Glide.with(context).clear(holder.img_cust2);
            holder.img_cust2.setImageResource(R.drawable.ic_photo);
        }

        if (listModel.getImage3() != null  && !listModel.getImage3().isEmpty())
        {
            Glide.with(context)
                    .load("http://images.example/"+listModel.getImg3_thumb())
                    .into(holder.img_cust3);
        }
        else
        {
            Glide.with(context).clear(holder.img_cust3);
            holder.img_cust3.setImageResource(R.drawable.ic_photo);
        }

        if (listModel.getImage4() != null  && !listModel.getImage4().isEmpty())
        {
            Glide.with(context)
                    .load("http://images.example/"+listModel.getImg4_thumb())
                    .into(holder.img_cust4);
        }
        else
        {
            Glide.with(context).clear(holder.img_cust4);
            holder.img_cust4.setImageResource(R.drawable.ic_photo);
        }

        // All four URLs are logged on every bind, including slots that show the placeholder.
        Log.d("imagepath1","http://images.example/"+listModel.getImage1_thumb());
        Log.d("imagepath2","http://images.example/"+listModel.getImg2_thumb());
        Log.d("imagepath3","http://images.example/"+listModel.getImg3_thumb());
        Log.d("imagepath4","http://images.example/"+listModel.getImg4_thumb());

       // The slot is sent as the string "1" to "4", together with the record id, so the
       // full-screen screen is given both values rather than an image address.
       holder.img_cust1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Intent intent = new Intent(context,CustomerFullScreenImageActivity.class);
               intent.putExtra("imgcode","1");
               intent.putExtra("id",listModel.getId());
               context.startActivity(intent);

           }
       });

        holder.img_cust2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,CustomerFullScreenImageActivity.class);
                intent.putExtra("imgcode","2");
                intent.putExtra("id",listModel.getId());
                context.startActivity(intent);

            }
        });



        holder.img_cust3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,CustomerFullScreenImageActivity.class);
                intent.putExtra("imgcode","3");
                intent.putExtra("id",listModel.getId());
                context.startActivity(intent);

            }
        });



        holder.img_cust4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,CustomerFullScreenImageActivity.class);
                intent.putExtra("imgcode","4");
                intent.putExtra("id",listModel.getId());
                context.startActivity(intent);

            }
        });


        // The date block is hidden for every server row and txt_date is never filled here.
        holder.lay_date.setVisibility(View.GONE);
        holder.txt_grno.setText(listModel.getGrno());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's view lookups, done once per inflated row, so binding reuses them instead of
     * searching the view tree each time.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {


        TextView txt_date,txt_grno;

        ImageView img_cust1,img_cust2,img_cust3,img_cust4;

        LinearLayout lay_date;


        public myViewHolder(View itemView) {
            super(itemView);

            txt_date  = itemView.findViewById(R.id.txt_date);
            txt_grno  = itemView.findViewById(R.id.txt_grno);

            img_cust1 = itemView.findViewById(R.id.img_cust1);
            img_cust2 = itemView.findViewById(R.id.img_cust2);
            img_cust3 = itemView.findViewById(R.id.img_cust3);
            img_cust4 = itemView.findViewById(R.id.img_cust4);


            lay_date    = itemView.findViewById(R.id.lay_date);

        }

    }
}
