/*
 * Checks the main screen's tabs: one per category with space-padded titles, an extra category
 * shown under the title "Others", and the "latest_notif" preference choosing which page a new
 * MainActivity opens, used once and then set to "closed". It also checks BaseFragment.isValidMail
 * on a few addresses.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.elroza.activity.MainActivity;
import com.elroza.tabs.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabFragmentTest extends AppTestBase {

    @Test
    public void mainScreenShowsOneTabPerCategoryAndTheLatestNews() throws Exception {
        MainActivity main = launchApp();
        // The wait is for exactly 19 tabs, so a partial tab list does not pass.
        waitFor("tabs", () -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 19);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab titles carry six spaces on each side.
        assertEquals("      Latest News      ", tabs.getTabAt(0).getText().toString());
        assertEquals("      Video      ", tabs.getTabAt(18).getText().toString());
        ListView list = showTab(main, "latest_news").findViewById(R.id.listLV);
        // The latest_news tab lists 3 rows from the served data.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void twentiethTabIsOthersAndPushFlagOpensItsTabOnce() throws Exception {
        // Adds an "extra" category after Video in the served data, giving 20 categories.
        writeData(Files.readString(Paths.get("stubs/server/data.json"))
                .replace("{\"id\":\"Video\",\"name\":\"Video\"}", "{\"id\":\"Video\",\"name\":\"Video\"},{\"id\":\"extra\",\"name\":\"Extra\"}"));
        MainActivity first = launchApp();
        waitFor("tabs", () -> ((TabLayout) first.findViewById(R.id.tabs)).getTabCount() == 20);
        // The twentieth tab shows "Others", not the served name "Extra".
        assertEquals("      Others      ", ((TabLayout) first.findViewById(R.id.tabs)).getTabAt(19).getText().toString());

        SharedPreferences preferences = app().getSharedPreferences("MyPrefs", 0);
        // commit() writes synchronously, so the MainActivity built next reads the new value.
        preferences.edit().putString("latest_notif", "youtube").commit();
        // "youtube" opens page 3 and is then replaced by "closed". The next MainActivity opens
        // page 0, and "OPEN" opens page 1.
        assertEquals(3, openedTab());
        assertEquals("closed", preferences.getString("latest_notif", ""));
        assertEquals(0, openedTab());
        preferences.edit().putString("latest_notif", "OPEN").commit();
        assertEquals(1, openedTab());
    }

    @Test
    public void mailAddressesWithSubdomainsDigitsHyphensAndCapitalsAreValid() {
        BaseFragment fragment = new BaseFragment();
        assertTrue(fragment.isValidMail("reader.one@mail.news-portal.co.in"));
        assertTrue(fragment.isValidMail("Desk2@News24.Example"));
        // A domain without a dot is rejected.
        assertFalse(fragment.isValidMail("reader@example"));
    }

    /**
     * Each call builds a fresh MainActivity, so the preference is read again every time. The page
     * index is read only after the tabs exist.
     */
    private int openedTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("tabs", () -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() > 0);
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }
}
