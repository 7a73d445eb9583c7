/*
 * Tests global search. The search panel on MainActivity and WeeklyNews starts SearchGlobal with
 * the term as the "search_val" extra, and SearchGlobal fetches matches from the server and lists
 * them. Results, empty answers and offline behaviour are checked through view texts, visibility
 * and toasts. One test holds AsyncTask.SERIAL_EXECUTOR busy to decide when the search's background
 * work may run.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elroza.activity.MainActivity;

import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    /**
     * Builds SearchGlobal straight from a term, skipping the panel.
     */
    private SearchGlobal search(String term) {
        Intent intent = new Intent(app(), SearchGlobal.class).putExtra("search_val", term);
        return Robolectric.buildActivity(SearchGlobal.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void searchPanelOpensResultsAndATapOpensTheArticle() throws Exception {
        MainActivity main = launchApp();
        View panel = main.findViewById(R.id.ll_search_dialog);
        View icon = main.findViewById(R.id.iv_search);
        // callSearch toggles the panel: the first call shows it, the second hides it, and the
        // third opens it again for typing.
        main.callSearch(icon);
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.callSearch(icon);
        assertEquals(View.GONE, panel.getVisibility());
        main.callSearch(icon);
        ((EditText) main.findViewById(R.id.search_text)).setText("   ");
        // A whitespace-only term starts nothing and leaves the panel open.
        panel.performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((EditText) main.findViewById(R.id.search_text)).setText("bridge");
        panel.performClick();
        // A real term starts SearchGlobal with that term and hides the panel.
        Intent intent = waitForActivity(SearchGlobal.class);
        assertEquals("bridge", intent.getStringExtra("search_val"));
        assertEquals(View.GONE, panel.getVisibility());

        SearchGlobal search = Robolectric.buildActivity(SearchGlobal.class, intent).setup().get();
        // Results arrive asynchronously, so the header text is polled.
        waitFor("the results", () -> text(search.getWindow().getDecorView(), R.id.tv_no_search).equals("Search results for \"bridge\""));
        ListView list = search.findViewById(R.id.lv_search_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("City council approves new bridge", text(row, R.id.tv_list_news_title));
        // Search rows show the date as day/month/year, unlike the raw date shown in the tabs.
        assertEquals("Posted on 17/12/2026", text(row, R.id.tv_list_news_date));
        list.performItemClick(row, 0, 0);
        Intent detail = waitForActivity(DetailNews.class);
        assertEquals("101", detail.getStringExtra("news_id"));
        // A search row passes its own image URL, share URL and comment count to the article.
        assertEquals("http://www.newsportal.example/images/101.png", detail.getStringExtra("news_image"));
        assertEquals("http://www.newsportal.example/news/101", detail.getStringExtra("news_share_url"));
        assertEquals("3", detail.getStringExtra("news_comment"));
    }

    @Test
    public void weeklyNewsPanelOpensTheSearch() throws Exception {
        ListView weekly = showTab(launchApp(), "weekly_special").findViewById(R.id.listLV);
        // The weekly tab fills its list of groups asynchronously, so the test waits for both
        // groups.
        waitFor("weekly categories", () -> weekly.getAdapter().getCount() == 2);
        weekly.performItemClick(weekly.getAdapter().getView(0, null, weekly), 0, 0);
        WeeklyNews news = Robolectric.buildActivity(WeeklyNews.class, waitForActivity(WeeklyNews.class)).setup().get();
        View panel = news.findViewById(R.id.ll_search_dialog);
        news.callSearch(news.findViewById(R.id.iv_search));
        ((EditText) news.findViewById(R.id.search_text)).setText("sleep");
        panel.performClick();
        assertEquals("sleep", waitForActivity(SearchGlobal.class).getStringExtra("search_val"));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aTermWithReservedCharactersIsSentWholeAndRowsArriveWithTheNotification() throws Exception {
        // The "%" in the title and term checks that the term reaches the server whole.
        writeData(new String(Files.readAllBytes(DATA), "UTF-8").replace("Winter storm expected", "Snow 90% likely"));
        CountDownLatch shown = new CountDownLatch(1);
        CountDownLatch searched = new CountDownLatch(1);
        // Blocks the serial executor until shown is counted down, so background work queued while
        // the activity starts cannot run yet.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                shown.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        SearchGlobal found = search("90% likely");
        // Queued behind the search's work and then released; the serial executor runs tasks in
        // order, so once searched fires the search task has run.
        AsyncTask.SERIAL_EXECUTOR.execute(searched::countDown);
        shown.countDown();
        searched.await(30, TimeUnit.SECONDS);
        ListView list = found.findViewById(R.id.lv_search_list);
        // Equal counts show the list was notified when the rows reached its adapter.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        waitFor("the results", () -> found.findViewById(R.id.progressBar_search).getVisibility() == View.GONE);
        assertEquals("Search results for \"90% likely\"", text(found.getWindow().getDecorView(), R.id.tv_no_search));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Snow 90% likely this weekend", text(list.getAdapter().getView(0, null, list), R.id.tv_list_news_title));
    }

    @Test
    public void searchWithoutMatchesOrNetworkSaysSo() throws Exception {
        SearchGlobal none = search("zzz");
        waitFor("the answer", () -> none.findViewById(R.id.progressBar_search).getVisibility() == View.GONE);
        assertEquals("Sorry no data found!!", text(none.getWindow().getDecorView(), R.id.tv_no_search));
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_search_list)).getAdapter().getCount());

        // Marking the network disconnected makes the search show a "Check Network" toast and hide
        // both the progress bar and the message.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SearchGlobal offline = search("bridge");
        assertEquals("Check Network", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar_search).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.tv_no_search).getVisibility());
    }
}
