/*
 * Searches posts for the term passed as the "search_val" extra and lists the matches. onCreate
 * checks connectivity and starts searchServerCall. Its background half parses the response into
 * found_list through initializeData and records count_total in count. onPostExecute then, on the
 * UI thread, copies found_list into news_list, which the adapter and the click handler read, and
 * refreshes the list. Tapping a row opens DetailNews with that row's fields as extras.
 */
package com.elroza;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import daily.excelsior.config.Appconfig;
import daily.excelsior.config.Handle;
import daily.excelsior.config.NetworkCheck;
import daily.excelsior.model.DbData;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGlobal extends AppCompatActivity {

    TextView noSearch;
    String search_val;

    /**
     * Set from count_total in the response. It stays 0 if the request or parse fails before that
     * key is read, which onPostExecute reports as no data.
     */
    int count = 0;

    ProgressBar pb_search;
    ListView search_list;
    news_listing_search adapter_news_listing_search;
    /**
     * Backs both the adapter and the click handler, and is only changed on the UI thread in
     * onPostExecute.
     */
    ArrayList<DbData> news_list = new ArrayList<>();
    // Filled by the background search and moved into news_list on the UI thread.
    ArrayList<DbData> found_list = new ArrayList<>();

    private GoogleApiClient client;

    // global search
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_global);

        noSearch = findViewById(R.id.tv_no_search);

        pb_search = findViewById(R.id.progressBar_search);
        search_list = findViewById(R.id.lv_search_list);
        adapter_news_listing_search = new news_listing_search();
        search_list.setAdapter(adapter_news_listing_search);

        // getExtras() must be non-null, so this screen has to be started with a "search_val"
        // extra.
        search_val = getIntent().getExtras().getString("search_val");

        // When offline, the spinner is hidden and a toast is shown, and no task runs, so the list
        // stays empty.
        if (new NetworkCheck(SearchGlobal.this).isConnectingToInternet()) {
            new searchServerCall().execute();
        } else {
            pb_search.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Check Network", Toast
                    .LENGTH_LONG).show();
        }

        search_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position indexes news_list directly, because the adapter shows one
                        // row for each entry in the same order.
                        String news_id = news_list.get(position).getListID();
                        String news_desc = news_list.get(position).getListNewsDesc();
                        String news_image = news_list.get(position).getListNewsImage();
                        String news_date = news_list.get(position).getListNewsDate();
                        String news_title = news_list.get(position).getListNewsTitle();
                        String news_comment = news_list.get(position).getListCommentCount();
                        String news_url = news_list.get(position).getListUrl();
                        Intent intent = new Intent(SearchGlobal.this, DetailNews.class);
                        intent.putExtra("news_id", news_id);
                        intent.putExtra("news_desc", news_desc);
                        intent.putExtra("news_image", news_image);
                        intent.putExtra("news_date", news_date);
                        intent.putExtra("news_title", news_title);
                        intent.putExtra("news_comment", news_comment);
                        intent.putExtra("news_share_url", news_url);
                        // Every search result is opened with the table value "national".
                        intent.putExtra("news_table", "national");
                        startActivity(intent);
                    }
                });

    }

    // back Button clicked
    public void backButton(View view) {
        finish();
    }

    /**
     * Adapter for the search results list
     */
    public class news_listing_search extends BaseAdapter {
        String table;
        TextView date_text, title_text, desc_text;
        ImageView list_img;

        Context mContext = SearchGlobal.this;

        @Override
        public int getCount() {
            // Rows exist only after onPostExecute has copied the results into news_list.
            return news_list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position and getItemId returns 0, so row data is always read
            // from news_list rather than through these methods.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflator = LayoutInflater.from(mContext);
            // A new row is inflated on every call and convertView is ignored. The widget fields
            // below are overwritten on each call and only refer to the last row built.
            convertView = inflator.inflate(R.layout.news_list_row, null);

            list_img = convertView.findViewById(R.id.iv_list_news_image);
            date_text = convertView.findViewById(R.id.tv_list_news_date);
            title_text = convertView.findViewById(R.id.tv_list_news_title);
            desc_text = convertView.findViewById(R.id.tv_list_news_desc);

            // "no" means the post had no attachment, so the image is hidden. The else branch sets
            // the image visible explicitly.
            if (news_list.get(position).getListNewsImage().equalsIgnoreCase("no")) {
                list_img.setVisibility(View.GONE);
            } else {
                list_img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(news_list.get(position).getListNewsImage(), list_img);
            }

            String dateInString = news_list.get(position).getListNewsDate();
            // Parses "yyyy-MM-dd hh:mm:ss" (hh is the 12-hour field) and reformats it as
            // day/month/year. If parsing fails, formattedDate stays empty and the row reads
            // "Posted on ".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat sdfOutputPutDate = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = "";
            try {
                Date date1 = sdf.parse(dateInString);
                formattedDate = sdfOutputPutDate.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dateStr = "Posted on " + formattedDate;
            date_text.setText(dateStr);
            // fromHtml().toString() reduces the HTML content and title to plain text for the
            // TextViews.
            desc_text.setText(Html.fromHtml(news_list.get(position).getListNewsDesc()).toString());
            title_text.setText(Html.fromHtml(news_list.get(position).getListNewsTitle()).toString());

            return convertView;
        }

    }

    // server call for search results
    public class searchServerCall extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {

                // The search term is appended to URL_SEARCH URL-encoded.
                JSONObject json = Handle.HTTPGet(Appconfig.URL_SEARCH + URLEncoder.encode(search_val, "UTF-8"));
                // count_total is read before the posts array, so when it is 0 the posts are never
                // touched.
                count = json.getInt("count_total");
                if (count > 0) {
                    JSONArray posts = json.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        // "no" remains when there are no attachments. Otherwise the loop keeps
                        // overwriting url, so with three attachments the third one's url is used.
                        String url = "no";
                        JSONObject post = posts.getJSONObject(i);

                        // the last attachment url is used as the image
                        JSONArray images = post.getJSONArray("attachments");
                        if (images.length() > 0) {
                            for (int j = 0; j < images.length(); j++) {
                                JSONObject attachment = images.getJSONObject(j);
                                url = attachment.getString("url");
                            }

                        }
                        String title = post.getString("title_plain");
                        String news_id = post.getString("id");
                        String news_date = post.getString("date");
                        String news_desc = post.getString("content");
                        String news_url = post.getString("url");
                        String comment_count = post.getString("comment_count");

                        // Appends to found_list on the background thread. news_list is not touched
                        // until onPostExecute.
                        initializeData(news_id, title, news_date, news_desc, url, comment_count, news_url);


                    }
                }


            } catch (Exception e) {
                // Any exception, such as a network error or a missing key, stops the loop. Posts
                // already added are kept, so fewer rows than count_total may appear.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String param) {
            super.onPostExecute(param);

            // Both branches make the label visible. The text is either the no-data message or a
            // header that repeats the search term.
            if (count == 0) {
                noSearch.setVisibility(View.VISIBLE);
                noSearch.setText("Sorry no data found!!");
            } else {
                noSearch.setVisibility(View.VISIBLE);
                noSearch.setText("Search results for \"" + search_val + "\"");
            }
            // The copy and notifyDataSetChanged happen here on the UI thread, so the adapter never
            // sees the list change while it is drawing.
            news_list.addAll(found_list);
            adapter_news_listing_search.notifyDataSetChanged();
            pb_search.setVisibility(View.GONE);
        }
    }

    // adding data to the list
    private void initializeData(String id, String title, String date, String content,String url,String comment,String news_url) {

        // Arguments are passed to DbData in this order: id, title, date, content, image url,
        // comment count, share url.
        found_list.add(new DbData(id, title, date, content,url,comment,news_url));
    }

}
