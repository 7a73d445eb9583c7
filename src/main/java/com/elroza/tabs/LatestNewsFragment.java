/*
 * Lists the stored "latest_news" rows and opens DetailNews for a tapped one, with a progress bar
 * and a "No News yet" message for an empty table. Views are looked up once in onCreateView. initUI
 * then reloads the rows and rebinds the adapter, first on creation and again whenever a refresh
 * callback names "latest_news" while the fragment is resumed.
 */
package com.elroza.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elroza.DetailNews;
import com.elroza.R;
import com.elroza.activity.MainActivity;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.adapter.news_listing_latest;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsFragment extends BaseFragment {

    /**
     * Empty-state text, shown only after a refresh has completed and the table is still empty.
     */
    private TextView msgTV;
    private List<DbData> news_list = new ArrayList<>();
    private ListView listLV;
    private news_listing_latest newsListAdapter;
    private ProgressBar progressPB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_listview_layout, container, false);

        MainActivity.search_icon.setVisibility(View.VISIBLE);

        listLV = view.findViewById(R.id.listLV);
        progressPB=view.findViewById(R.id.progressPB);
        msgTV= view.findViewById(R.id.msgTV);
        msgTV.setText("No News yet");
        initUI(false);
        return view;
    }

    /**
     * showMessage is false on creation and true after a refresh; it decides whether an empty table
     * also shows the message.
     */
    private void initUI(boolean showMessage) {

        news_list = DBAdapter.getAllDbData("latest_news");

        // Example: on creation with 0 rows the spinner shows and the message stays hidden; after a
        // "latest_news" refresh that still leaves 0 rows, the spinner and the message both show;
        // with any rows both hide.
        progressPB.setVisibility(news_list.size() == 0 ? View.VISIBLE : View.GONE);

        msgTV.setVisibility(news_list.size() == 0 && showMessage ? View.VISIBLE : View.GONE);
        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads from news_list, the list the current adapter holds, so position matches
                // the tapped row; "news_table" tells DetailNews the source table.
                String news_id = news_list.get(position).getListID();
                String news_desc = news_list.get(position).getListNewsDesc();
                String news_image = news_list.get(position).getListNewsImage();
                String news_date = news_list.get(position).getListNewsDate();
                String news_title = news_list.get(position).getListNewsTitle();
                String news_comment = news_list.get(position).getListCommentCount();
                String news_share_url = news_list.get(position).getListUrl();
                Intent i = new Intent(getActivity(), DetailNews.class);
                i.putExtra("news_id", news_id);
                i.putExtra("news_desc", news_desc);
                i.putExtra("news_image", news_image);
                i.putExtra("news_date", news_date);
                i.putExtra("news_title", news_title);
                i.putExtra("news_comment", news_comment);
                i.putExtra("news_share_url", news_share_url);
                i.putExtra("news_table", "latest_news");
                startActivity(i);

            }
        });
        newsListAdapter = new news_listing_latest(getActivity(), news_list);
        listLV.setAdapter(newsListAdapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only until onPause, so refresh callbacks reach this fragment only
        // while it is resumed.
        serviceRefreshCallbackManager.addServiceRefreshListener(this);
        Appcontroller.getInstance().trackScreenView("Latest News", getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        serviceRefreshCallbackManager.removeServiceRefreshListener(this);
    }

    @Override
    public void onRefreshComplete(String feed) {
        super.onRefreshComplete(feed);
        // Ignores callbacks for other feeds and skips the update while the activity is finishing.
        if(!getActivity().isFinishing()) {
            if (feed.equals("latest_news")) {
                initUI(true);
            }
        }
    }
}
