package com.teltetix.hotelplus.NetworkStuff;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for APIInterface. The company server's address is read from the
 * system property "hotelplus.server", so a run or a test can point it elsewhere.
 */
public class APIClient {
    public static final String BASE_URL = "http://localhost:8080/";

    public static Retrofit StringClient() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("hotelplus.server", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks show Toasts and start activities, so they run on the main thread.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .build();
    }
}
