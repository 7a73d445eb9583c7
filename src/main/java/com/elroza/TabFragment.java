/*
 * Builds a swipeable tab strip of news categories. onCreateView reads the category list from
 * DBAdapter, copies each name into sub_category, and gives a CategoryPagerAdapter to the
 * ViewPager, which the TabLayout is then linked to. The adapter turns each page position back into
 * the category at the same index of categoryList. It chooses a fragment by that category's id and
 * a padded title from sub_category, so the two collections must keep the same order and size. A
 * "latest_notif" value in the "MyPrefs" preferences can make the pager open on a fixed page once,
 * after which the value is overwritten with "closed".
 */
package com.elroza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elroza.data.CategoryData;
import com.elroza.tabs.BusinessFragment;
import com.elroza.tabs.ColumnFragment;
import com.elroza.tabs.EditorialFragment;
import com.elroza.tabs.EmploymentFragment;
import com.elroza.tabs.Employment_archive;
import com.elroza.tabs.HoroscopeFragment;
import com.elroza.tabs.InternationalFragment;
import com.elroza.tabs.LatestNewsFragment;
import com.elroza.tabs.LettersFragment;
import com.elroza.tabs.NationalFragment;
import com.elroza.tabs.Obituaries;
import com.elroza.tabs.Op_EdFragment;
import com.elroza.tabs.Results_list;
import com.elroza.tabs.SportsFragment;
import com.elroza.tabs.StateFragment;
import com.elroza.tabs.SundayMagazineFragment;
import com.elroza.tabs.TodayStoriesFragment;
import com.elroza.tabs.WeeklySpecialCategoriesFragment;
import com.elroza.tabs.Youtube_fragment;
import com.google.android.material.tabs.TabLayout;

import daily.excelsior.adapter.DBAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {

    /**
     * Read once each time the view is created; a missing key yields the empty string, so the
     * equalsIgnoreCase calls later never run on null.
     */
    String open_tab;
    SharedPreferences preferences;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Category names at the same indices as categoryList; its length is the page count the adapter
     * reports.
     */
    String sub_category[];

    /**
     * The initial empty list is replaced in onCreateView by whatever DBAdapter returns, and
     * getItem indexes into that list.
     */
    List<CategoryData> categoryList = new ArrayList<>();

    public TabFragment() {

        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_layout, null);


        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        open_tab = preferences.getString("latest_notif", "");

        categoryList = DBAdapter.getCategoryDbData();

        sub_category = new String[categoryList.size()];

        for (int i = 0; i < categoryList.size(); i++) {
            sub_category[i] = categoryList.get(i).name;
        }

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        // With no categories the adapter is never set and the tabs are never linked, leaving both
        // the pager and the strip empty.
        if (sub_category.length > 0) {
            viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));

            // post defers the linking and the page choice to a later turn of the UI thread's
            // message queue, after onCreateView has returned the view.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);

                    // Matching ignores case, so "OPEN" also counts; any other value leaves both
                    // the page and the stored preference unchanged.
                    if (open_tab.equalsIgnoreCase("open")) {
                        // Pages 1 and 3 are fixed positions, so which category opens depends on
                        // the order DBAdapter returned.
                        viewPager.setCurrentItem(1);

                        SharedPreferences.Editor editor = preferences.edit();
                        // Overwriting with "closed" makes the jump happen only once; commit writes
                        // synchronously before the block continues.
                        editor.putString("latest_notif", "closed");
                        editor.commit();

                    } else if (open_tab.equalsIgnoreCase("youtube")) {
                        viewPager.setCurrentItem(3);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("latest_notif", "closed");
                        editor.commit();
                    }
                }
            });
        }
        return rootView;
    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter asks for a fragment only when the page at that position is not
         * already held by the child fragment manager. The switch on id is case-sensitive, so
         * "Video" maps to Youtube_fragment but "video" does not.
         */
        @Override
        public Fragment getItem(int position) {

            String categoryId = categoryList.get(position).id;

            switch (categoryId) {
                case "employment":
                    return new EmploymentFragment();
                case "editorial_news":
                    return new EditorialFragment();
                case "op_ed":
                    return new Op_EdFragment();
                case "column":
                    return new ColumnFragment();
                case "weekly_special":
                    return new WeeklySpecialCategoriesFragment();
                case "sunday_magazine":
                    return new SundayMagazineFragment();
                case "letters":
                    return new LettersFragment();
                case "obituaries":
                    return new Obituaries();
                case "horoscope":
                    return new HoroscopeFragment();
                case "Video":
                    return new Youtube_fragment();
                case "state":
                    return new StateFragment();
                case "national":
                    return new NationalFragment();
                case "international":
                    return new InternationalFragment();
                case "business":
                    return new BusinessFragment();
                case "todays_stories":
                    return new TodayStoriesFragment();
                case "latest_news":
                    return new LatestNewsFragment();
                case "sports":
                    return new SportsFragment();
                case "employment-Archive":
                    return new Employment_archive();
                case "results-Lists":
                    return new Results_list();
                // Any id not listed, including a listed one spelled with different case, shows
                // TodayStoriesFragment.
                default:
                    return new TodayStoriesFragment();
            }
        }

        @Override
        public int getCount() {
            return sub_category.length;
        }

        /**
         * Example: the name "Sports" at position 2 becomes six spaces, "Sports", then six more
         * spaces. Only positions 0 through 18 use the name; position 19 or higher is titled
         * "Others", whatever name sub_category holds there.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "      " + sub_category[0] + "      ";
                case 1:
                    return "      " + sub_category[1] + "      ";
                case 2:
                    return "      " + sub_category[2] + "      ";
                case 3:
                    return "      " + sub_category[3] + "      ";
                case 4:
                    return "      " + sub_category[4] + "      ";
                case 5:
                    return "      " + sub_category[5] + "      ";
                case 6:
                    return "      " + sub_category[6] + "      ";
                case 7:
                    return "      " + sub_category[7] + "      ";
                case 8:
                    return "      " + sub_category[8] + "      ";
                case 9:
                    return "      " + sub_category[9] + "      ";
                case 10:
                    return "      " + sub_category[10] + "      ";
                case 11:
                    return "      " + sub_category[11] + "      ";
                case 12:
                    return "      " + sub_category[12] + "      ";
                case 13:
                    return "      " + sub_category[13] + "      ";
                case 14:
                    return "      " + sub_category[14] + "      ";
                case 15:
                    return "      " + sub_category[15] + "      ";
                case 16:
                    return "      " + sub_category[16] + "      ";
                case 17:
                    return "      " + sub_category[17] + "      ";
                case 18:
                    return "      " + sub_category[18] + "      ";
                default:
                    return "      Others      ";
            }
        }
    }
}
