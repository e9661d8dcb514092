/*
 * Lists customer photo records on the server for the logged-in user between two chosen dates. Two
 * text views hold the start and end dates, both preset to today, and the Go button posts the user
 * id and both date strings through NetworkCaller. The reply returns through Success, which routes
 * it by identifier to ExtractServerListData; that parses the photos array into models and rebuilds
 * the RecyclerView through setServerCustomerList. uploadedServerlist creates the progress dialog
 * that the reply handlers and Error dismiss, so a request must be started before those callbacks
 * run.
 */
package com.teltetix.hotelplus.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.hotelplus.Adapter.ServerCustomerAdapter;
import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.Model.Model;
import com.teltetix.hotelplus.NetworkStuff.APIClient;
import com.teltetix.hotelplus.NetworkStuff.APIInterface;
import com.teltetix.hotelplus.NetworkStuff.NetworkCaller;
import com.teltetix.hotelplus.NetworkStuff.ResponseCarrier;
import com.teltetix.hotelplus.R;
import com.teltetix.hotelplus.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ServerCustomerListActivity extends AppCompatActivity implements ResponseCarrier, ServerCustomerAdapter.ItemClick {

    String GId, UserId, userid;

    AppCompatImageView img_back, img_logout;
    TextView activity_name, txt_datepick, txt_datepick1, txt_record;
    /**
     * Starts empty and is replaced wholesale by each parsed reply, never appended to.
     */
    ArrayList<Model> models = new ArrayList<>();
    NetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager session;
    DatabaseHelper db;

    ProgressDialog progressBar;

    /**
     * Today's year and month, captured in onCreate for the initial date text.
     */
    int year, month;
    DatePickerDialog datePickerDialog;

    AppCompatButton btn_go;
    RecyclerView rcv_serverlist;
    LinearLayoutManager layoutManager;
    ServerCustomerAdapter adapter;


    /**
     * Identifier sent with the list request and matched in Success.
     */
    private static final int GetCustomerListconstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_customer_list);

        getSupportActionBar().hide();

        initView();
        initVariable();
        // The session map value is cast to String and becomes the userid sent with every request.
        userid = (String) session.getUserDetails().get("user_id");

        // Both fields start at today in day-month-year form with no zero padding; Calendar.MONTH
        // is zero-based, so the +1 turns January's 0 into 1, giving "7-1-" followed by the year
        // for the seventh of January.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        txt_datepick.setText((day) + "-" + (month + 1) + "-" + year);
        txt_datepick1.setText((day) + "-" + (month + 1) + "-" + year);

        txt_datepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datepicker();

            }
        });

        txt_datepick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datepicker1();

            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap sends a new request using whatever text the two date fields show at
                // that moment.
                uploadedServerlist();


            }
        });


    }


    private void initView() {
        img_back = findViewById(R.id.img_back);
        img_logout = findViewById(R.id.img_logout);
        activity_name = findViewById(R.id.activity_name);

        // The header's logout icon is hidden on this screen, and back just calls onBackPressed.
        img_logout.setVisibility(View.GONE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        activity_name.setText("Customer Uploaded List");

        txt_datepick = findViewById(R.id.txt_datepick);
        txt_datepick1 = findViewById(R.id.txt_datepick1);
        txt_record = findViewById(R.id.txt_record);
        btn_go = findViewById(R.id.btn_go);
        rcv_serverlist = findViewById(R.id.rcv_serverlist);


    }

    private void initVariable() {
        networkCaller = new NetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session = new SessionManager(this);
        db = new DatabaseHelper(this);

    }

    /**
     * Opens a picker preset to today rather than to the date already shown, and writes the chosen
     * date into txt_datepick in the same day-month-year form used in onCreate.
     */
    public void datepicker() {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(ServerCustomerListActivity.this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                txt_datepick.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Same as datepicker but writes the end date into txt_datepick1; both share the
     * datePickerDialog field, which holds whichever picker was opened last.
     */
    public void datepicker1() {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(ServerCustomerListActivity.this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                txt_datepick1.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
            }
        }, year, month, day);
        datePickerDialog.show();
    }


    private void uploadedServerlist() {

        // A fresh dialog is made per request, and the reply handlers dismiss this instance.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // Dates go out exactly as displayed, day-month-year without padding, under date1 for the
        // start and date2 for the end.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("userid", userid);
        jsonObject.addProperty("date1", txt_datepick.getText().toString());
        jsonObject.addProperty("date2", txt_datepick1.getText().toString());
        networkCaller.getCustomerListPhoto(RetroFetcher, GetCustomerListconstant, jsonObject);

    }

    public void ExtractServerListData(Response<ResponseBody> responseBody) {

        try {
            // The body is consumed once as a string, and status is compared case-insensitively.
            JSONObject response = new JSONObject(responseBody.body().string());
            if (response.optString("status").equalsIgnoreCase("success")) {
                // data is parsed as a nested object, and its photos value is handed to Gson as a
                // JSON array of Model.
                JSONObject JsonData1 = new JSONObject(response.optString("data"));
                models = new Gson().fromJson(JsonData1.optString("photos"), new TypeToken<ArrayList<Model>>() {
                }.getType());

                progressBar.dismiss();
                setServerCustomerList();
            } else {
                progressBar.dismiss();
                // On a non-success status the server's own message is shown, unlike the fixed
                // network and parse toasts.
                Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(this, "Invalid Server Reply", Toast.LENGTH_SHORT).show();
        }
    }

    private void setServerCustomerList() {

        // An empty list shows the txt_record view and hides the RecyclerView; a non-empty one does
        // the reverse.
        if (models.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_serverlist.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_serverlist.setVisibility(View.VISIBLE);
        }

        // The layout manager and adapter are rebuilt on every reply, so the list shows only the
        // latest results.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_serverlist.setLayoutManager(layoutManager);
        adapter = new ServerCustomerAdapter(this, models, this);
        rcv_serverlist.setAdapter(adapter);

    }


    @Override
    public void Success(Response<ResponseBody> responsebody, int Identifier) {
        // Replies carrying other identifiers are ignored.
        if (Identifier == GetCustomerListconstant) {
            ExtractServerListData(responsebody);
        }
    }

    @Override
    public void Error(Throwable t, int Identifier) {
        // Any failure dismisses the dialog regardless of identifier.
        progressBar.dismiss();
        Toast.makeText(this, "Network Error, Please Try Again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(String id, String imagecode) {

    }
}
