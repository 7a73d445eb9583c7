/*
 * Shows two horoscope texts in a pair of web views, one visible at a time, with two buttons
 * switching between them. On creation it finds the index of the "horoscope" category in the stored
 * category list. With a network connection an AsyncTask fetches that category's link, replaces the
 * stored horoscope rows and then calls refreshData; without one, refreshData runs at once on
 * whatever rows are stored. refreshData fills the buttons and pages only when exactly two rows
 * exist. onPause cancels the task and onResume restarts it with the same index.
 */
package com.elroza.tabs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.elroza.R;
import com.elroza.data.CategoryData;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.config.Handle;
import daily.excelsior.config.NetworkCheck;
import daily.excelsior.model.DbData;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeFragment extends BaseFragment {
    private View v;
    private WebView t1,t2;
    private Button bt1,bt2;
    private ProgressBar pb_horoscope;
    /**
     * The running or last fetch, kept so onPause can cancel it and onResume can tell whether it
     * was cancelled before finishing.
     */
    private GetSubCategoryHoroscope task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_horoscope, container, false);
        pb_horoscope = v.findViewById(R.id.progress_horoscope);
        bt1=v.findViewById(R.id.bt_horoscope1);
        bt2=v.findViewById(R.id.bt_horoscope2);
        t1 = v.findViewById(R.id.tv_horoscope1);

        t2=v.findViewById(R.id.tv_horoscope2);
        NetworkCheck nw = new NetworkCheck(getActivity());
        Boolean isInternetPresent = nw.isConnectingToInternet();

        // index of the horoscope category, -1 if none matches
        int pos = -1;
        // pos stays -1 when the list is null, empty or has no "horoscope" id. The task then fetches
        // nothing and shows the stored rows.
        List<CategoryData> tempCategory_dataList = DBAdapter.getCategoryDbData();
        if (tempCategory_dataList != null && tempCategory_dataList.size() > 0) {
            for (int i = 0; i < tempCategory_dataList.size(); i++) {
                // The id must equal "horoscope" exactly; the comparison is case-sensitive.
                if (tempCategory_dataList.get(i).id.equals("horoscope")) {
                    pos = i;
                    break;
                }
            }
        }

        // Without a connection no task is created, so task stays null and onResume never starts a
        // fetch for this view.
        if (isInternetPresent) {
            task = new GetSubCategoryHoroscope(pos);
            task.execute();
        } else {
            pb_horoscope.setVisibility(View.GONE);
            refreshData();
        }


        // Returning true consumes the long press, so the web view's own long-press handling does
        // not run; t2 gets the same treatment below.
        t1.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {

                return true;
            }
        });
        t1.setLongClickable(false);

        t2.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {

                return true;
            }
        });
        t2.setLongClickable(false);
        t1.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Both pages skip the web view cache; their HTML is supplied directly by
        // loadDataWithBaseURL in refreshData.
        t1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        t2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The two buttons act as tabs: the pressed one shows its page, hides the other and takes
        // the red background while the other turns blue-grey, the same state refreshData sets by
        // default.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t1.setVisibility(View.VISIBLE);
                t2.setVisibility(View.GONE);
                bt1.setBackgroundColor(getResources().getColor(R.color.red_title));
                bt2.setBackgroundColor(getResources().getColor(R.color.material_blue_grey_800));
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t1.setVisibility(View.GONE);
                t2.setVisibility(View.VISIBLE);
                bt2.setBackgroundColor(getResources().getColor(R.color.red_title));
                bt1.setBackgroundColor(getResources().getColor(R.color.material_blue_grey_800));

            }
        });
        return v;
    }
    /**
     * Runs the network fetch off the main thread; position is the category index found in
     * onCreateView, and onResume reuses it when it restarts a cancelled fetch.
     */
    public class GetSubCategoryHoroscope extends AsyncTask<String, String, String> {
        int position;
        GetSubCategoryHoroscope(int pos) {
            this.position = pos;
        }
        @Override
        protected String doInBackground(String... arg0) {
            JSONObject obj;
            try {
                // The category list is read again here rather than passed in; an index of -1 or
                // past the end throws IndexOutOfBoundsException, which the catch below absorbs.
                obj = Handle.HTTPGet(DBAdapter.getCategoryDbData().get(position).hitLink);
                if (obj.getString("status").equals("ok")) {
                    JSONArray news_detail = obj.getJSONArray("news_detail");
                    // Stored rows for the category are cleared only after the reply's status is
                    // "ok", so a reply with any other status keeps the old rows; each news_detail
                    // item then adds one title and description row, in reply order.
                    DBAdapter.deleteTableData(DBAdapter.getCategoryDbData().get(position).id);
                    for (int i = 0; i < news_detail.length(); i++) {
                        JSONObject sub_data = news_detail.getJSONObject(i);
                        String title = sub_data.getString("title");
                        String desc = sub_data.getString("description");
                        DbData dbTempData = new DbData(title, desc);
                        DBAdapter.addHoroscopeData(dbTempData);
                    }
                }

            } catch (JSONException | IOException | IndexOutOfBoundsException e1) {
                // Each caught failure is only logged, and null is returned either way, so
                // onPostExecute runs the same refresh after success or failure.
                e1.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground; hiding the bar here is how onResume
            // knows the fetch already finished.
            pb_horoscope.setVisibility(View.GONE);
            refreshData();
        }
    }

    private void refreshData() {
        if(!getActivity().isFinishing()) {
            List<DbData> temp_list = DBAdapter.getHoroscopeDbData();
            // The layout has exactly two pages, so rows are used only when there are exactly two:
            // row 0 goes to the first button and page, row 1 to the second. Any other count,
            // including zero, leaves the pages untouched and sets the default button labels.
            if (temp_list.size() == 2) {
                t1.setVisibility(View.VISIBLE);
                t2.setVisibility(View.GONE);
                bt1.setBackgroundColor(getResources().getColor(R.color.red_title));
                bt2.setBackgroundColor(getResources().getColor(R.color.material_blue_grey_800));
                bt1.setText(temp_list.get(0).getListNewsTitle());
                bt2.setText(temp_list.get(1).getListNewsTitle());
                // The text goes into a justified HTML body, and newlines become <br> because HTML
                // would otherwise fold them into spaces; for example "Aries\nGood day" shows on
                // two lines.
                String data1 = "<html><body style=\"text-align:justify\">" + temp_list.get(0).getListNewsDesc().replace("\n", "<br>") + "</body></Html>";
                String data2 = "<html><body style=\"text-align:justify\">" + temp_list.get(1).getListNewsDesc().replace("\n", "<br>") + "</body></Html>";
                t1.loadDataWithBaseURL(null, data1, "text/html", "utf-8", null);
                t2.loadDataWithBaseURL(null, data2, "text/html", "utf-8", null);
            } else {
                bt1.setText("Daily Horoscope");
                bt2.setText("Weekly Horoscope");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In onPause, cancel(true) stops onPostExecute from running, so no refreshData happens
        // after this point; onResume starts the fetch again.
        if (task != null)
            task.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Appcontroller.getInstance().trackScreenView("Horoscope", getActivity());
        // A fetch cancelled by onPause before it showed its rows runs again.
        if (task != null && task.isCancelled() && pb_horoscope.getVisibility() == View.VISIBLE) {
            // An AsyncTask instance can be executed only once, so a new task is built with the
            // cancelled one's position.
            task = new GetSubCategoryHoroscope(task.position);
            task.execute();
        }
    }
}
