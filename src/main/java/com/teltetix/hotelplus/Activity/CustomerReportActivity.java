/*
 * A menu screen that opens one of two customer reports. The pending button opens
 * CustomerPendingListActivity for records stored locally, and the uploaded button opens
 * ServerCustomerListActivity. The toolbar shows a back arrow that acts as the system back key, and
 * the logout icon is hidden.
 */
package com.teltetix.hotelplus.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.teltetix.hotelplus.R;

public class CustomerReportActivity extends AppCompatActivity {

    AppCompatImageView img_back, img_logout;
    TextView activity_name;
    AppCompatButton btn_uploaded, btn_pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_report);
        // initView must run before the listeners below are attached, because it looks up both
        // buttons.
        initView();
        initVariable();
        getSupportActionBar().hide();
        btn_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CustomerReportActivity.this, CustomerPendingListActivity.class);
                startActivity(i);
            }
        });
        btn_uploaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CustomerReportActivity.this, ServerCustomerListActivity.class);
                startActivity(i);
            }
        });
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        img_logout = findViewById(R.id.img_logout);
        activity_name = findViewById(R.id.activity_name);
        // The shared toolbar layout hides logout on this screen, and back simply closes the
        // activity.
        img_logout.setVisibility(View.GONE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Customer Report");
        btn_pending = findViewById(R.id.btn_pending);
        btn_uploaded = findViewById(R.id.btn_uploaded);
    }

    private void initVariable() {

    }
}
