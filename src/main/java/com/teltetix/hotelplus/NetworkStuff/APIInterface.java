/*
 * Declares the Retrofit endpoints, each a POST of a Gson JsonObject body to a path resolved
 * against the client's base URL. Each returns a Call holding the raw ResponseBody, so the caller
 * must execute or enqueue it and parse the body itself.
 */
package com.teltetix.hotelplus.NetworkStuff;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIInterface {
    @POST("login.php")
    Call<ResponseBody> getlogin(@Body JsonObject jsonObject);

    @POST("uploadCustomerlist.php")
    Call<ResponseBody> uploadCustomerlist(@Body JsonObject jsonObject);

    @POST("getCustomerListPhoto.php")
    Call<ResponseBody> getCustomerListPhoto(@Body JsonObject jsonObject);

    @POST("getFullScreenCustomerPhoto.php")
    Call<ResponseBody> getFullScreenCustomerPhoto(@Body JsonObject jsonObject);


}
