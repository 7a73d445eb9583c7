/*
 * Shows the business news list stored in the local database and opens a detail screen for a tapped
 * item. onCreateView inflates the shared list layout and calls initUI, which reloads the rows for
 * the "business" table, binds a fresh adapter and installs the click handler. While resumed, the
 * fragment is registered with the refresh callback manager. A refresh report naming "business"
 * reruns initUI, so the list picks up newly stored rows.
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
import daily.excelsior.adapter.news_listing_business;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends BaseFragment {

    private ListView listLV;
    private ProgressBar progressPB;
    private List<DbData> news_list = new ArrayList<>();
    private news_listing_business newsListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The view field must be set before initUI, because initUI looks up its children from it.
        view = inflater.inflate(R.layout.fragment_listview_layout, container, false);

        initUI();

        return view;
    }

    private void initUI() {
        MainActivity.search_icon.setVisibility(View.VISIBLE);
        listLV = view.findViewById(R.id.listLV);
        progressPB = view.findViewById(R.id.progressPB);
        // Replaces the list field with a new list from the database. The click handler reads the
        // field at tap time, so a tap indexes into the same list the current adapter was built
        // from.
        news_list = DBAdapter.getAllDbData("business");
        // An empty table means nothing has been stored yet, so the spinner stays visible until a
        // refresh fills it.
        progressPB.setVisibility(news_list.size() == 0 ? View.VISIBLE : View.GONE);

        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String idis = news_list.get(position).getListID();
                String description = news_list.get(position).getListNewsDesc();
                String imagenews = news_list.get(position).getListNewsImage();
                String date = news_list.get(position).getListNewsDate();
                String titlenews = news_list.get(position).getListNewsTitle();
                String comment = news_list.get(position).getListCommentCount();
                String url = news_list.get(position).getListUrl();

                // Each row field travels as a string extra; news_table tells DetailNews which
                // table the item came from.
                Intent i = new Intent(getActivity(), DetailNews.class);
                i.putExtra("news_id", idis);
                i.putExtra("news_desc", description);
                i.putExtra("news_image", imagenews);
                i.putExtra("news_date", date);
                i.putExtra("news_title", titlenews);
                i.putExtra("news_comment", comment);
                i.putExtra("news_share_url", url);
                i.putExtra("news_table", "business");
                startActivity(i);

            }
        });
        newsListAdapter = new news_listing_business(getActivity(), news_list);

        listLV.setAdapter(newsListAdapter);
    }

    @Override
    public void onResume() {
        // Records the screen view and subscribes to refresh reports on each resume. onPause
        // unsubscribes, so reports arrive only while the tab is in the foreground.
        Appcontroller.getInstance().trackScreenView("Business", getActivity());
        serviceRefreshCallbackManager.addServiceRefreshListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        serviceRefreshCallbackManager.removeServiceRefreshListener(this);
        super.onPause();
    }

    @Override
    public void onRefreshComplete(String update_text) {
        super.onRefreshComplete(update_text);
        // Skips the rebuild while the host activity is closing; reports for other tables are
        // ignored.
        if (getActivity().isFinishing()) return;
        if (update_text.equals("business"))
            initUI();
    }

}
