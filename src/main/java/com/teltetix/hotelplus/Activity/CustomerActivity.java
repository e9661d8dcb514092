package com.teltetix.hotelplus.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.R;
import com.teltetix.hotelplus.Utils.SessionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Captures one customer record: a GR number and up to four camera photos, saved as a pending row.
 */
public class CustomerActivity extends AppCompatActivity {

    EditText edt_grno;
    ImageView[] img_photos = new ImageView[4];
    AppCompatButton btn_save;
    SessionManager session;
    DatabaseHelper db;
    String user_id;
    /**
     * Plain file paths, read later by UploadActivity and the pending list. A slot not taken stays
     * null.
     */
    String[] imagePaths = new String[4];
    String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        initView();
        initVariable();
        user_id = (String) session.getUserDetails().get("user_id");

        for (int i = 0; i < img_photos.length; i++) {
            final int slot = i;
            img_photos[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto(slot);
                }
            });
        }
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomer();
            }
        });
    }

    private void initView() {
        edt_grno = findViewById(R.id.edt_grno);
        img_photos[0] = findViewById(R.id.img_photo1);
        img_photos[1] = findViewById(R.id.img_photo2);
        img_photos[2] = findViewById(R.id.img_photo3);
        img_photos[3] = findViewById(R.id.img_photo4);
        btn_save = findViewById(R.id.btn_save);
    }

    private void initVariable() {
        session = new SessionManager(this);
        db = new DatabaseHelper(this);
    }

    /**
     * Asks the camera to write the photo into a file of the app's own, shared through FileProvider.
     * The request code is the slot the photo belongs to.
     */
    private void takePhoto(int slot) {
        File dir = new File(getFilesDir(), "photos");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (slot + 1) + ".jpg");
        capturePath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, slot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode < imagePaths.length) {
            imagePaths[requestCode] = capturePath;
            Glide.with(this).load(capturePath).into(img_photos[requestCode]);
        }
    }

    /**
     * The date is stored as yyyy-MM-dd HH:mm:ss; the server reads its first ten characters when it
     * compares it with the d-M-yyyy range of the uploaded list.
     */
    private void saveCustomer() {
        String grno = edt_grno.getText().toString().trim();
        if (grno.isEmpty()) {
            Toast.makeText(this, "Please Enter GR No", Toast.LENGTH_SHORT).show();
            return;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        db.addVisitorData(grno, user_id, date, "0", imagePaths[0], imagePaths[1], imagePaths[2], imagePaths[3]);
        Toast.makeText(this, "Customer Saved", Toast.LENGTH_SHORT).show();
        finish();
    }
}
