package com.elroza;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.elroza.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class TabFragmentTest extends AppTestBase {

    @Test
    public void mainScreenShowsOneTabPerCategoryAndTheLatestNews() throws Exception {
        MainActivity main = launchApp();
        waitFor("tabs", () -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 19);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("      Latest News      ", tabs.getTabAt(0).getText().toString());
        assertEquals("      Video      ", tabs.getTabAt(18).getText().toString());
        ListView list = showTab(main, "latest_news").findViewById(R.id.listLV);
        assertEquals(3, list.getAdapter().getCount());
    }
}
