/*
 * Covers the weekly_special tab, which stores and lists two categories. Tapping one shows a dialog
 * while its news downloads, then starts WeeklyNews with the row position. WeeklyNews lists that
 * category's two news rows, and tapping one starts DetailNews with the article's id, title, image,
 * share link and table. Further tests rerun NewsRefreshService's private refresh task through
 * reflection and then check that both categories still open, and go offline to check that a
 * category with stored news opens while one without shows a toast.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elroza.activity.MainActivity;
import com.elroza.service.NewsRefreshService;
import com.elroza.service.ServiceRefreshCallbackManager;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.model.DbData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WeeklySpecialTest extends AppTestBase {

    /**
     * Returns the list only once both categories are in its adapter, so callers can tap rows
     * straight away.
     */
    private ListView weeklyList(MainActivity main) throws InterruptedException {
        ListView list = showTab(main, "weekly_special").findViewById(R.id.listLV);
        waitFor("weekly categories", () -> list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void tapDownloadsCategoryThenListsItsNewsAndOpensArticle() throws Exception {
        ListView list = weeklyList(launchApp());
        assertEquals("Health", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Travel", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals(2, DBAdapter.getWeeklyDbData().size());

        shadowOf(list).performItemClick(1);
        // The dialog is showing right after the tap and must be dismissed by the time WeeklyNews
        // is started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = waitForActivity(WeeklyNews.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The "position" extra is the tapped row, with -1 meaning it is absent.
        assertEquals(1, intent.getIntExtra("position", -1));

        WeeklyNews weekly = Robolectric.buildActivity(WeeklyNews.class, intent).setup().get();
        ListView news = weekly.findViewById(R.id.lv_weekly);
        assertEquals(2, news.getAdapter().getCount());
        shadowOf(news).performItemClick(1);
        Intent detail = waitForActivity(DetailNews.class);
        assertEquals("130", detail.getStringExtra("news_id"));
        assertEquals("Packing light for winter trips", detail.getStringExtra("news_title"));
        assertEquals("no", detail.getStringExtra("news_image"));
        assertEquals("http://www.newsportal.example/news/130", detail.getStringExtra("news_share_url"));
        // The Travel category's news are read from the "travel_week" table.
        assertEquals("travel_week", detail.getStringExtra("news_table"));
    }

    @Test
    public void weeklyCategoriesStillOpenAfterTheRefreshChainRunsAgain() throws Exception {
        ListView list = weeklyList(launchApp());
        List<String> refreshed = new ArrayList<>();
        // The listener records every name the refresh callbacks report, and "Video" is the one the
        // wait below takes as the end of the chain.
        ServiceRefreshCallbackManager.getInstance().addServiceRefreshListener(refreshed::add);
        // The private field "task" is read by reflection from the instance returned by getInstace,
        // and run directly to start a refresh.
        Field task = NewsRefreshService.class.getDeclaredField("task");
        task.setAccessible(true);
        ((Runnable) task.get(NewsRefreshService.getInstace(app()))).run();
        waitFor("the refresh chain", () -> refreshed.contains("Video"));

        // Still 2 rows after the rerun, so the refresh did not add the categories a second time.
        assertEquals(2, DBAdapter.getWeeklyDbData().size());
        for (int position = 0; position < 2; position++) {
            shadowOf(list).performItemClick(position);
            Intent intent = waitForActivity(WeeklyNews.class);
            WeeklyNews weekly = Robolectric.buildActivity(WeeklyNews.class, intent).setup().get();
            assertEquals(2, ((ListView) weekly.findViewById(R.id.lv_weekly)).getAdapter().getCount());
        }
    }

    @Test
    public void offlineOpensStoredCategoryAndToastsForMissingOne() throws Exception {
        ListView list = weeklyList(launchApp());
        // Only "health_week" gets a stored row, so Health at position 0 has news offline and
        // Travel at position 1 has none.
        DBAdapter.addDbDataWeeklyNews(List.of(new DbData("127", "Sleep", "2026-12-15 10:00:00", "d", "no", "2", "u")),
                "health_week");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        shadowOf(list).performItemClick(1);
        // The toast comes before any dialog is left open, and no WeeklyNews is started for Travel.
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(list).performItemClick(0);
        // Health opens from its stored row with position 0.
        assertEquals(0, waitForActivity(WeeklyNews.class).getIntExtra("position", -1));
    }
}
