/*
 * Binds rows of a cursor over the pending-upload table into a four-photo row layout, filling the
 * date and grno text and loading each stored image path with Glide. CursorAdapter calls newView to
 * inflate a row and then bindView to fill it from the cursor's current position. Because rows are
 * recycled, bindView either loads or resets every image slot and replaces every click listener.
 * Tapping a photo opens the full-screen pending screen with that slot's stored path as the "url"
 * extra.
 */
package com.teltetix.hotelplus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltetix.hotelplus.Activity.CustomerFullScreenPendingActivity;
import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.R;

public class CustomerPendingAdapter extends CursorAdapter{

    public CustomerPendingAdapter(Context context, Cursor c) {
        // Flags 0 sets neither auto-requery nor a content observer, so the list does not refresh
        // itself when the table changes; the owner must hand in a new cursor.
        super(context, c,0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // The parent is passed so the row's layout params resolve, but attachToRoot is false
        // because the list attaches the returned row itself.
        return LayoutInflater.from(context).inflate(R.layout.single_row_customer,viewGroup,false);

    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        ImageView img_cust1 = view.findViewById(R.id.img_cust1);
        ImageView img_cust2 = view.findViewById(R.id.img_cust2);
        ImageView img_cust3 = view.findViewById(R.id.img_cust3);
        ImageView img_cust4 = view.findViewById(R.id.img_cust4);

        TextView txt_date     = view.findViewById(R.id.txt_date);
        TextView txt_grno     = view.findViewById(R.id.txt_grno);

        // The cursor must carry every one of these columns; getColumnIndex returns -1 for a
        // missing name, and reading index -1 throws.
        int columnindex          = cursor.getColumnIndex(DatabaseHelper.COLUMN_ID);
        int datecolumnindex      = cursor.getColumnIndex(DatabaseHelper.DATE_TIME);
        int grnocolunindex       = cursor.getColumnIndex(DatabaseHelper.GR_NO);
        int image1columnindex    = cursor.getColumnIndex(DatabaseHelper.IMAGE1);
        int image2columnindex    = cursor.getColumnIndex(DatabaseHelper.IMAGE2);
        int image3columnindex    = cursor.getColumnIndex(DatabaseHelper.IMAGE3);
        int image4columnindex    = cursor.getColumnIndex(DatabaseHelper.IMAGE4);

        String id = cursor.getString(columnindex);
        String date = cursor.getString(datecolumnindex);
        String grno = cursor.getString(grnocolunindex);
        // These are captured by the listeners below, so each listener opens the image of the row
        // as it was at this bind, not whatever row the cursor later moves to.
        final String image1url = cursor.getString(image1columnindex);
        final String image2url = cursor.getString(image2columnindex);
        final String image3url = cursor.getString(image3columnindex);
        final String image4url = cursor.getString(image4columnindex);


        txt_date.setText(date);
        txt_grno.setText(grno);

        // Glide loads only a non-null, non-empty stored path. The value is passed as stored,
        // whether it is a file path or a URL. An empty slot cancels the recycled row's load and
        // shows the placeholder again.
        if (cursor.getString(image1columnindex) != null  && !cursor.getString(image1columnindex).isEmpty())
        {
            Glide.with(context)
                    .load(cursor.getString(image1columnindex))
                    .into(img_cust1);
        }
        else
        {
            Glide.with(context).clear(img_cust1);
            img_cust1.setImageResource(R.drawable.ic_photo);
        }

        // Same load-or-reset rule as the first slot; each slot is checked on its own, so a row
        // with only image2 set shows placeholders in the other three.
        if (cursor.getString(image2columnindex) != null  && !cursor.getString(image2columnindex).isEmpty())
        {
            Glide.with(context)
                    .load(cursor.getString(image2columnindex))
                    .into(img_cust2);
        }
        else
        {
            Glide.with(context).clear(img_cust2);
            img_cust2.setImageResource(R.drawable.ic_photo);
        }

        if (cursor.getString(image3columnindex) != null  && !cursor.getString(image3columnindex).isEmpty())
        {
            Glide.with(context)
                    .load(cursor.getString(image3columnindex))
                    .into(img_cust3);
        }
        else
        {
            Glide.with(context).clear(img_cust3);
            img_cust3.setImageResource(R.drawable.ic_photo);
        }

        if (cursor.getString(image4columnindex) != null  && !cursor.getString(image4columnindex).isEmpty())
        {
            Glide.with(context)
                    .load(cursor.getString(image4columnindex))
                    .into(img_cust4);
        }
        else
        {
            Glide.with(context).clear(img_cust4);
            img_cust4.setImageResource(R.drawable.ic_photo);
        }


        // The extra carries the stored value as is, which for an empty slot is null or an empty
        // string.
        img_cust1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,CustomerFullScreenPendingActivity.class);
                intent.putExtra("url",image1url);
                context.startActivity(intent);

            }
        });

        img_cust2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,CustomerFullScreenPendingActivity.class);
                intent.putExtra("url",image2url);
                context.startActivity(intent);

            }
        });

        img_cust3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,CustomerFullScreenPendingActivity.class);
                intent.putExtra("url",image3url);
                context.startActivity(intent);

            }
        });

        img_cust4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,CustomerFullScreenPendingActivity.class);
                intent.putExtra("url",image4url);
                context.startActivity(intent);

            }
        });

    }
}
