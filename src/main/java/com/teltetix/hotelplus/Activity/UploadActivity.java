/*
 * Reads the current user's pending customer rows from the local database and uploads them to the
 * server in one request, converting up to four image paths per row into base64 PNG text at 1500 px
 * wide, each with a 300 px wide thumbnail. onCreate runs initVariable first, so the session,
 * database and network objects exist before the user id is read and the upload starts. The
 * NetworkCaller is given this activity as its ResponseCarrier and reports back through Success or
 * Error. On a reply that can be parsed, each vid the server returns is marked in the database
 * through updateVisitorLog. Every path through the reply handling ends by dismissing the dialog
 * that uploadData opened and starting DashboardActivity.
 */
package com.teltetix.hotelplus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.NetworkStuff.APIClient;
import com.teltetix.hotelplus.NetworkStuff.APIInterface;
import com.teltetix.hotelplus.NetworkStuff.NetworkCaller;
import com.teltetix.hotelplus.NetworkStuff.ResponseCarrier;
import com.teltetix.hotelplus.R;
import com.teltetix.hotelplus.Utils.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UploadActivity extends AppCompatActivity implements ResponseCarrier {
    SessionManager session;
    String user_id;
    NetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Request identifier passed to uploadCustomerlist; Success compares against it, so only this
     * request's reply is parsed.
     */
    private final int GetCustomerUploadConstant = 1001;
    /**
     * Created and shown by uploadData on the UI thread; dismissed by the reply handling and by
     * Error.
     */
    ProgressDialog progressBar;
    DatabaseHelper db;
    TextView txt_prepare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // Must come before the session lookup on the next lines, because session, db and
        // networkCaller are still null until initVariable runs.
        initVariable();
        txt_prepare=findViewById(R.id.txt_prepare);
        // The user id from the session filters which rows getCustomerUploadList returns.
        user_id = (String) session.getUserDetails().get("user_id");
        // The upload starts 100 ms after onCreate on a worker thread, so that its decoding and
        // encoding do not block the UI.
        final HandlerThread worker = new HandlerThread("upload");
        worker.start();
        // The Handler is bound to the worker's Looper, so the posted runnable runs on that thread
        // and not on the main thread.
        final Handler handler = new Handler(worker.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadData();
                // The worker is stopped once uploadData returns, which is after the request has
                // been handed to networkCaller.
                worker.quitSafely();
            }
        }, 100);

    }

    /**
     * Builds the helpers the rest of the class shares: the network caller with this activity as
     * its callback target, the Retrofit service from APIClient.StringClient, the session and the
     * database helper.
     */
    private void initVariable() {
        networkCaller = new NetworkCaller(UploadActivity.this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session = new SessionManager(UploadActivity.this);
        db = new DatabaseHelper(this);
    }

    /**
     * Builds one JSON object per cursor row and sends all rows in a single request; with no rows,
     * "data" is an empty array and the request is still sent.
     */
    private void uploadData() {
        // uploadData runs on the worker thread, so the dialog is built and shown through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar = new ProgressDialog(UploadActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Please Wait Uploading ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();//displays the progress bar
            }
        });
        JsonArray resultset = new JsonArray();
        Cursor cursor = db.getCustomerUploadList(user_id);
        // moveToFirst returns false on an empty cursor, which skips the loop entirely.
        if (cursor.moveToFirst()) {
            do {
                JsonObject jsonObject = new JsonObject();

                // any failure while building a row skips that row; running out of memory ends the app
                try {
                    // Each image and thumbnail string starts empty and stays empty when its path
                    // is null or the file cannot be decoded, so every row always carries all eight
                    // keys.
                    String image_str = "", image_str_thumb = "", image_str2 = "", image_str3 = "",image_str4 = "", image_str_thumb2 = "", image_str_thumb3 = "",image_str_thumb4 = "";
                    String imgpath;
                    imgpath = cursor.getString(cursor.getColumnIndex("image1"));
                    // A null path or a null result from decodeFile skips only that image; the row
                    // is still sent.
                    if (imgpath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                        if (bitmap != null) {
                            try {
                                // Height keeps the aspect ratio at a fixed width of 1500 and is
                                // truncated by the cast: 3000x2000 gives 2000*0.5 = 1000,
                                // 4000x3001 gives 1125.375, stored as 1125, and a 1000x800 image
                                // is enlarged to 1500x1200.
                                int nh = (int) (bitmap.getHeight() * (1500.0 / bitmap.getWidth()));
                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1500, nh, true);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // PNG is lossless, so Android ignores the quality argument here
                                // and the 1 used for the thumbnail; both encodings are
                                // full-quality PNGs.
                                scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                // Base64.DEFAULT breaks the output into lines, so the JSON strings
                                // contain newline characters.
                                image_str = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                                // Thumbnail width is 300 with the same ratio: a 3000x2000 image
                                // gives 2000*0.1 = 200, so 300x200.
                                int nh2 = (int) (bitmap.getHeight() * (300.0 / bitmap.getWidth()));
                                Bitmap scaled2 = Bitmap.createScaledBitmap(bitmap, 300, nh2, true);
                                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                                scaled2.compress(Bitmap.CompressFormat.PNG, 1, byteArrayOutputStream2);
                                image_str_thumb = Base64.encodeToString(byteArrayOutputStream2.toByteArray(), Base64.DEFAULT);
                            } catch (OutOfMemoryError e) {
                                Toast.makeText(UploadActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                System.exit(1);
                            }
                        }
                    }

                    // The second to fourth images repeat the steps used for the first, writing
                    // into their own numbered strings.
                    imgpath = cursor.getString(cursor.getColumnIndex("image2"));
                    if (imgpath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                        if (bitmap != null) {
                            try {
                                int nh = (int) (bitmap.getHeight() * (1500.0 / bitmap.getWidth()));
                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1500, nh, true);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                image_str2 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                                // nh is reused for the thumbnail height once the full-size image
                                // has been encoded.
                                nh = (int) (bitmap.getHeight() * (300.0 / bitmap.getWidth()));
                                Bitmap scaled2 = Bitmap.createScaledBitmap(bitmap, 300, nh, true);
                                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                                scaled2.compress(Bitmap.CompressFormat.PNG, 1, byteArrayOutputStream2);
                                image_str_thumb2 = Base64.encodeToString(byteArrayOutputStream2.toByteArray(), Base64.DEFAULT);
                            } catch (OutOfMemoryError e) {
                                Toast.makeText(UploadActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                System.exit(1);
                            }
                        }
                    }


                    imgpath = cursor.getString(cursor.getColumnIndex("image3"));
                    if (imgpath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                        if (bitmap != null) {
                            try {
                                int nh = (int) (bitmap.getHeight() * (1500.0 / bitmap.getWidth()));
                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1500, nh, true);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                image_str3 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                                nh = (int) (bitmap.getHeight() * (300.0 / bitmap.getWidth()));
                                Bitmap scaled2 = Bitmap.createScaledBitmap(bitmap, 300, nh, true);
                                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                                scaled2.compress(Bitmap.CompressFormat.PNG, 1, byteArrayOutputStream2);
                                image_str_thumb3 = Base64.encodeToString(byteArrayOutputStream2.toByteArray(), Base64.DEFAULT);
                            } catch (OutOfMemoryError e) {
                                Toast.makeText(UploadActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                System.exit(1);
                            }
                        }
                    }

                    imgpath = cursor.getString(cursor.getColumnIndex("image4"));
                    if (imgpath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                        if (bitmap != null) {
                            try {
                                int nh = (int) (bitmap.getHeight() * (1500.0 / bitmap.getWidth()));
                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1500, nh, true);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                image_str4 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                                nh = (int) (bitmap.getHeight() * (300.0 / bitmap.getWidth()));
                                Bitmap scaled2 = Bitmap.createScaledBitmap(bitmap, 300, nh, true);
                                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                                scaled2.compress(Bitmap.CompressFormat.PNG, 1, byteArrayOutputStream2);
                                image_str_thumb4 = Base64.encodeToString(byteArrayOutputStream2.toByteArray(), Base64.DEFAULT);
                            } catch (OutOfMemoryError e) {
                                Toast.makeText(UploadActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                System.exit(1);
                            }
                        }
                    }

                    // The local _id is sent as "vid"; the server's reply lists these values back
                    // so the matching rows can be updated.
                    jsonObject.addProperty("vid", cursor.getString(cursor.getColumnIndex("_id")));
                    jsonObject.addProperty("grno", cursor.getString(cursor.getColumnIndex("grno")));
                    jsonObject.addProperty("userid", cursor.getString(cursor.getColumnIndex("user_id")));
                    jsonObject.addProperty("date", cursor.getString(cursor.getColumnIndex("date_time")));
                    // Status is always sent as "1", whatever the row holds.
                    jsonObject.addProperty("status", "1");

                    // The first image uses the keys "image1str" and "image1thmbstr", while the
                    // other three use "image_strN" and "image_str_thumbN"; the server reads these
                    // exact names.
                    jsonObject.addProperty("image1str", image_str);
                    jsonObject.addProperty("image1thmbstr", image_str_thumb);

                    jsonObject.addProperty("image_str2", image_str2);
                    jsonObject.addProperty("image_str_thumb2", image_str_thumb2);

                    jsonObject.addProperty("image_str3", image_str3);
                    jsonObject.addProperty("image_str_thumb3", image_str_thumb3);

                    jsonObject.addProperty("image_str4", image_str4);
                    jsonObject.addProperty("image_str_thumb4", image_str_thumb4);

                    // Each encoded string, which is empty for a skipped image, is written to the
                    // debug log under its JSON key.
                    Log.d("image1str", image_str);
                    Log.d("image1thmbstr", image_str_thumb);
                    Log.d("image_str2", image_str2);
                    Log.d("image_str_thumb2", image_str_thumb2);
                    Log.d("image_str3", image_str3);
                    Log.d("image_str_thumb3", image_str_thumb3);
                    Log.d("image_str4", image_str4);
                    Log.d("image_str_thumb4", image_str_thumb4);
                    // A row is added only if every step above succeeded; an exception anywhere
                    // earlier in the row skips it.
                    resultset.add(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // Request body shape: {"data": [row, row, ...]}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("data", resultset);
        // The reply comes back through Success or Error with GetCustomerUploadConstant as the
        // identifier.
        networkCaller.uploadCustomerlist(RetroFetcher, GetCustomerUploadConstant, jsonObject);
    }

    /**
     * Expects a body with "status", "message" and "data", where "data" holds a "vid" array; the
     * body is read into a string once and parsed.
     */
    private void ExtractUploadVisitorLogData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // The status comparison ignores case, so "Success" also counts; a missing status
            // becomes "" and takes the else branch.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                txt_prepare.setVisibility(View.GONE);
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                // optString turns "data" into text, which is parsed again, so both a nested object
                // and a string containing JSON work; a missing "data" yields "" and throws
                // JSONException.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                JSONArray data = jsonObject1.getJSONArray("vid");
                // Each returned vid is marked through updateVisitorLog; if parsing fails partway
                // through, the rows marked before the failure stay marked.
                for (int i = 0; i < data.length(); i++) {
                    String vid = data.getString(i);
                    db.updateVisitorLog(vid);
                }
            } else {
                txt_prepare.setVisibility(View.GONE);
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed and the dashboard opened for any parsed status, success or
            // not, and also after a JSON or IO exception or a failed request.
            progressBar.dismiss();
            Intent i = new Intent(UploadActivity.this, DashboardActivity.class);
            startActivity(i);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(this, "Invalid Server Reply", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(UploadActivity.this, DashboardActivity.class));
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // A reply with any other identifier is ignored and leaves the dialog showing.
        if (Identifier == GetCustomerUploadConstant) {
            ExtractUploadVisitorLogData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, "Network Error, Please Try Again", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(UploadActivity.this, DashboardActivity.class));
    }
}
