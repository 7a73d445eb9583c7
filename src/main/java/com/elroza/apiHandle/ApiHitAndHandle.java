/*
 * Runs Retrofit calls asynchronously through one shared Callback and routes each result to the
 * ApiResponse given with that call. makeApiCall stores the call and its listener, optionally shows
 * the progress dialog, and enqueues the call. onResponse or onFailure then hides the dialog, picks
 * onSuccess or onError, and drops the pair. getInstance creates the single instance lazily, so all
 * calls share one map.
 */
package com.elroza.apiHandle;

import android.util.Log;

import com.elroza.utils.ProgressShow;
import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiHitAndHandle implements Callback {
    static ApiHitAndHandle apiHitAndHandle;
    /**
     * Holds pending calls and their listeners. Each entry lives from makeApiCall until its result
     * is delivered.
     */
    private HashMap<Call, ApiResponse> apiResponseHashMap = new HashMap<>();

    public static ApiHitAndHandle getInstance() {
        if(apiHitAndHandle == null){
            apiHitAndHandle = new ApiHitAndHandle();
        }
        return apiHitAndHandle;
    }

    public void makeApiCall(Call call, boolean showProgress, ApiResponse apiResponse) {
        // Stored before enqueue, so the listener is in place however fast the result arrives.
        apiResponseHashMap.put(call, apiResponse);
        if(showProgress)
            ProgressShow.startProgressDialog();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Hidden on every result, even for calls made with showProgress false.
        ProgressShow.stopProgressDialog();
        try {
            ApiResponse apiResponse = apiResponseHashMap.get(call);
            JsonObject jsonObject = (JsonObject) response.body();
            Log.e( "onResponse: ", "Response for listener "+apiResponse );
            // Success means a JSON body whose status is "ok", "T" or "F". So {"status":"F"} still
            // reaches onSuccess, and the listener must read status itself.
            // {"status":"error","message":"Bad token"} gives onError with "Bad token".
            if(jsonObject != null && jsonObject.has("status") && (jsonObject.get("status").getAsString().equals("ok") ||
                    jsonObject.get("status").getAsString().equals("T") ||
                    jsonObject.get("status").getAsString().equals("F"))) {
                apiResponse.onSuccess(call, response.body());
            } else {
                // Falls back to "Server Error" when there is no body or no message field.
                String errorMessage = jsonObject != null && jsonObject.has("message") ?
                        jsonObject.get("message").getAsString() : "Server Error";
                apiResponse.onError(call, errorMessage);
            }
            apiResponseHashMap.remove(call);
        } catch (Exception ex) {
            // A body that can't be read, such as a null message, or a listener that threw: the
            // caller still gets its error and the call is forgotten.
            ApiResponse apiResponse = apiResponseHashMap.remove(call);
            if (apiResponse != null)
                apiResponse.onError(call, "Server Error");
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ProgressShow.stopProgressDialog();
        // On a network or conversion failure, the throwable's message becomes the error text.
        apiResponseHashMap.get(call).onError(call, t.getMessage());
        apiResponseHashMap.remove(call);
    }
}
