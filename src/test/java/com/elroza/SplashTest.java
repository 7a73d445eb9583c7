package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.elroza.activity.MainActivity;
import com.elroza.activity.Splash;
import com.google.firebase.messaging.FirebaseMessaging;

import daily.excelsior.adapter.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

    @Test
    public void firstLaunchLoadsCategoriesAndNewsThenOpensMain() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.initialTV).getVisibility());

        waitForActivity(MainActivity.class);

        assertEquals(19, DBAdapter.getCategoryDbData().size());
        assertFalse(DBAdapter.getAllDbData("latest_news").isEmpty());
        assertFalse(DBAdapter.getAllDbData("todays_stories").isEmpty());
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("news"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("my_custom_channel"));
    }
}
