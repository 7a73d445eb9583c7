package com.elroza;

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

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.config.SessionManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(told::add);
        launchApp();
        List<String> ids = new ArrayList<>();
        DBAdapter.getCategoryDbData().forEach(category -> ids.add(category.id));
        assertEquals(ids, told.subList(0, ids.size()));
        for (String table : NEWS_TABLES) {
            assertFalse(table, DBAdapter.getAllDbData(table).isEmpty());
        }
        SessionManager session = new SessionManager(app());
        assertTrue(session.getEMPLOYMENT().contains("<"));
        assertTrue(session.getOBITUARIES().contains("<"));
        assertTrue(session.getRESULT().contains("<"));
        assertTrue(session.getEMPLOYMENTAR().contains("\"posts\""));

        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        leaving.get().finish();
        leaving.pause().stop().destroy();
        assertEquals(NewsRefreshService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void initialLoadTakesTwoCategoriesAndHoroscopeRaisesTheLimit() throws Exception {
        writeData(Files.readString(Paths.get("stubs/server/data.json")).replaceFirst(
                "\\{\"id\":\"latest_news\"", "{\"id\":\"horoscope\",\"name\":\"Horoscope\"},{\"id\":\"latest_news\""));
        boolean[] done = new boolean[1];
        List<String> loadedAtCompletion = new ArrayList<>();
        NewsRefreshService.setRefreshListener(new FirstLoadCallback() {
            @Override
            public void onRefreshComplete() {
                for (String table : NEWS_TABLES) {
                    if (!DBAdapter.getAllDbData(table).isEmpty()) loadedAtCompletion.add(table);
                }
                done[0] = true;
            }

            @Override
            public void onLoadFail(String url, Call call, ApiResponse callback) {
            }

            @Override
            public void onNoData() {
            }
        });
        DBAdapter.init(app());
        NewsRefreshService.startService(app());
        waitFor("the initial load", () -> done[0]);
        assertEquals(Arrays.asList("latest_news", "todays_stories"), loadedAtCompletion);
    }

    @Test
    public void failedRefreshKeepsTheTable() throws Exception {
        launchApp();
        String before = DBAdapter.getAllDbData("latest_news").get(0).getListNewsTitle();
        stopServer();
        List<String> told = new ArrayList<>();
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(told::add);
        NewsRefreshService.getInstace(app()).loadRequiredCategories(new String[]{"latest_news", "state"});
        waitFor("both categories", () -> told.contains("state"));
        assertEquals(Arrays.asList("latest_news", "state"), told);
        assertEquals(before, DBAdapter.getAllDbData("latest_news").get(0).getListNewsTitle());
        assertNotEquals(0, DBAdapter.getAllDbData("state").size());
    }
}
