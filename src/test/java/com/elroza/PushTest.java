/*
 * Starts MyFirebaseMessagingService with intents carrying title, message, urlType or token extras,
 * and checks what follows. A push must post a notification that opens Splash, store its urlType
 * and refresh latest_news from changed server data. A token extra must be recorded by the server.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elroza.activity.Splash;
import com.elroza.firbase.MyFirebaseMessagingService;
import com.elroza.service.ServiceRefreshCallbackManager;

import daily.excelsior.adapter.DBAdapter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PushTest extends AppTestBase {

    @Test
    public void pushMessageNotifiesAndRefreshesLatestNews() throws Exception {
        launchApp();
        // Changing server data after launch means the new title can only come from a refresh
        // caused by the push.
        writeData(Files.readString(Paths.get("stubs/server/data.json"))
                .replace("City council approves new bridge", "Bridge opening moved to May"));
        List<String> told = new ArrayList<>();
        // Registered after launch, so only reports caused by the push are recorded.
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(told::add);

        app().startService(new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra("title", "Breaking").putExtra("message", "Bridge news").putExtra("urlType", "youtube"));
        waitFor("latest news", () -> told.contains("latest_news"));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Breaking", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bridge news", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
        // The push's urlType is saved in the "MyPrefs" preferences under "latest_notif".
        assertEquals("youtube", app().getSharedPreferences("MyPrefs", 0).getString("latest_notif", ""));
        assertEquals(List.of("latest_news"), told);
        assertEquals("Bridge opening moved to May", DBAdapter.getAllDbData("latest_news").get(0).getListNewsTitle());
    }

    @Test
    public void eachOfTwoNotificationsOpensTheApp() throws Exception {
        // Sends two pushes and waits for each notification by title before the next, so both are
        // posted.
        for (String title : new String[]{"First", "Second"}) {
            app().startService(new Intent(app(), MyFirebaseMessagingService.class).putExtra("title", title));
            waitFor(title, () -> shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().stream().anyMatch(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))));
        }
        // Each notification's intent must still open Splash, so the second push does not spoil the
        // first one's intent.
        for (Notification notification : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notification.contentIntent.send();
            assertEquals(Splash.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        app().startService(new Intent(app(), MyFirebaseMessagingService.class).putExtra("token", "device-token-42"));
        waitFor("the server's record", () -> {
            // SERVER_OUTPUT is read under its own lock while the server may still be appending to
            // it.
            synchronized (SERVER_OUTPUT) {
                return SERVER_OUTPUT.contains("token registered: device-token-42 (android)");
            }
        });
    }
}
