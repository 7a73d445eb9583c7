/*
 * Drives the Splash launch screen under Robolectric through five paths: a first launch that fills
 * the category and news tables and starts MainActivity once, a launch with categories already
 * stored that waits about three seconds, an unreachable server answered by an alert whose positive
 * button resumes the launch, an empty category list that toasts and finishes, and repeated
 * getOfflineData calls that give up. The first and third tests count MainActivity starts with
 * mainActivityStartsUntilTenSecondsAfter, which reads takeStarted and mainActivityStarts from
 * AppTestBase.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.elroza.activity.MainActivity;
import com.elroza.activity.Splash;
import com.google.firebase.messaging.FirebaseMessaging;

import daily.excelsior.adapter.DBAdapter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {

    @Test
    public void firstLaunchLoadsCategoriesAndNewsThenOpensMain() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Checked straight after setup(), before any of the launch's later steps have been run.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.initialTV).getVisibility());

        // Exactly one start is expected, so a second start inside the ten-second window after
        // Splash finishes would give 2 and fail here.
        assertEquals(1, mainActivityStartsUntilTenSecondsAfter(splash));

        // 19 categories is the same count TabFragmentTest expects as tabs on the main screen.
        assertEquals(19, DBAdapter.getCategoryDbData().size());
        assertFalse(DBAdapter.getAllDbData("latest_news").isEmpty());
        assertFalse(DBAdapter.getAllDbData("todays_stories").isEmpty());
        // FirebaseMessaging.isSubscribed only looks up the topics recorded by subscribeToTopic, so
        // this checks that the launch subscribed to "news".
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("news"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("my_custom_channel"));
    }

    /** Keeps the app going until ten seconds of its clock after the Splash finished. */
    private int mainActivityStartsUntilTenSecondsAfter(Splash splash) throws InterruptedException {
        // A one-element array lets the lambda change the deadline, since captured locals must be
        // effectively final. Long.MAX_VALUE means Splash has not finished yet, so the check cannot
        // pass before that.
        long[] end = {Long.MAX_VALUE};
        waitFor("ten seconds after the Splash finished", () -> {
            takeStarted(MainActivity.class);
            // takeStarted runs on every pass so starts are taken as they happen. The deadline is
            // set only on the first pass that sees isFinishing, for example uptime 4000 gives an
            // end of 14000, and later passes keep it.
            if (splash.isFinishing() && end[0] == Long.MAX_VALUE) end[0] = SystemClock.uptimeMillis() + 10000;
            return SystemClock.uptimeMillis() >= end[0];
        });
        // The count is read once the window has passed, so it includes starts made during the ten
        // seconds after Splash finished.
        return mainActivityStarts;
    }

    @Test
    public void storedCategoriesOpenMainAfterThreeSeconds() throws Exception {
        // launchApp stores the categories first, so the second Splash takes the path for stored
        // data.
        launchApp();
        Robolectric.buildActivity(Splash.class).setup();
        // After 2900 ms nothing has been started. The next 200 ms bring the total to 3100, past
        // the three-second mark, so exactly one start is then pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsAlertWhoseRetryCarriesTheLaunchOn() throws Exception {
        // Stopping the server before the Splash is built makes its first fetch fail, which raises
        // the alert.
        stopServer();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Restarting the server before the click means the retry fetch can succeed and carry the
        // launch through.
        startServer();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, mainActivityStartsUntilTenSecondsAfter(splash));
        assertEquals(19, DBAdapter.getCategoryDbData().size());
    }

    @Test
    public void emptyCategoriesToastAndClose() throws Exception {
        // A category array that is valid JSON but empty leads to the "No Server data found."
        // toast.
        writeData("{\"categories\": []}");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor("the toast", () -> "No Server data found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sixthAttemptGivesUp() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Four calls (attempt 2 to 5) leave the Splash open. The fifth call after the loop is the
        // one that toasts and finishes.
        for (int attempt = 2; attempt <= 5; attempt++) {
            splash.getOfflineData();
        }
        assertFalse(splash.isFinishing());
        splash.getOfflineData();
        assertEquals("Unable to load server configurations", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
