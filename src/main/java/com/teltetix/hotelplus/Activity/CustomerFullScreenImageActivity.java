/*
 * Shows one customer photo fetched from the server, picked by the "imgcode" extra, for the record
 * named by the "id" extra. onCreate finds the image view, builds the network helpers and starts
 * the request. The request's spinner stays up until NetworkCaller reports back through the
 * ResponseCarrier callbacks. Success hands the reply to ExtractFullScreenImageData, which parses
 * the JSON, loads the chosen image URL into the view with Glide and dismisses the spinner. Error
 * only dismisses the spinner and shows a toast.
 */
package com.teltetix.hotelplus.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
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

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CustomerFullScreenImageActivity extends AppCompatActivity implements ResponseCarrier {

    ImageView img_customer;
    SessionManager session;
    DatabaseHelper db;
    NetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Passed with the request and compared in Success, so only the reply to this request reaches
     * ExtractFullScreenImageData.
     */
    public static final int GetFullScreenImageConstant = 1001;
    ProgressDialog progressBar;
    /**
     * Holds "1" to "4", choosing which of the four image fields of the first photo record is
     * shown.
     */
    String imagecode = "";
    String id = "";
    ArrayList<Model> models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_full_screen_image);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        imagecode = getIntent().getStringExtra("imgcode");
        id = getIntent().getStringExtra("id");
        // Order matters: the view and networkCaller must exist before getFullScreenImage sends the
        // request, and the reply later draws into img_customer.
        initWidgets();
        initVariable();
        getFullScreenImage();
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetFullScreenImageConstant) {
            ExtractFullScreenImageData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // progressBar is set in getFullScreenImage, which onCreate always runs before a reply can
        // arrive.
        progressBar.dismiss();
        Toast.makeText(this, "Network Error, Please Try Again", Toast.LENGTH_SHORT).show();
    }

    private void initWidgets() {

        img_customer = findViewById(R.id.img_customer);

    }

    private void initVariable() {
        networkCaller = new NetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session = new SessionManager(this);
        db = new DatabaseHelper(this);

    }

    private void getFullScreenImage() {
        // The dialog is kept in a field so that whichever callback runs later can dismiss it.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject ParamObject = new JsonObject();
        // The request body is a JSON object with one property, for example {"id":"42"} when the
        // extra is "42".
        ParamObject.addProperty("id", id);
        networkCaller.getFullScreenCustomerPhoto(RetroFetcher, GetFullScreenImageConstant, ParamObject);
    }

    public void ExtractFullScreenImageData(Response<ResponseBody> response) {


        try {

            // The body stream is read once here, and the reply is expected to look like
            // {"status":"success","data":{"photos":[...]}}.
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                // optString turns "data" into text whether it came as a nested object or as a
                // string holding JSON, and that text is parsed again.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                String photos = jsonObject1.optString("photos");
                // The photos text is read as a JSON array into a list of Model, one element per
                // photo record.
                models = new Gson().fromJson(photos, new TypeToken<ArrayList<Model>>() {
                }.getType());

                // Only the first photo record is read. An empty list and codes other than "1" to
                // "4" load nothing but still close the dialog.
                if (models == null || models.isEmpty()) {
                    Toast.makeText(this, "No Photo Found", Toast.LENGTH_SHORT).show();
                } else if (imagecode.equals("1")) {
                    String pathimg = "http://images.example/" + models.get(0).getImage1();
                    Log.d("vehiclefullimage", pathimg);
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(pathimg)
                            .into(img_customer);
                } else if (imagecode.equals("2")) {
                    String pathimg = "http://images.example/" + models.get(0).getImage2();
                    Log.d("visitorfullimage", pathimg);
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(pathimg)
                            .centerCrop()
                            .into(img_customer);
                } else if (imagecode.equals("3")) {
                    String pathimg = "http://images.example/" + models.get(0).getImage3();
                    Log.d("visitorfullimage", pathimg);
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(pathimg)
                            .centerCrop()
                            .into(img_customer);
                } else if (imagecode.equals("4")) {
                    String pathimg = "http://images.example/" + models.get(0).getImage4();
                    Log.d("visitorfullimage", pathimg);
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(pathimg)
                            .centerCrop()
                            .into(img_customer);
                }
                // Glide loads in the background, so the spinner closes as soon as the request is
                // queued, not once the picture appears.
                progressBar.dismiss();

            } else {
                // On any other status the server's "message" is shown.
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            // Either the body could not be read or its text was not the expected JSON. In both
            // cases the spinner is closed so the screen is not left blocked.
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(this, "Invalid Server Reply", Toast.LENGTH_SHORT).show();
        }

    }
}
