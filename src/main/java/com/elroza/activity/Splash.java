/*
 * Starts the app: clears posted notifications, opens the local database, sets the push topic
 * subscription from the stored "notification" flag, and creates the notification channel on
 * Android O and later. getOfflineData restarts NewsRefreshService. If the database already holds
 * categories, it opens MainActivity after a delay. Otherwise it waits for the service's
 * FirstLoadCallback events, for up to five attempts.
 */
package com.elroza.activity;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elroza.R;
import com.elroza.apiHandle.ApiResponse;
import com.elroza.service.FirstLoadCallback;
import com.elroza.service.NewsRefreshService;
import com.google.firebase.messaging.FirebaseMessaging;

import daily.excelsior.adapter.DBAdapter;

import retrofit2.Call;

public class Splash  extends BaseActivity implements FirstLoadCallback {
    /**
     * Delay in milliseconds before MainActivity opens. onCreate sets it to 3000 before calling
     * getOfflineData, so the wait is three seconds.
     */
    private static int SPLASH_TIME_OUT;
    Boolean move = false;
    /**
     * Counts calls to getOfflineData: calls one to five go ahead, and the sixth shows an error and
     * closes the screen.
     */
    private int retry = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // Opening the app clears every notification this app has posted.
        notificationManager.cancelAll();

        // The database must be ready before getOfflineData reads category rows from it.
        DBAdapter.init(this);
        SPLASH_TIME_OUT = 3000;
        getOfflineData();
        // An unset flag counts as true, so notifications start on. The subscription is set again
        // from the stored choice on every launch.
        if (store.getBoolean("notification", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
        }
        // Channels exist only from Android O. The channel id must match the one
        // MyFirebaseMessagingService builds its notifications with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // High importance allows heads-up display. Once a channel exists, its importance, lights
        // and vibration are fixed by these first values.
        NotificationChannel mChannel = new NotificationChannel("my_custom_channel",
                "Some Channel",
                NotificationManager.IMPORTANCE_HIGH);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        notificationManager.createNotificationChannel(mChannel);
    }

    public void getOfflineData(){
        // The service starts on every call, including each retry from onRefreshComplete.
        NewsRefreshService.startService(this);
        if (retry < 5) {
            retry++;
            // Any stored category lets the app open on offline data without waiting for the
            // network.
            if (DBAdapter.getCategoryDbData().size() > 0) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // close this activity
                        Intent i = new Intent(Splash.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }, SPLASH_TIME_OUT);
            }
            else {
                // No categories yet: show the initial message and wait for the service to call
                // onRefreshComplete, onLoadFail or onNoData.
                findViewById(R.id.initialTV).setVisibility(View.VISIBLE);
                NewsRefreshService.setRefreshListener(Splash.this);
            }
        }    else {
            // Reached on the sixth call, after five attempts have left the category table empty.
            showToast("Unable to load server configurations");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener set in getOfflineData, so later load results do not reach this
        // finished activity.
        NewsRefreshService.setRefreshListener(null);
    }

    @Override
    public void onRefreshComplete() {
        // The first load has reported back: stop listening, so the service restart in
        // getOfflineData does not load again and open MainActivity a second time.
        NewsRefreshService.setRefreshListener(null);
        getOfflineData();
    }

    @Override
    public void onLoadFail(String message, Call call, ApiResponse apiResponse) {
        showAlert(message, call, apiResponse);
    }

    @Override
    public void onNoData() {
        // With no server data, the splash ends without opening MainActivity.
        showToast("No Server data found.");
        finish();
    }
}
