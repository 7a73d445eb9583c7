/*
 * Lists stories from the local "state" table and starts DetailNews with the tapped story's fields.
 * onCreateView stores the inflated layout and calls initUI. initUI finds the list and the spinner,
 * shows the search icon, loads the rows, and attaches a click listener and a new adapter. The
 * fragment is registered for refresh callbacks while resumed, and a "state" refresh repeats initUI
 * against the same layout.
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
import daily.excelsior.adapter.NewsListingState;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class StateFragment extends BaseFragment {
    /**
     * Holds the inflated layout. initUI finds its child views through this field, so onCreateView
     * must assign it before initUI runs.
     */
    private View view;
    private List<DbData> news_list = new ArrayList<>();
    private ListView listLV;
    private ProgressBar progressPB;
    private NewsListingState newsListAdapter;

    public StateFragment() {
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

        // The search icon is a static on MainActivity and is set visible each time this list is
        // rebuilt, not only on first creation.
        MainActivity.search_icon.setVisibility(View.VISIBLE);

        news_list = DBAdapter.getAllDbData("state");
        // If there are no rows yet, the progress bar stays visible as a loading signal until a
        // "state" refresh reloads the list.
        if (news_list.size() == 0) {
            progressPB.setVisibility(View.VISIBLE);
        } else {
            progressPB.setVisibility(View.GONE);
        }

        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is picked by adapter position from news_list, which is the exact list
                // handed to NewsListingState below.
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
                // DetailNews receives "state" as the source table, the same key used for the read
                // and in onRefreshComplete.
                intent.putExtra("news_table", "state");
                startActivity(intent);
            }
        });

        // Unlike the other section adapters, this one is also given the table key "state".
        newsListAdapter = new NewsListingState(getActivity(), news_list, "state");
        listLV.setAdapter(newsListAdapter);

    }

    @Override
    public void onResume() {
        Appcontroller.getInstance().trackScreenView("State", getActivity());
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
        // Other tags are skipped. getActivity() must be non-null here, which holds while the
        // listener is registered between onResume and onPause.
        if (!getActivity().isFinishing() && update.equals("state")) {
            initUI();
        }
    }
}
