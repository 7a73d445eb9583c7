/*
 * Runs NewsRefreshService against the stub server whose data writeData replaces, and watches
 * results through DBAdapter, SessionManager and the service's callbacks. The tests cover the
 * refresh chain at launch and the initial load that stops after a few categories. They also cover
 * a second category list arriving while a load is in flight, categories requested during a running
 * chain, and refreshes after the server stops. ServiceRefreshCallbackManager listeners record each
 * category the service reports, and listenForInitialLoad records FirstLoadCallback completion, so
 * most tests wait on one of these before asserting.
 */
package com.elroza;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elroza.activity.MainActivity;
import com.elroza.apiHandle.ApiResponse;
import com.elroza.service.FirstLoadCallback;
import com.elroza.service.NewsRefreshService;
import com.elroza.service.ServiceRefreshCallbackManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.config.SessionManager;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Call;

public class NewsRefreshServiceTest extends AppTestBase {
    static final List<String> NEWS_TABLES = Arrays.asList("latest_news", "todays_stories", "state", "national",
            "international", "business", "sports", "editorial_news", "op_ed", "column", "letters", "sunday_magazine");

    @Test
    public void refreshChainStoresEveryCategoryAndTellsEachOnce() throws Exception {
        List<String> told = new ArrayList<>();
        // The listener is added before launchApp so it sees the first reports.
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(told::add);
        launchApp();
        List<String> ids = new ArrayList<>();
        DBAdapter.getCategoryDbData().forEach(category -> ids.add(category.id));
        // The first reports come one per stored category, in stored order; later reports may
        // follow, so only that prefix is compared.
        assertEquals(ids, told.subList(0, ids.size()));
        for (String table : NEWS_TABLES) {
            assertFalse(table, DBAdapter.getAllDbData(table).isEmpty());
        }
        SessionManager session = new SessionManager(app());
        // Non-news sections are kept in SessionManager as raw strings: three contain markup and
        // EMPLOYMENTAR holds JSON with a "posts" key.
        assertTrue(session.getEMPLOYMENT().contains("<"));
        assertTrue(session.getOBITUARIES().contains("<"));
        assertTrue(session.getRESULT().contains("<"));
        assertTrue(session.getEMPLOYMENTAR().contains("\"posts\""));

        // Finishing and destroying a MainActivity must stop NewsRefreshService.
        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        leaving.get().finish();
        leaving.pause().stop().destroy();
        assertEquals(NewsRefreshService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void initialLoadTakesTwoCategoriesAndHoroscopeRaisesTheLimit() throws Exception {
        // Puts a "horoscope" category ahead of latest_news in the category list before the service
        // starts.
        writeData(Files.readString(Paths.get("stubs/server/data.json")).replaceFirst(
                "\\{\"id\":\"latest_news\"", "{\"id\":\"horoscope\",\"name\":\"Horoscope\"},{\"id\":\"latest_news\""));
        List<String> loadedAtCompletion = new ArrayList<>();
        // Records, at the first completion, which news tables already have rows.
        boolean[] done = listenForInitialLoad(() -> NEWS_TABLES.stream()
                .filter(table -> !DBAdapter.getAllDbData(table).isEmpty()).forEach(loadedAtCompletion::add));
        DBAdapter.init(app());
        NewsRefreshService.startService(app());
        waitFor("the initial load", () -> done[0]);
        // With horoscope counted among the first categories, the initial load still ends with
        // exactly the first two news tables stored.
        assertEquals(Arrays.asList("latest_news", "todays_stories"), loadedAtCompletion);
    }

    /**
     * done is a one-element array so the anonymous callback can set it, and atCompletion runs only
     * on the first onRefreshComplete. The failure and no-data callbacks do nothing, so a failed
     * load shows up as waitFor timing out.
     */
    private static boolean[] listenForInitialLoad(Runnable atCompletion) {
        boolean[] done = new boolean[1];
        NewsRefreshService.setRefreshListener(new FirstLoadCallback() {
            @Override
            public void onRefreshComplete() {
                if (!done[0]) atCompletion.run();
                done[0] = true;
            }

            @Override
            public void onLoadFail(String url, Call call, ApiResponse callback) {
            }

            @Override
            public void onNoData() {
            }
        });
        return done;
    }

    private static JsonObject categories(String first, String firstLink, String second, String secondLink) {
        // %1$s reuses the first argument, so name and id are both the category id, and the second
        // %s takes the link.
        String entry = "{\"name\":\"%s\",\"id\":\"%1$s\",\"type\":\"single\",\"Hit_link\":\"%s\"}";
        return JsonParser.parseString("{\"all_cat\":[" + String.format(entry, first, firstLink) + ","
                + String.format(entry, second, secondLink) + "]}").getAsJsonObject();
    }

    @Test
    public void aNewCategoryListLeavesTheRunningInitialLoadItsOwn() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // A local server on a free port that holds each request until answer is released, so the
        // state fetch hangs mid-load.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            asked.countDown();
            try {
                answer.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = ("{\"status\":\"ok\",\"news_detail\":[{\"title\":\"Slow\",\"news_id\":\"1\",\"post_date\":\"d\","
                    + "\"description\":\"x\",\"image\":\"\",\"shar_link\":\"u\",\"comment_count\":\"0\"}]}").getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        try {
            String portal = "http://www.newsportal.example/api/get_category_posts/?slug=";
            DBAdapter.init(app());
            NewsRefreshService service = Robolectric.buildService(NewsRefreshService.class).create().get();
            boolean[] done = listenForInitialLoad(() -> { });
            // The first list takes latest_news from the portal and state from the slow server.
            service.onSuccess(null, categories("latest_news", portal + "latest_news",
                    "state", "http://127.0.0.1:" + slow.getAddress().getPort() + "/"));
            // Waits until the state request is in flight before sending a second, different list.
            asked.await(30, TimeUnit.SECONDS);
            service.onSuccess(null, categories("national", portal + "national", "sports", portal + "sports"));
            answer.countDown();
            waitFor("the initial load", () -> done[0]);
            // state still holds "Slow" after release, so the running load finished its own list
            // rather than switching to the new one.
            assertEquals("Slow", DBAdapter.getAllDbData("state").get(0).getListNewsTitle());
        } finally {
            // Stops the local server even when an assertion fails.
            slow.stop(0);
        }
    }

    @Test
    public void categoriesAskedForDuringARunningChainAreStillRefreshed() throws Exception {
        launchApp();
        List<String> told = new ArrayList<>();
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(told::add);
        NewsRefreshService service = NewsRefreshService.getInstace(app());
        // refreshAllCategories returns true here, so a chain is running when state is requested.
        assertTrue(service.refreshAllCategories());
        service.loadRequiredCategories(new String[]{"state"});
        waitFor("state", () -> told.contains("state"));
        // The chain's first report, latest_news, comes before state, and nothing else has been
        // reported by the time state arrives.
        assertEquals(Arrays.asList("latest_news", "state"), told);
    }

    @Test
    public void failedRefreshKeepsTheTable() throws Exception {
        launchApp();
        String before = DBAdapter.getAllDbData("latest_news").get(0).getListNewsTitle();
        // With the server stopped, both requested categories are still reported, in request order.
        stopServer();
        List<String> told = new ArrayList<>();
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(told::add);
        NewsRefreshService.getInstace(app()).loadRequiredCategories(new String[]{"latest_news", "state"});
        waitFor("both categories", () -> told.contains("state"));
        assertEquals(Arrays.asList("latest_news", "state"), told);
        // A failed refresh keeps the stored rows: latest_news keeps its first title, and state is
        // not emptied.
        assertEquals(before, DBAdapter.getAllDbData("latest_news").get(0).getListNewsTitle());
        assertNotEquals(0, DBAdapter.getAllDbData("state").size());
    }
}
