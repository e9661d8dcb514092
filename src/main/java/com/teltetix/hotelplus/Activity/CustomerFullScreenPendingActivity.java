/*
 * Shows a single image loaded by Glide from the "url" extra, and lets the user pinch to zoom it.
 * Every touch is passed to a ScaleGestureDetector, whose listener scales the view on both axes
 * from one running factor.
 */
package com.teltetix.hotelplus.Activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.teltetix.hotelplus.R;

public class CustomerFullScreenPendingActivity extends AppCompatActivity {

    ImageView img_customer;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * The zoom is cumulative across gestures and starts at the view's natural size.
     */
    private float mScaleFactor = 1.0f;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_full_screen_pending);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        img_customer = findViewById(R.id.img_customer);
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        url = getIntent().getStringExtra("url");
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(url)
                .into(img_customer);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleGestureDetector.onTouchEvent(motionEvent);
        // Returning true claims each touch, so the detector sees the whole pinch sequence.
        return true;

    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // The factor is clamped to 0.1 to 10. For example 8 times a pinch of 1.5 gives 12,
            // which is stored as 10.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            img_customer.setScaleX(mScaleFactor);
            img_customer.setScaleY(mScaleFactor);

            return true;
        }

    }


}
