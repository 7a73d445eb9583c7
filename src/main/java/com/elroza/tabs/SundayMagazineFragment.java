/*
 * Lists Sunday Magazine stories from the local database and opens DetailNews for the tapped row.
 * initUI runs when the view is created and on every "sunday_magazine" refresh received between
 * onResume and onPause. It rebuilds the list, the adapter and the click handler from a fresh
 * database read. The spinner shows only while the table has no rows, so its visibility reflects
 * what the database held at the last read.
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
import daily.excelsior.adapter.news_listing_sunday;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class SundayMagazineFragment extends BaseFragment {

    private List<DbData> news_list = new ArrayList();
    private ListView listLV;
    private news_listing_sunday newsListAdapter;
    private ProgressBar progressPB;

    public SundayMagazineFragment() {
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

        // This reads the "sunday_magazine" table. The old list is dropped, and the listener and
        // adapter below are rebound to the new one.
        news_list = DBAdapter.getAllDbData("sunday_magazine");

        // With zero rows the spinner stays visible. Once rows exist, it hides on the next initUI
        // run.
        if (news_list.size() == 0) {
            progressPB.setVisibility(View.VISIBLE);
        } else {
            progressPB.setVisibility(View.GONE);
        }

        MainActivity.search_icon.setVisibility(View.VISIBLE);
        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used as an index into news_list. This is valid because
                // the adapter shows exactly this list, in the same order.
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
                // news_table carries the same key as the database read, so DetailNews can tell
                // which section the story belongs to.
                intent.putExtra("news_table", "sunday_magazine");
                startActivity(intent);
            }
        });
        newsListAdapter = new news_listing_sunday(getActivity(), news_list);
        listLV.setAdapter(newsListAdapter);
    }

    @Override
    public void onResume() {
        Appcontroller.getInstance().trackScreenView("Sunday Magazine", getActivity());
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
        // Only "sunday_magazine" refreshes rebuild the list. getActivity() is called before the
        // tag check, so an attached fragment is assumed.
        if (!getActivity().isFinishing() && update.equals("sunday_magazine")) {
            initUI();
        }
    }

}
