/*
 * Handles push messages: each message's title and text become a system notification that opens
 * Splash. The message kind is saved as latest_notif in the MyPrefs preferences, and
 * NewsRefreshService is asked to reload the latest_news category. onMessageReceived fills the msg,
 * title and unique_id fields that sendNotification then reads, so those fields must be set before
 * it runs. A new push token is sent to the server through ApiHitAndHandle.
 */
package com.elroza.firbase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.elroza.R;
import com.elroza.activity.Splash;
import com.elroza.apiHandle.ApiClient;
import com.elroza.apiHandle.ApiHitAndHandle;
import com.elroza.apiHandle.ApiInterface;
import com.elroza.apiHandle.ApiResponse;
import com.elroza.service.NewsRefreshService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    String msg;
    String title;
    long unique_id;
    SharedPreferences preferences;
    String urlType;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("onMessageReceived: ", remoteMessage.getData() + "");
        Date date = new Date();
        // Current time in milliseconds. Cast to int, which keeps the low 32 bits, it becomes both
        // the notification id and the PendingIntent request code. Each message therefore gets its
        // own notification and tap action instead of replacing the last one. Two messages in the
        // same millisecond share an id.
        unique_id = date.getTime();
        msg = remoteMessage.getData().get("message");
        title = remoteMessage.getData().get("title");
        urlType = remoteMessage.getData().get("urlType");
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The literal comes first, so a missing urlType gives false and takes the "open" branch.
        // The match ignores case, so "YouTube" also counts. Both branches post the same
        // notification and differ only in the stored value.
        if ("youtube".equalsIgnoreCase(urlType)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("latest_notif", "youtube");
            // apply writes in the background, so posting the notification does not wait on disk.
            editor.apply();
            sendNotification();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("latest_notif", "open");
            editor.apply();
            sendNotification();
        }
        try {
            // Runs after the notification is posted. Any exception here is dropped, and message
            // handling ends normally.
            NewsRefreshService newsRefreshService = NewsRefreshService.getInstace(this);
            newsRefreshService.loadRequiredCategories(new String[]{"latest_news"});
        } catch (Exception e) {
        }


    }

    /**
     * Registers the device's new push token with the news server.
     */
    @Override
    public void onNewToken(String token) {
        // Both parts are sent as text/plain, with the platform part fixed to "android".
        MediaType text = MediaType.parse("text/plain");
        Call call = ApiClient.getClient().create(ApiInterface.class)
                .notificationUpdate(RequestBody.create(text, token), RequestBody.create(text, "android"));
        // Shows no progress dialog from a service. The result is only logged, so a failed
        // registration is not retried here.
        ApiHitAndHandle.getInstance().makeApiCall(call, false, new ApiResponse() {
            @Override
            public void onSuccess(Call call, Object object) {
                Log.i(TAG, "Token registered");
            }

            @Override
            public void onError(Call call, String message) {
                Log.e(TAG, "Token not registered: " + message);
            }
        });
    }

    private void sendNotification() {
        Intent intent = new Intent(this, Splash.class);
        // If Splash is already in the task, the activities above it close and it comes to the
        // front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, (int) unique_id, intent, PendingIntent.FLAG_ONE_SHOT);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a channel is required. This id is the one
            // Splash.createNotificationChannel registers.
            builder = new Notification.Builder(this, "my_custom_channel");
        } else
            builder = new Notification.Builder(this);

        // Big text shows the full message when expanded, and setContentText gives the collapsed
        // line. setSound applies below Android O; from O the channel's settings decide the sound.
        Notification notification = builder
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.icon_trans)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.daily_excelsior_icon))
                .setStyle(new Notification.BigTextStyle().bigText(msg))
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(msg).build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) unique_id, notification);
    }
}
