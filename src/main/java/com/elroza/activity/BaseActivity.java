/*
 * Base for the app's screens: onCreate opens a Store over the private "MyPrefs" preferences, and
 * the other methods wrap toasts, a retry alert, hiding the keyboard and debug logging.
 */
package com.elroza.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.elroza.apiHandle.ApiHitAndHandle;
import com.elroza.apiHandle.ApiResponse;

import retrofit2.Call;

/**
 * Shared base of the app's screens: stored settings, toasts, the retry alert and the keyboard.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    protected Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only here, so store is null until a subclass has called super.onCreate, and
        // settings must be read after that call.
        store = new Store(getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the failure message; Retry makes the same request again for the same callback.
     */
    public void showAlert(String message, final Call call, final ApiResponse callback) {
        // A finishing activity gets no alert, so in that case no retry is offered and the callback
        // hears nothing more.
        if (isFinishing()) return;
        // The alert can't be cancelled, so Retry is the only way out. It sends call.clone()
        // because a Retrofit Call can run only once.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, which) ->
                        ApiHitAndHandle.getInstance().makeApiCall(call.clone(), false, callback))
                .show();
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Boolean settings kept in the app's preferences.
     */
    public static class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public void setBoolean(String key, boolean value) {
            // apply() saves in the background, and reads through this Store see the new value at
            // once.
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
