/*
 * Shows a login screen whose fields slide in, sends the typed username and password through
 * NetworkCaller, and on a success reply stores the returned user fields in SessionManager before
 * opening DashboardActivity. If a session already exists, onCreate goes straight to the dashboard.
 * The reply comes back through the ResponseCarrier callbacks Success and Error, and Success checks
 * the request identifier so only the login reply is parsed. loginUser creates the progress dialog
 * that ExtractLoginData and Error later dismiss, so those callbacks expect loginUser to have run
 * first.
 */
package com.teltetix.hotelplus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.JsonObject;
import com.teltetix.hotelplus.NetworkStuff.APIClient;
import com.teltetix.hotelplus.NetworkStuff.APIInterface;
import com.teltetix.hotelplus.NetworkStuff.NetworkCaller;
import com.teltetix.hotelplus.NetworkStuff.ResponseCarrier;
import com.teltetix.hotelplus.R;
import com.teltetix.hotelplus.Utils.SessionManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements ResponseCarrier {
    /**
     * Starting alpha for the entrance animation; 0 makes each animated view invisible until its
     * fade-in runs.
     */
    float v = 0;

    RelativeLayout lay_header1;
    TextView txt_login, txt_forgot_pass;
    ImageView imageView2;
    EditText edt_username, edt_pass;
    AppCompatButton btn_login;
    LinearLayout lay_signup, lay_login;

    NetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    /**
     * Request identifier sent with the login call and matched in Success to pick out this reply.
     */
    private final int GetloginConstant = 1005;
    ProgressDialog progressBar;

    TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Views must be bound before setTransition touches them, and initVariable must run before
        // the session check below uses sessionManager.
        initView();
        initVariable();
        setTransition();

        // An existing session skips the form, and finish removes this screen so Back from the
        // dashboard does not return to it.
        if (sessionManager.isLoggedIn()) {
            Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is sent only on API level 21 or higher; older devices get a toast and no
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    loginUser();
                } else {
                    Toast.makeText(LoginActivity.this, "Lower Android Version ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initView() {
        txt_login = findViewById(R.id.txt_login);
        txt_forgot_pass = findViewById(R.id.txt_forgot_pass);
        imageView2 = findViewById(R.id.imageView2);
        edt_username = findViewById(R.id.edt_username);
        edt_pass = findViewById(R.id.edt_pass);
        btn_login = findViewById(R.id.btn_login);
        lay_signup = findViewById(R.id.lay_signup);
        lay_login = findViewById(R.id.lay_login);
        lay_header1 = findViewById(R.id.lay_header1);

    }

    /**
     * networkCaller receives this activity, which implements ResponseCarrier, and RetroFetcher is
     * the Retrofit service passed into each request it makes.
     */
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new NetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void setTransition() {

        // Four views start 300 px to the right and the header 300 px to the left; the animations
        // below bring each back to translationX 0.
        txt_login.setTranslationX(300);
        txt_forgot_pass.setTranslationX(300);
        btn_login.setTranslationX(300);
        lay_login.setTranslationX(300);
        lay_header1.setTranslationX(-300);

        txt_login.setAlpha(v);
        txt_forgot_pass.setAlpha(v);
        btn_login.setAlpha(v);
        lay_login.setAlpha(v);
        lay_header1.setAlpha(v);

        // Each animation waits 400 ms, then over 1000 ms slides its view home and fades it from
        // alpha v to 1, so all five arrive together about 1.4 s after the call.
        txt_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        txt_forgot_pass.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        btn_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        lay_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        lay_header1.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
    }


    private void loginUser() {

        // A new dialog is made on each tap; it is cancelable, so the user can close the spinner
        // while the request is still pending.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // The body holds the raw field text, untrimmed, plus an empty fcm_token value.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", edt_username.getText().toString());
        jsonObject.addProperty("password", edt_pass.getText().toString());
        jsonObject.addProperty("fcm_token", "");
        networkCaller.getLogin(RetroFetcher, GetloginConstant, jsonObject);

    }


    private void ExtractLoginData(Response<ResponseBody> responsebody) {
        try {
            // The body is read once as a string; the status check is case-insensitive, so
            // "SUCCESS" and "success" both count.
            JSONObject response = new JSONObject(responsebody.body().string());
            if (response.optString("status").equalsIgnoreCase("success")) {
                // data is read as a string and parsed again, so it must hold a JSON object; each
                // getString below throws JSONException if its key is missing, which lands in the
                // catch branch.
                JSONObject jsonObject = new JSONObject(response.optString("data"));
                progressBar.dismiss();

                String user_id = jsonObject.getString("userid");
                String GId = jsonObject.getString("gid");
                String UserType = jsonObject.getString("utype");
                String Name = jsonObject.getString("name");
                String Email = jsonObject.getString("email");
                String GroupId = jsonObject.getString("group_id");

                Log.d("useridlog", user_id);

                Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG).show();

                // Six values from the reply are stored alongside the typed username and password;
                // the remaining slots get empty strings.
                sessionManager.createLoginSession(edt_username.getText().toString(), edt_pass.getText().toString(), user_id, "", GId, "", "", "",
                        UserType, Name, Email, "", GroupId, "");

                Intent i = new Intent(LoginActivity.this, DashboardActivity.class);
                startActivity(i);
                finish();
                progressBar.dismiss();

            } else {
                // Any status other than success is shown as a credential mismatch, whatever
                // message the server sent.
                progressBar.dismiss();
                Toast.makeText(LoginActivity.this, "Username Password Not Match", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            // An unreadable or malformed body ends here, with the spinner dismissed and a generic
            // toast.
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(LoginActivity.this, "Invalid Server Reply", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void Success(Response<ResponseBody> responsebody, int Identifier) {
        // Replies carrying other identifiers are ignored.
        if (Identifier == GetloginConstant) {
            ExtractLoginData(responsebody);
        }
    }

    @Override
    public void Error(Throwable t, int Identifier) {
        // No identifier check here, so any failed request from this networkCaller dismisses the
        // dialog and shows the network toast.
        progressBar.dismiss();
        Toast.makeText(LoginActivity.this, "Network Error, Please Try Again", Toast.LENGTH_SHORT).show();
    }
}
