/*
 * Lists the stored "national" news rows and opens DetailNews for a tapped item. initUI reads the
 * table, shows a progress bar while it is empty and sets a fresh adapter. It runs on creation and
 * again whenever a refresh callback reports the "national" feed. Callbacks are added in onResume
 * and removed in onPause, so the list reloads only while the fragment is resumed.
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
import daily.excelsior.adapter.news_listing_national;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class NationalFragment extends BaseFragment {

    /**
     * Swapped for a new list on each initUI call; the click handler reads whichever list the
     * current adapter was built from.
     */
    private List<DbData> news_list = new ArrayList<>();
    private ListView listLV;
    private news_listing_national newsListAdapter;
    private ProgressBar progressPB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview_layout, container, false);
         initUI();
        return view;
    }

    /**
     * Repeated calls look up the views again, reread the table and replace the adapter, so the
     * list reflects the table as it is now.
     */
    private void initUI() {
        MainActivity.search_icon.setVisibility(View.VISIBLE);
         listLV =  view.findViewById(R.id.listLV);
         progressPB = view.findViewById(R.id.progressPB);

         news_list=DBAdapter.getAllDbData("national");
         // Example: an empty "national" table shows the spinner; any row hides it.
         progressPB.setVisibility(news_list.size()==0 ? View.VISIBLE :View.GONE );
        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row's fields are copied into Intent extras; "news_table" tells
                // DetailNews which table the item came from.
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
                i.putExtra("news_table","national");
                startActivity(i);

            }
        });
        newsListAdapter = new news_listing_national(getActivity(), news_list);
        listLV.setAdapter(newsListAdapter);

    }

    @Override
    public void onResume() {

        Appcontroller.getInstance().trackScreenView("National", getActivity());
        serviceRefreshCallbackManager.addServiceRefreshListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        serviceRefreshCallbackManager.removeServiceRefreshListener(this);
        super.onPause();
    }

    @Override
    public void onRefreshComplete(String feed) {
        super.onRefreshComplete(feed);
        if(!getActivity().isFinishing()) {
        // Only the "national" feed reloads this list, and no reload runs while the activity is
        // finishing.
        if(feed.equals("national")){
            initUI();
        }
        }
    }
}
