/*
 * Drives the About and Settings screens from the main menu of a launched app. The About test waits
 * until the WebView has been given the served about text as HTML and the image view has a
 * drawable. The Settings test checks several things: the notification switch starts on, and
 * turning it off unsubscribes from the "news" topic, stores false under "notification" in
 * "MyPrefs" and shows a toast. A fresh Settings screen then shows the stored value and subscribes
 * again when the switch is turned on.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;

import com.elroza.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class AboutSettingTest extends AppTestBase {

    @Test
    public void aboutUsShowsServedDescriptionAndImage() throws Exception {
        MainActivity main = launchApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        // The menu only sends an intent, so the test takes that intent and builds the activity
        // itself, because Robolectric does not launch started activities.
        About_us about = Robolectric.buildActivity(About_us.class, waitForActivity(About_us.class)).setup().get();
        WebView text = about.findViewById(R.id.tv_about);
        waitFor("about text", () -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertEquals("The Daily Example is a fictional newspaper serving the city and its region since 1950."
                + "<br>This content is placeholder text for development.", shadowOf(text).getLastLoadDataWithBaseURL().data);
        ImageView image = about.findViewById(R.id.iv_about);
        waitFor("about image", () -> image.getDrawable() != null);
    }

    @Test
    public void settingSwitchFollowsStoredValueAndUpdatesSubscription() throws Exception {
        MainActivity main = launchApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
        Intent intent = waitForActivity(Setting.class);
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        Switch sw = setting.findViewById(R.id.sw_notification);
        assertTrue(sw.isChecked());

        sw.setChecked(false);
        assertFalse(FirebaseMessaging.getInstance().isSubscribed("news"));
        assertFalse(app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("notification", true));
        assertEquals("Succesfully updated", ShadowToast.getTextOfLatestToast());

        // A second instance built from the same intent proves that the switch reads the stored
        // value on creation rather than a default.
        Setting again = Robolectric.buildActivity(Setting.class, intent).setup().get();
        Switch sw2 = again.findViewById(R.id.sw_notification);
        assertFalse(sw2.isChecked());
        sw2.setChecked(true);
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("news"));
    }
}
