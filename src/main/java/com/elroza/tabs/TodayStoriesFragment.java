/*
 * Lists today's stories from the local "todays_stories" table and opens DetailNews with the tapped
 * story's fields. onCreateView inflates the list layout into the view field and calls initUI.
 * initUI reloads rows, sets the spinner on whether any exist, and binds a new adapter and click
 * listener. Refresh callbacks are received only while the fragment is resumed, and a
 * "todays_stories" refresh reruns initUI.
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

import com.elroza.DetailNews;
import com.elroza.R;
import com.elroza.activity.MainActivity;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.adapter.news_listing_today;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class TodayStoriesFragment extends BaseFragment {
    private List<DbData> news_list = new ArrayList();
    private ListView listLV;
    /**
     * Holds the inflated layout. It is assigned in onCreateView before initUI looks up listLV and
     * progressPB through it.
     */
    View view;
    private news_listing_today newsListAdapter;
    private ProgressBar progressPB;

    public TodayStoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview_layout, container, false);
        initUI();
        return view;
    }

    private void initUI() {
        listLV = view.findViewById(R.id.listLV);
        progressPB = view.findViewById(R.id.progressPB);

        // Each call replaces the list with a fresh read, so refreshed rows replace the old ones
        // instead of being added to them.
        news_list = DBAdapter.getAllDbData("todays_stories");

        // No rows means the data has not arrived yet, so the spinner stays visible until a refresh
        // brings rows.
        if (news_list.size() == 0) {
            progressPB.setVisibility(View.VISIBLE);
        } else {
            progressPB.setVisibility(View.GONE);
        }

        MainActivity.search_icon.setVisibility(View.VISIBLE);

        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read by position from news_list, the same list the adapter
                // below displays.
                String news_id = news_list.get(position).getListID();
                String news_desc = news_list.get(position).getListNewsDesc();
                String news_image = news_list.get(position).getListNewsImage();
                String news_date = news_list.get(position).getListNewsDate();
                String news_title = news_list.get(position).getListNewsTitle();
                String news_comment = news_list.get(position).getListCommentCount();
                String news_share_url = news_list.get(position).getListUrl();
                Intent intent = new Intent(getActivity(), DetailNews.class);
                intent.putExtra("news_id", news_id);
                intent.putExtra("news_desc", news_desc);
                intent.putExtra("news_image", news_image);
                intent.putExtra("news_date", news_date);
                intent.putExtra("news_title", news_title);
                intent.putExtra("news_comment", news_comment);
                intent.putExtra("news_share_url", news_share_url);
                // The news_table key matches the table read above and the tag checked in
                // onRefreshComplete.
                intent.putExtra("news_table", "todays_stories");
                startActivity(intent);
            }
        });

        newsListAdapter = new news_listing_today(getActivity(), news_list);
        listLV.setAdapter(newsListAdapter);

    }

    @Override
    public void onResume() {
        // Here the listener is registered before the screen view is tracked. Both happen before
        // super.onResume().
        serviceRefreshCallbackManager.addServiceRefreshListener(this);
        Appcontroller.getInstance().trackScreenView("Today Stories", getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        serviceRefreshCallbackManager.removeServiceRefreshListener(this);
        super.onPause();
    }
    @Override
    public void onRefreshComplete(String update){
        super.onRefreshComplete(update);
        // Refreshes for other tables are ignored. The getActivity() call relies on the fragment
        // being attached while registered.
        if (!getActivity().isFinishing() && update.equals("todays_stories")) {
            initUI();
        }
    }
}
