/*
 * Turns each APIInterface call into an asynchronous request whose outcome goes to the one
 * ResponseCarrier given at construction, tagged with the int process code the caller passed, so a
 * screen can tell its requests apart. The four public methods only build the Call and hand it to
 * enqueue, which holds the shared callback logic.
 */
package com.teltetix.hotelplus.NetworkStuff;

import android.content.Context;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sends each request asynchronously and hands the reply, tagged with the caller's process code,
 * to its ResponseCarrier.
 */
public class NetworkCaller {
    /**
     * Set once in the constructor and shared by every request this instance sends.
     */
    ResponseCarrier responseCarrier;

    /**
     * The context is not stored.
     */
    public NetworkCaller(Context context, ResponseCarrier responseCarrier) {
        this.responseCarrier = responseCarrier;
    }

    public void getLogin(APIInterface apiInterface, int processCode, JsonObject jsonObject) {
        enqueue(apiInterface.getlogin(jsonObject), processCode);
    }

    public void uploadCustomerlist(APIInterface apiInterface, int processCode, JsonObject jsonObject) {
        enqueue(apiInterface.uploadCustomerlist(jsonObject), processCode);
    }

    public void getCustomerListPhoto(APIInterface apiInterface, int processCode, JsonObject jsonObject) {
        enqueue(apiInterface.getCustomerListPhoto(jsonObject), processCode);
    }

    public void getFullScreenCustomerPhoto(APIInterface apiInterface, int processCode, JsonObject jsonObject) {
        enqueue(apiInterface.getFullScreenCustomerPhoto(jsonObject), processCode);
    }

    /**
     * Returns at once, and Retrofit calls back later on its callback executor; each outcome
     * reaches one carrier method, Success or Error.
     */
    private void enqueue(Call<ResponseBody> call, final int processCode) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful means a status from 200 to 299, so a 404 or 500 reply is reported
                // through Error.
                if (response.isSuccessful()) {
                    responseCarrier.Success(response, processCode);
                } else {
                    // An HTTP error has no body() to read, so it goes the way of a failed request.
                    responseCarrier.Error(new HttpException(response), processCode);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A refused connection or a timeout arrives here, with no Response at all.
                responseCarrier.Error(throwable, processCode);
            }
        });
    }
}
