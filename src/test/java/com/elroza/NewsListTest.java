/*
 * Checks MainActivity's category tabs against the database. Each tab's list must show as many rows
 * as DBAdapter holds for its table, and tapping a row must start DetailNews with that row's fields
 * as extras. A second test checks that a tab re-reads the database only when
 * ServiceRefreshCallbackManager reports its own category. It also checks that an empty table shows
 * a progress bar and a message instead of rows.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elroza.activity.MainActivity;
import com.elroza.service.ServiceRefreshCallbackManager;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.model.DbData;

import java.util.List;

import org.junit.Test;

public class NewsListTest extends AppTestBase {

    /**
     * These names serve both as tab keys for showTab and as DBAdapter table names.
     */
    private static final List<String> TABLES = List.of("latest_news", "todays_stories", "state", "national",
            "international", "business", "sports", "editorial_news", "op_ed", "column", "letters", "sunday_magazine");

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void everyNewsTabListsItsTableAndATapOpensTheRow() throws Exception {
        MainActivity main = launchApp();
        for (String table : TABLES) {
            ListView list = showTab(main, table).findViewById(R.id.listLV);
            // Reading the database after launchApp's load gives the expected count and last row
            // for each tab.
            List<DbData> rows = DBAdapter.getAllDbData(table);
            assertEquals(table, rows.size(), list.getAdapter().getCount());
            // The last position is checked because position 0 can be a banner view with other ids,
            // as todays_stories shows below.
            View last = list.getAdapter().getView(rows.size() - 1, null, list);
            assertEquals(table, "Posted on " + rows.get(rows.size() - 1).getListNewsDate(), text(last, R.id.tv_list_news_date));
            list.performItemClick(last, rows.size() - 1, 0);
            Intent opened = waitForActivity(DetailNews.class);
            // The table name as assertion message tells which tab failed.
            assertEquals(table, rows.get(rows.size() - 1).getListID(), opened.getStringExtra("news_id"));
            assertEquals(table, opened.getStringExtra("news_table"));
        }

        ListView list = showTab(main, "todays_stories").findViewById(R.id.listLV);
        View banner = list.getAdapter().getView(0, null, list);
        assertEquals("Mayor's plan for cleaner streets", text(banner, R.id.tv_banner_title));
        assertEquals("Posted on 2026-12-17 07:45:00", text(banner, R.id.tv_banner_date));
        View row = list.getAdapter().getView(1, null, list);
        // A row whose image is "no" hides its image view.
        assertEquals(View.GONE, row.findViewById(R.id.iv_list_news_image).getVisibility());
        assertEquals("Forty pupils sang in the final. They perform again on Friday.", text(row, R.id.tv_list_news_desc));
        list.performItemClick(row, 1, 0);
        Intent detail = waitForActivity(DetailNews.class);
        assertEquals("105", detail.getStringExtra("news_id"));
        assertEquals("School choir wins regional contest", detail.getStringExtra("news_title"));
        assertEquals("2026-12-16 18:20:00", detail.getStringExtra("news_date"));
        // The extras carry raw stored values: image "no", count "2" and the date without the
        // "Posted on" prefix.
        assertEquals("no", detail.getStringExtra("news_image"));
        assertEquals("2", detail.getStringExtra("news_comment"));
        assertEquals("http://www.newsportal.example/news/105", detail.getStringExtra("news_share_url"));
        assertEquals("todays_stories", detail.getStringExtra("news_table"));
    }

    @Test
    public void tabsReReadOnlyWhenTheirCategoryIsReported() throws Exception {
        MainActivity main = launchApp();
        ListView today = showTab(main, "todays_stories").findViewById(R.id.listLV);
        View latest = showTab(main, "latest_news");
        ListView latestList = latest.findViewById(R.id.listLV);
        DbData ferry = new DbData("140", "Ferry service resumes", "2026-12-17 11:00:00", "d", "no", "0",
                "http://www.newsportal.example/news/140");
        // The database changes without the lists knowing: latest_news is emptied and
        // todays_stories gains a third row.
        DBAdapter.deleteTableData("latest_news");
        DBAdapter.addDbData(List.of(ferry), "todays_stories");

        // Reporting "national" leaves both lists at their old counts (2 and 3), so a tab ignores
        // other categories.
        ServiceRefreshCallbackManager.getInstance().notifyToAllServiceSubscribers("national");
        assertEquals(2, today.getAdapter().getCount());
        assertEquals(3, latestList.getAdapter().getCount());
        ServiceRefreshCallbackManager.getInstance().notifyToAllServiceSubscribers("todays_stories");
        assertEquals(3, today.getAdapter().getCount());
        // The new row is appended at position 2, after the existing ones.
        assertEquals("Ferry service resumes", ((DbData) today.getAdapter().getItem(2)).getListNewsTitle());

        ServiceRefreshCallbackManager.getInstance().notifyToAllServiceSubscribers("latest_news");
        // After its category is reported, an empty table clears the list and shows the progress
        // bar and "No News yet".
        assertEquals(0, latestList.getAdapter().getCount());
        assertEquals(View.VISIBLE, latest.findViewById(R.id.progressPB).getVisibility());
        assertEquals(View.VISIBLE, latest.findViewById(R.id.msgTV).getVisibility());
        assertEquals("No News yet", text(latest, R.id.msgTV));

        DBAdapter.addDbData(List.of(ferry), "latest_news");
        // Once the table has a row again, the next report hides both the progress bar and the
        // message.
        ServiceRefreshCallbackManager.getInstance().notifyToAllServiceSubscribers("latest_news");
        assertEquals(1, latestList.getAdapter().getCount());
        assertEquals(View.GONE, latest.findViewById(R.id.progressPB).getVisibility());
        assertEquals(View.GONE, latest.findViewById(R.id.msgTV).getVisibility());
    }
}
