/*
 * Callback pair for a request's result; ProcessCode tells one listener which request finished.
 */
package com.teltetix.hotelplus.NetworkStuff;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseCarrier {
    void Success(Response<ResponseBody> response, int ProcessCode);

    void Error(Throwable throwable, int ProcessCode);
}
