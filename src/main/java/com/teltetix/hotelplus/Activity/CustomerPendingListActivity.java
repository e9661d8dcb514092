/*
 * Lists the current user's customer records stored locally and not yet uploaded, and shows how
 * many there are. onCreate reads the user id from the session, then queries the database for the
 * rows and for the count. The query's cursor goes to a CustomerPendingAdapter that draws the list.
 * The same rows are copied, column by column, into parallel lists. The ListView is then stretched
 * to fit all its rows. The cursor stays open while the screen lives and is released in onDestroy.
 */
package com.teltetix.hotelplus.Activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.teltetix.hotelplus.Adapter.CustomerPendingAdapter;
import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.R;
import com.teltetix.hotelplus.Utils.SessionManager;

import java.util.ArrayList;

public class CustomerPendingListActivity extends AppCompatActivity {

    AppCompatImageView img_back, img_logout;
    TextView activity_name, txt_record, txt_couunt;
    ListView list;
    SessionManager session;
    DatabaseHelper db;
    ProgressDialog progressBar;
    String userid;
    /**
     * One entry per cursor row, in the same order in every list, so index i in each of these lists
     * refers to the same record.
     */
    private ArrayList<String> COLUMN_ID = new ArrayList<>();
    private ArrayList<String> GR_NO = new ArrayList<>();
    private ArrayList<String> USER_ID = new ArrayList<>();
    private ArrayList<String> DATE_TIME = new ArrayList<>();
    private ArrayList<String> IMAGE1 = new ArrayList<>();
    private ArrayList<String> IMAGE2 = new ArrayList<>();
    private ArrayList<String> IMAGE3 = new ArrayList<>();
    private ArrayList<String> IMAGE4 = new ArrayList<>();
    private ArrayList<String> UPLOAD_STATUS = new ArrayList<>();
    CustomerPendingAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_pending_list);
        getSupportActionBar().hide();
        initView();
        initVariable();
        // userid must be set before either query below, because both filter by it.
        userid = (String) session.getUserDetails().get("user_id");
        getPendingCusomerList();
        int pendinglistcount = db.getPendingCount(userid);
        Log.d("pendingcount", String.valueOf(pendinglistcount));
        // The count is taken from a separate database call, not from the size of the loaded lists.
        txt_couunt.setText("Total Pending Count : " + pendinglistcount);
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        img_logout = findViewById(R.id.img_logout);
        activity_name = findViewById(R.id.activity_name);
        img_logout.setVisibility(View.GONE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Customer Pending List");
        list = findViewById(R.id.list);
        txt_record = findViewById(R.id.txt_record);
        txt_couunt = findViewById(R.id.txt_couunt);
    }

    private void initVariable() {
        session = new SessionManager(this);
        db = new DatabaseHelper(this);
    }

    private void getPendingCusomerList() {

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // The adapter keeps reading this cursor while it draws rows, so the cursor is not closed
        // here.
        Cursor res = db.getCustomerPendingList(userid);
        adapter = new CustomerPendingAdapter(this, res);
        list.setAdapter(adapter);
        // The lists are emptied first so that a repeated load does not append duplicate records.
        COLUMN_ID.clear();
        GR_NO.clear();
        USER_ID.clear();
        DATE_TIME.clear();
        IMAGE1.clear();
        IMAGE2.clear();
        IMAGE3.clear();
        IMAGE4.clear();
        UPLOAD_STATUS.clear();
        // moveToFirst is false when no rows match. The lists then stay empty and the list height
        // is left as laid out.
        if (res.moveToFirst()) {
            do {
                COLUMN_ID.add(res.getString(res.getColumnIndex("_id")));
                GR_NO.add(res.getString(res.getColumnIndex("grno")));
                USER_ID.add(res.getString(res.getColumnIndex("user_id")));
                DATE_TIME.add(res.getString(res.getColumnIndex("date_time")));
                IMAGE1.add(res.getString(res.getColumnIndex("image1")));
                IMAGE2.add(res.getString(res.getColumnIndex("image2")));
                IMAGE3.add(res.getString(res.getColumnIndex("image3")));
                IMAGE4.add(res.getString(res.getColumnIndex("image4")));
                UPLOAD_STATUS.add(res.getString(res.getColumnIndex("upload_status")));
            } while (res.moveToNext());
            // This runs only after at least one row was read, so the adapter count is at least 1
            // inside the height calculation.
            setListViewHeightBasedOnChildren(list);
        }
        progressBar.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list reads the cursor while it shows; changeCursor closes it once the screen goes.
        adapter.changeCursor(null);
    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * them. For example, three rows of 100 px with 2 px dividers give 300 + 2 * (3 - 1) = 304 px.
     * This makes the ListView show all rows at once inside an outer scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView myListView) {
        ListAdapter listAdapter = myListView.getAdapter();
        if (myListView == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, myListView);
            // A spec of 0 means UNSPECIFIED on both axes, so each row reports its natural height
            // without a width limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Assigning the params again makes the view request a new layout at the new height.
        myListView.setLayoutParams(params);
    }
}
