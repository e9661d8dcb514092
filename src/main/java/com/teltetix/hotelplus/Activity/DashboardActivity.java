/*
 * Home screen after login. It shows the signed-in user's name, email and mobile number from the
 * session, and routes to the other screens. One card opens CustomerActivity and the other opens
 * CustomerReportActivity. The logout icon ends the session. The upload button checks for a network
 * connection and for pending local records for this user before starting UploadActivity. The
 * session and the database helper are created in initVariable and read by the click handlers and
 * by the upload check.
 */
package com.teltetix.hotelplus.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.R;
import com.teltetix.hotelplus.Utils.SessionManager;

import java.util.HashMap;

public class DashboardActivity extends AppCompatActivity {

    CardView card_visitor, card_custrprt;
    String user_name, user_mail, emp_id, user_id, gid, storename, mobile, profile, usr_pass;
    TextView txt_useremail, txt_username, txt_empname, txt_empmobile, prepareData;
    SessionManager session;
    AppCompatImageView img_back, img_logout;
    AppCompatButton btnUpload;
    TextView activity_name;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // initView attaches a logout handler that uses session. It is safe that session is created
        // afterwards in initVariable, because the handler runs only on a later click.
        initView();
        initVariable();
        getSupportActionBar().hide();
        // Keys such as "user_id" and "name" must match those SessionManager stores. user_id is
        // kept for the pending-record check made at upload time.
        HashMap<String, String> user = session.getUserDetails();
        user_name = user.get("name");
        user_mail = user.get("email");
        user_id = user.get("user_id");
        emp_id = user.get("emp_id");
        gid = user.get("gid");
        storename = user.get("store_name");
        mobile = user.get("empmobno");
        profile = user.get("profile_pic");
        usr_pass = user.get("pass_code");
        txt_username.setText(user_name);
        txt_useremail.setText(user_mail);
        // The name goes into both the header and the employee field.
        txt_empname.setText(user_name);
        txt_empmobile.setText(mobile);

        card_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent camImage = new Intent(DashboardActivity.this, CustomerActivity.class);
                startActivity(camImage);
            }
        });
        card_custrprt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent custrpt = new Intent(DashboardActivity.this, CustomerReportActivity.class);
                startActivity(custrpt);
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadCustomerDataToServer();
            }
        });
    }

    private void initView() {
        card_visitor = findViewById(R.id.card_visitor);
        card_custrprt = findViewById(R.id.card_custrprt);
        txt_useremail = findViewById(R.id.txt_useremail);
        txt_username = findViewById(R.id.txt_username);
        txt_empname = findViewById(R.id.txt_empname);
        txt_empmobile = findViewById(R.id.txt_empmobile);
        img_back = findViewById(R.id.img_back);
        img_logout = findViewById(R.id.img_logout);
        activity_name = findViewById(R.id.activity_name);
        btnUpload = findViewById(R.id.btn_upload);
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logoutUser();
            }
        });
        // On this screen the toolbar shows logout instead of back.
        img_back.setVisibility(View.GONE);
        img_logout.setVisibility(View.VISIBLE);
        activity_name.setText("Dashboard");
    }

    private void initVariable() {
        session = new SessionManager(this);
        db=new DatabaseHelper(this);
    }
    /**
     * Makes two checks in order, and starts the upload screen only when both pass. First, a
     * missing network shows a toast. Next, having no pending records for user_id shows a different
     * toast. Otherwise UploadActivity is started, which does the upload itself.
     */
    private void uploadCustomerDataToServer() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when the device has no default network.
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
            btnUpload.setVisibility(View.VISIBLE);
        } else {
            // Only a yes or no is asked of the database here. The records themselves are not read
            // on this screen.
            Boolean isRecord = db.isCustomerPendingList(user_id);
            if (!isRecord) {
                Toast.makeText(this, "No Pending Data", Toast.LENGTH_SHORT).show();
                btnUpload.setVisibility(View.VISIBLE);
            } else {
                Intent i = new Intent(this, UploadActivity.class);
                startActivity(i);
            }
        }
    }
}
