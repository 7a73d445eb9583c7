/*
 * Covers the tab pages that show web content. Horoscope pages are covered by fetching and
 * replacing stored rows, switching between entries, refetching after a pause, using fallback
 * labels and reading stored rows offline. The employment, obituaries and results pages are covered
 * by their stored HTML and by a spinner that stays until NewsRefreshService stores the pages. The
 * employment archive is covered by its listing and detail screen. html reads the data last passed
 * to a WebView's loadDataWithBaseURL, and colour reads a button's plain background colour.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elroza.activity.MainActivity;
import com.elroza.service.NewsRefreshService;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.model.DbData;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends AppTestBase {

    private static String html(View page, int id) {
        // getLastLoadDataWithBaseURL is null until the WebView has loaded data, so callers wait
        // for the page to finish before reading it.
        return shadowOf((WebView) page.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static int colour(View button) {
        // The cast holds only while the button's background is a ColorDrawable.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    @Test
    public void horoscopeReplacesStoredRowsAndSwitchesEntries() throws Exception {
        MainActivity main = launchApp();
        // A stale row is stored before the tab opens. The count of 2 afterwards shows that the
        // fetched rows replaced it, because appending would give 3.
        DBAdapter.addHoroscopeData(new DbData("Old", "stale"));
        View page = showTab(main, "horoscope");
        waitFor("horoscope", () -> page.findViewById(R.id.progress_horoscope).getVisibility() == View.GONE);

        assertEquals(2, DBAdapter.getHoroscopeDbData().size());
        Button bt1 = page.findViewById(R.id.bt_horoscope1);
        Button bt2 = page.findViewById(R.id.bt_horoscope2);
        assertEquals("Daily Horoscope", bt1.getText().toString());
        assertEquals("Weekly Horoscope", bt2.getText().toString());
        // Each entry's text is expected with a <br> joining its sentences.
        assertTrue(html(page, R.id.tv_horoscope1).contains("A calm day for planning.<br>Share good news"));
        assertTrue(html(page, R.id.tv_horoscope2).contains("Steady progress at work.<br>Make time"));

        // Tapping the second button hides the first entry, shows the second and swaps the two
        // buttons' colours.
        bt2.performClick();
        assertEquals(View.GONE, page.findViewById(R.id.tv_horoscope1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_horoscope2).getVisibility());
        assertEquals(main.getColor(R.color.red_title), colour(bt2));
        assertEquals(main.getColor(R.color.material_blue_grey_800), colour(bt1));
    }

    @Test
    public void horoscopeFetchCancelledByAPauseRunsAgainOnResume() throws Exception {
        MainActivity main = launchApp();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(12);
        // mainScreen is the controller kept by the base class. Pausing cancels the horoscope fetch
        // just started by the page change, so the wait below passes only if resume starts it
        // again.
        mainScreen.pause().resume();
        View page = currentPage(main);
        waitFor("horoscope", () -> page.findViewById(R.id.progress_horoscope).getVisibility() == View.GONE);
        assertTrue(html(page, R.id.tv_horoscope1).contains("A calm day for planning."));
    }

    @Test
    public void horoscopeWithoutStoredCategoriesShowsTheFallbackLabels() throws Exception {
        MainActivity main = launchApp();
        // Emptying "subcategory" leaves no stored category to name the buttons, so the second
        // button must fall back to "Weekly Horoscope".
        DBAdapter.deleteTableData("subcategory");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(12);
        View page = currentPage(main);
        waitFor("horoscope", () -> page.findViewById(R.id.progress_horoscope).getVisibility() == View.GONE);
        assertEquals("Weekly Horoscope", ((Button) page.findViewById(R.id.bt_horoscope2)).getText().toString());
    }

    @Test
    public void horoscopeOfflineShowsStoredRowsWithoutFetching() throws Exception {
        MainActivity main = launchApp();
        DBAdapter.addHoroscopeData(new DbData("Stored day", "kept"));
        DBAdapter.addHoroscopeData(new DbData("Stored week", "kept too"));
        // A null active network makes the app see no connection, so the page must use the rows
        // already stored.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View page = showTab(main, "horoscope");
        // The spinner is already GONE without any wait, and the count stays 2, showing that no
        // fetch replaced the stored rows. The button takes the stored row's title "Stored week".
        assertEquals(View.GONE, page.findViewById(R.id.progress_horoscope).getVisibility());
        assertEquals("Stored week", ((Button) page.findViewById(R.id.bt_horoscope2)).getText().toString());
        assertTrue(html(page, R.id.tv_horoscope1).contains("kept"));
        assertEquals(2, DBAdapter.getHoroscopeDbData().size());
    }

    @Test
    public void pageTabsShowStoredPages() throws Exception {
        MainActivity main = launchApp();
        assertEquals("<p><b>Vacancies</b></p><p>Assistant librarian, City Library. Apply by 31 December.</p>",
                html(showTab(main, "employment"), R.id.webWV));
        assertEquals("<p>The paper remembers readers and neighbours who passed away this week.</p>",
                html(showTab(main, "obituaries"), R.id.webWV));
        String results = html(showTab(main, "results-Lists"), R.id.webWV);
        // The results page puts a style block naming arrow_large.png in front of the served links.
        assertTrue(results.startsWith("<style>") && results.contains("arrow_large.png"));
        assertTrue(results.endsWith("</style><p><a href=\"http://www.newsportal.example/results/exam-2026.html\">"
                + "School exam results 2026</a></p><p><a href=\"http://www.newsportal.example/results/lottery.html\">"
                + "Lottery results</a></p>"));
    }

    @Test
    public void pageTabsShowSpinnerUntilRefreshStoresThePage() throws Exception {
        // DATA is read as text so the "pages" key can be renamed, which leaves the served data
        // with no pages.
        String data = new String(Files.readAllBytes(DATA), "UTF-8");
        writeData(data.replace("\"pages\"", "\"nopages\""));
        MainActivity main = launchApp();
        View page = null;
        for (String tab : new String[]{"employment", "obituaries", "results-Lists"}) {
            page = showTab(main, tab);
            assertEquals(tab, View.VISIBLE, page.findViewById(R.id.progressPB).getVisibility());
            assertNull(tab, shadowOf((WebView) page.findViewById(R.id.webWV)).getLastLoadDataWithBaseURL());
        }
        // Restoring the data and starting NewsRefreshService is what must end the spinner on the
        // still-shown results page.
        writeData(data);
        main.startService(new Intent(main, NewsRefreshService.class));
        // A final copy is needed because page is reassigned in the loop and cannot be captured by
        // the lambda.
        View results = page;
        waitFor("results reloaded", () -> shadowOf((WebView) results.findViewById(R.id.webWV)).getLastLoadDataWithBaseURL() != null);
        assertEquals(View.GONE, results.findViewById(R.id.progressPB).getVisibility());
    }

    @Test
    public void archiveListsTitlesAndOpensTappedEntry() throws Exception {
        MainActivity main = launchApp();
        ListView list = showTab(main, "employment-Archive").findViewById(R.id.emp_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Vacancies, 10 December",
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The tap only records a started activity. waitForActivity returns its intent, and the
        // detail activity is built from that intent by hand.
        shadowOf(list).performItemClick(1);

        Intent intent = waitForActivity(Employment_bydate.class);
        Employment_bydate detail = Robolectric.buildActivity(Employment_bydate.class, intent).setup().get();
        assertEquals("Vacancies, 3 December", ((TextView) detail.findViewById(R.id.title_date)).getText().toString());
        // Row 1, the 3 December entry, opens with its own HTML.
        assertEquals("<p>Part-time gardener, Riverside Park.</p>", html(detail.getWindow().getDecorView(), R.id.tv_employdetail));
    }
}
