/*
 * Lists the sports stories held in the local database and opens DetailNews for the tapped one.
 * initUI runs from onCreateView and again on each "sports" refresh while the fragment is resumed.
 * It re-reads the table, toggles the progress bar on whether any rows came back, and installs a
 * fresh adapter and click listener. Registration with serviceRefreshCallbackManager is added in
 * onResume and removed in onPause, so refreshes that complete while paused do not rebuild this
 * view.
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
import daily.excelsior.adapter.news_listing_sport;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class SportsFragment extends BaseFragment {

    private List<DbData> news_list = new ArrayList();
    private ListView listLV;
    news_listing_sport newsListSportsAdapter;
    private ProgressBar progressPB;

    public SportsFragment() {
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

        // Each call swaps in a new list from the "sports" table. The listener reads this field
        // when a row is tapped, so it always matches the adapter built last.
        news_list = DBAdapter.getAllDbData("sports");

        // Zero rows keeps the spinner visible. There is no separate empty-state message, so it
        // stays up until a refresh fills the table.
        if (news_list.size() == 0) {
            progressPB.setVisibility(View.VISIBLE);
        } else {
            progressPB.setVisibility(View.GONE);
        }

        MainActivity.search_icon.setVisibility(View.VISIBLE);
        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same row is fetched seven times. Every value is read from the list entry at
                // the tapped position, the same index the adapter used to draw that row.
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
                intent.putExtra("news_comment", news_comment);
                intent.putExtra("news_share_url", news_share_url);
                intent.putExtra("news_title", news_title);
                // The table key sent as news_table is the same "sports" string used for the
                // database read and the refresh filter.
                intent.putExtra("news_table", "sports");
                startActivity(intent);
            }
        });

        newsListSportsAdapter = new news_listing_sport(getActivity(), news_list);
        listLV.setAdapter(newsListSportsAdapter);


    }

    @Override
    public void onResume() {
        Appcontroller.getInstance().trackScreenView("Sports", getActivity());
        serviceRefreshCallbackManager.addServiceRefreshListener(this);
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
        // Only refreshes of the "sports" table rebuild the list. This also needs an attached
        // activity, because getActivity() is called before the tag check.
        if (!getActivity().isFinishing() && update.equals("sports")) {
            initUI();
        }
    }
}
