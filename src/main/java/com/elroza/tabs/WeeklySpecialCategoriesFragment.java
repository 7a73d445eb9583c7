/*
 * Shows the weekly-special categories in a list and, on a tap, opens WeeklyNews for that position,
 * downloading the category's news into the local store first when none is stored yet. onCreateView
 * binds the adapter to weekly_sub_list and calls getWeekSubCategory, which refills that list from
 * the categories call, saves it through DBAdapter and refreshes the adapter. A tap reads the
 * category from DBAdapter by position. If that category has no stored news, callWeeklyData starts
 * getWeeklySubCategoryNewsList with the category taken from weekly_sub_list at the same position.
 * The task replaces the stored rows and then launches WeeklyNews.
 */
package com.elroza.tabs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elroza.R;
import com.elroza.WeeklyNews;
import com.elroza.data.CategoryData;
import com.elroza.utils.ProgressShow;
import com.google.gson.JsonObject;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.adapter.weekly_special_list;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.config.Handle;
import daily.excelsior.config.NetworkCheck;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeeklySpecialCategoriesFragment extends BaseFragment {
    private ListView listLV;
    private ProgressBar progressPB;
    /**
     * Backing list handed to the adapter; it is refilled in place so the adapter shows the new
     * rows after notifyDataSetChanged, and callWeeklyData also indexes it by tapped position.
     */
    private List<CategoryData> weekly_sub_list = new ArrayList<>();
    private weekly_special_list weeklyListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview_layout, container, false);

        // Initialised here, before the item listener below can start the dialog.
        ProgressShow.init(getActivity());

        listLV = view.findViewById(R.id.listLV);
        progressPB = view.findViewById(R.id.progressPB);

        weeklyListAdapter = new weekly_special_list(getActivity(), weekly_sub_list);
        listLV.setAdapter(weeklyListAdapter);
        // The field outlives the view, so rows from an earlier load hide the spinner at once;
        // otherwise it stays until a good categories response arrives.
        if (weekly_sub_list.size() > 0) {
            progressPB.setVisibility(View.GONE);
        }

        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The category comes from the stored weekly categories rather than
                // weekly_sub_list, and its id selects the stored news rows.
                CategoryData categoryData = DBAdapter.getWeeklyDbData().get(i);
                List<DbData> list = DBAdapter.getDbDataWeeklyListing(categoryData.id);
                // Nothing cached for this category yet: download it first
                if(list.size() == 0) {
                    ProgressShow.startProgressDialog();
                    // The dialog stays up until onPostExecute, or the offline branch of
                    // callWeeklyData, stops it.
                    callWeeklyData(i);
                } else {
                    Intent i1 = new Intent(getActivity(), WeeklyNews.class);
                    i1.putExtra("position", i);
                    startActivity(i1);
                }
            }
        });
        // Runs on every view creation, so the categories are fetched again even when rows are
        // already shown.
        getWeekSubCategory();
        return view;
    }

    public void getWeekSubCategory() {
        apiInterface.getWeeklyCategories().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject jsonObject = (JsonObject) response.body();
                    JSONObject obj = new JSONObject(jsonObject.toString());
                    String status = obj.getString("status");
                    // Only an "ok" status replaces the list; another status or a parse exception
                    // leaves the list and the spinner as they were, and onFailure does nothing, so
                    // the spinner also stays after a failed request.
                    if (status.equals("ok")) {
                        JSONArray main = obj.getJSONArray("all_cat");
                        // Cleared only after a good status, so old rows stay visible until then;
                        // if, say, the third entry lacks "Hit_link", getString throws with two
                        // rows in the list, which are neither saved nor announced to the adapter.
                        weekly_sub_list.clear();
                        for (int i = 0; i < main.length(); i++) {
                            JSONObject object = main.getJSONObject(i);
                            String catname = object.getString("name");
                            String id = object.getString("id");
                            String type = object.getString("type");
                            String hitlink = object.getString("Hit_link");
                            CategoryData subCategory = new CategoryData(id, catname, type, hitlink);
                            weekly_sub_list.add(subCategory);
                        }
                        // Saved before the adapter refresh, so a tap on the refreshed list finds
                        // these categories in DBAdapter.
                        DBAdapter.addDbWeeklySubCategoryData(weekly_sub_list);
                        progressPB.setVisibility(View.GONE);
                        weeklyListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * When offline, the dialog opened by the tap is closed and a toast shown; no task runs and
     * WeeklyNews is not opened.
     */
    public void callWeeklyData(int position) {
        if (new NetworkCheck(getActivity()).isConnectingToInternet()) {
            new getWeeklySubCategoryNewsList(weekly_sub_list.get(position), position).execute();
            return;
        }
        ProgressShow.stopProgressDialog();
        showToast("No network available");
    }

    /**
     * Downloads one category's news on a worker thread, then opens WeeklyNews on the main thread
     * with the position it was built with.
     */
    public class getWeeklySubCategoryNewsList extends AsyncTask<String, String, String> {
        String date_time;
        int position;
        CategoryData categoryData;

        getWeeklySubCategoryNewsList(CategoryData categoryData, int position) {
            this.position = position;
            this.categoryData = categoryData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Fetches the category's own hit link; a failure here, or a status other than
                // "ok", leaves the stored rows untouched.
                JSONObject main = Handle.HTTPGet(categoryData.hitLink);
                String status = main.getString("status");
                if (status.equals("ok")) {
                    JSONArray arr = main.getJSONArray("news_detail");
                    // Old rows are deleted before the new ones are parsed, so an exception later
                    // in the loop is swallowed with the category left empty, and onPostExecute
                    // still opens WeeklyNews because it runs whatever happened.
                    deleteWeeklyData(categoryData.id);
                    List<DbData> dbData = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String title = obj.getString("title");
                        String news_id = obj.getString("news_id");
                        String date = obj.getString("post_date");
                        String description = obj.getString("description");
                        String image = obj.getString("image");
                        String share = obj.getString("shar_link");
                        String comment_count = obj.getString("comment_count");
                        date_time = obj.getString("currentdate");

                        // An empty image string is stored as "no".
                        if (image.equalsIgnoreCase("")) {
                            image = "no";
                        }

                        dbData.add(new DbData(news_id, title, date, description, image, comment_count, share));
                    }
                    // All parsed rows are written in one call under the category id, only after
                    // the whole array parsed.
                    DBAdapter.addDbDataWeeklyNews(dbData, categoryData.id);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            ProgressShow.stopProgressDialog();
            // The activity is opened only while the host is not finishing.
            if (!getActivity().isFinishing()) {
                Intent i = new Intent(getActivity(), WeeklyNews.class);
                i.putExtra("position", position);
                startActivity(i);
            }
        }
    }

    public static void deleteWeeklyData(String cat_id) {
        DBAdapter.deleteWeeklyData(cat_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts a screen view on every resume, not only on first display.
        Appcontroller.getInstance().trackScreenView("Weekly Special categories", getActivity());
    }
}
