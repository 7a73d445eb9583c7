/*
 * Declares Retrofit endpoints, each returning the raw JSON object for ApiHitAndHandle to check.
 * The paths start with a slash, so they resolve from the host root of the client's base URL.
 * loadUrl takes a full URL per call instead.
 */
package com.elroza.apiHandle;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiInterface {
    @GET("/api/homepage/category_menu2/")
    Call<JsonObject> getCategories();

    @GET("/api/homepage/weekly_se/")
    Call<JsonObject> getWeeklyCategories();

    @Multipart
    @POST("/api/tokens/androidPush/")
    Call<JsonObject> notificationUpdate(@Part("token") RequestBody token, @Part("type") RequestBody type);

    @GET
    Call<JsonObject> loadUrl(@Url String url);
}
