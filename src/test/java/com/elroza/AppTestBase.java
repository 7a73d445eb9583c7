/*
 * Base of the app's Robolectric tests. Before each test it clears the app's static singletons,
 * copies a fresh data file and makes sure the local server process is running. Tests move the app
 * forward through waitFor, which polls a condition while idling the main looper and running any
 * services the app has started. launchApp uses these steps to go from the splash screen to a built
 * MainActivity, and showTab and currentPage find the visible tab page.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;



import com.elroza.activity.MainActivity;
import com.elroza.activity.Splash;
import com.elroza.apiHandle.ApiHitAndHandle;
import com.elroza.data.CategoryData;
import com.elroza.service.RefreshComplete;
import com.elroza.service.NewsRefreshService;
import com.elroza.service.ServiceRefreshCallbackManager;
import com.elroza.tabs.BaseFragment;
import com.elroza.utils.ProgressShow;

import daily.excelsior.adapter.DBAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Runs the app as Android would inside Robolectric, against the stand-in server of stubs/server:
 * started services are created and started, the main looper and the clock are kept going.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The server process is given this path. Each test starts from a fresh copy of
     * stubs/server/data.json, and writeData replaces the contents.
     */
    static final Path DATA = Paths.get("target/stub/data.json");
    /**
     * The reader thread adds to this list while holding its lock, so readers should hold the same
     * lock.
     */
    static final List<String> SERVER_OUTPUT = new ArrayList<>();
    private static Process server;

    /**
     * One controller per service class, so a second start reuses the created service and only
     * calls onStartCommand again, as Android does for a running service.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /**
     * Counted by takeStarted, and launchApp expects exactly one MainActivity start.
     */
    int mainActivityStarts;
    ActivityController<MainActivity> mainScreen;

    @Before
    public void resetAppAndServer() throws Exception {
        // Static fields keep state from earlier tests: the database helper, the refresh service
        // with its timer and context, the API handler, the listener manager, a progress dialog and
        // static views. Each is cleared before the test runs.
        setStatic(DBAdapter.class, "DBHelper", null);
        NewsRefreshService.stopTimer();
        setStatic(NewsRefreshService.class, "newsRefreshService", null);
        setStatic(NewsRefreshService.class, "mContext", null);
        NewsRefreshService.setRefreshListener(null);
        setStatic(ApiHitAndHandle.class, "apiHitAndHandle", null);
        setStatic(ServiceRefreshCallbackManager.class, "serviceRefreshCallbackManager", null);
        setStatic(ProgressShow.class, "progressDialog", null);
        BaseFragment.baseActivity = null;
        MainActivity.search_icon = null;
        // REPLACE_EXISTING lets the copy overwrite whatever a previous test wrote with writeData.
        Files.copy(Paths.get("stubs/server/data.json"), DATA, StandardCopyOption.REPLACE_EXISTING);
        startServer();
    }

    /** Starts the stand-in server once for the whole run, or again after stopServer. */
    static synchronized void startServer() throws IOException, InterruptedException {
        // A live process from this run is reused, so the server starts once per JVM rather than
        // once per test.
        if (server != null && server.isAlive()) return;
        try (Socket probe = new Socket("127.0.0.1", 80)) {
            return; // another run's server already serves the same data file
        } catch (IOException notRunning) {
            // start our own
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs Server.java through the java launcher with the data path and a .p12 file path.
        // Stderr is discarded and stdout is read below.
        server = new ProcessBuilder(java, "stubs/server/Server.java", DATA.toString(), "target/stub/server.p12")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        CountDownLatch ready = new CountDownLatch(1);
        Process started = server;
        // Stdout is drained for as long as the process runs. As a daemon thread, the reader does
        // not keep the JVM alive at exit.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (SERVER_OUTPUT) {
                        SERVER_OUTPUT.add(line);
                    }
                    if (line.contains("stub server ready")) ready.countDown();
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Destroys the child process when the JVM exits, so no server outlives the run.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        if (!ready.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("stub server did not start");
    }

    static synchronized void stopServer() throws InterruptedException {
        // Waiting for the exit lets a following startServer see the process as dead and start a
        // new one.
        server.destroy();
        server.waitFor();
    }

    static void writeData(String json) throws IOException {
        Files.write(DATA, json.getBytes("UTF-8"));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Keeps the main looper, the clock and the started services going until the condition holds.
     */
    void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The 30-second limit is wall-clock time, separate from the Robolectric clock that idleFor
        // moves forward.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            // Each round delivers started services, advances the main looper by 100 ms of
            // simulated time so posted and delayed tasks run, then sleeps 20 ms of real time so
            // background threads such as network calls can progress.
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Creates and starts each service the app asked for, as Android does. */
    @SuppressWarnings("unchecked")
    void runStartedServices() {
        ShadowApplication shadow = shadowOf(app());
        // getNextStartedService removes each intent as it returns it, so every start is delivered
        // once.
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                controller.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity of the given class and returns its intent. */
    Intent waitForActivity(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> (found[0] = takeStarted(type)) != null);
        return found[0];
    }

    /** Takes the activities started since the last call, counts MainActivity's, returns the last of the type. */
    Intent takeStarted(Class<? extends Activity> type) {
        Intent found = null;
        // Drains the whole queue, so starts of other types are consumed here, and only
        // MainActivity starts are counted. When several starts of the type are queued, the last
        // one is returned.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(MainActivity.class.getName())) mainActivityStarts++;
            if (name.equals(type.getName())) found = intent;
        }
        return found;
    }

    /**
     * Launches the app from its launcher screen on an empty database, waits until the refresh
     * service has gone through every category, and shows the main screen.
     */
    MainActivity launchApp() throws InterruptedException, IOException {
        List<String> refreshed = new ArrayList<>();
        RefreshComplete listener = refreshed::add;
        // Registered before the splash is built, so no refresh notice sent during start-up is
        // missed.
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(listener);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Hook for subclasses to act on the splash screen before the wait for MainActivity; it is
        // empty here.
        onSplash(splash.get());
        Intent main = waitForActivity(MainActivity.class);
        splash.pause().stop().destroy();
        waitFor("the refresh of every category", () -> {
            List<CategoryData> categories = DBAdapter.getCategoryDbData();
            // The wait ends once the listener has heard the id of the last category read from the
            // database. The list must be non-empty by then, because its last entry is indexed.
            return refreshed.contains(categories.get(categories.size() - 1).id);
        });
        ServiceRefreshCallbackManager.getInstance().removeServiceRefreshListener(listener);
        // Drains the starts made during the refresh, so the count covers every MainActivity launch
        // before it is checked against one.
        takeStarted(MainActivity.class);
        assertEquals("MainActivity starts", 1, mainActivityStarts);
        // Built from the intent the splash sent, so its extras reach the main screen.
        mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        return mainScreen.get();
    }

    void onSplash(Splash splash) throws IOException {
    }

    /** Selects the tab of the category and returns its page's view. */
    View showTab(MainActivity main, String categoryId) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.viewpager);
        List<CategoryData> categories = DBAdapter.getCategoryDbData();
        int position = 0;
        while (!categories.get(position).id.equals(categoryId)) position++;
        pager.setCurrentItem(position);
        // Waits until the page for the new position has a view, which happens only as the looper
        // runs.
        waitFor("tab " + categoryId, () -> currentPage(main) != null);
        return currentPage(main);
    }

    static View currentPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments()) {
            if (page.getView() != null && page.getTag() != null
                    && page.getTag().endsWith(":" + pager.getCurrentItem())) {
                return page.getView();
            }
        }
        return null;
    }

    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // Lets the field be set even when it is private. A wrong name throws NoSuchFieldException
        // before this point.
        field.setAccessible(true);
        field.set(null, value);
    }
}
