/*
 * Shows the column articles stored in the local database under the "column" table and opens
 * DetailNews for a tapped row. initUI does the work: it finds the list and spinner in the inflated
 * view, reloads the rows, binds a new adapter and sets the click handler. The fragment subscribes
 * to refresh reports between onResume and onPause, and reruns initUI whenever a report names
 * "column".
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
import daily.excelsior.adapter.news_listing_column;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class ColumnFragment extends BaseFragment {

    private ListView listLV;
    private ProgressBar progressPB;
    private List<DbData> news_list = new ArrayList<>();
    news_listing_column newsListColumnAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // Assigned before initUI runs, since initUI looks up its widgets from this view.
        view = inflater.inflate(R.layout.fragment_listview_layout, container, false);

        initUI();

        return view;

    }

    private void initUI() {
        listLV = view.findViewById(R.id.listLV);
        progressPB = view.findViewById(R.id.progressPB);
        // Each call swaps in a fresh list, and both the adapter and the click handler then use it.
        news_list = DBAdapter.getAllDbData("column");
        // Zero rows means the table has not been filled yet, so the spinner is shown instead of an
        // empty list.
        progressPB.setVisibility(news_list.size() == 0 ? View.VISIBLE : View.GONE);
        MainActivity.search_icon.setVisibility(View.VISIBLE);
        // The handler reads news_list at tap time, so the position maps into the list most
        // recently loaded.
        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                String idis = news_list.get(position).getListID();
                String description = news_list.get(position).getListNewsDesc();
                String imagenews = news_list.get(position).getListNewsImage();
                String date = news_list.get(position).getListNewsDate();
                String comment = news_list.get(position).getListCommentCount();
                String url = news_list.get(position).getListUrl();
                String titlenews = news_list.get(position).getListNewsTitle();
                Intent i = new Intent(getActivity(), DetailNews.class);
                i.putExtra("news_id", idis);
                i.putExtra("news_desc", description);
                i.putExtra("news_image", imagenews);
                i.putExtra("news_date", date);
                i.putExtra("news_comment", comment);
                i.putExtra("news_share_url", url);
                i.putExtra("news_title", titlenews);
                // Names the source table so DetailNews knows where the item came from.
                i.putExtra("news_table", "column");
                startActivity(i);

            }
        });
        newsListColumnAdapter = new news_listing_column(getActivity(), news_list);
        listLV.setAdapter(newsListColumnAdapter);
    }


    @Override
    public void onResume() {
        // Screen tracking and refresh registration happen on every resume; the matching removal in
        // onPause keeps reports from reaching a paused tab.
        Appcontroller.getInstance().trackScreenView("Column", getActivity());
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
        // A closing activity gets no rebuild; only a report for "column" reloads the list.
        if (getActivity().isFinishing()) return;
        if (update_text.equals("column"))
            initUI();
    }

}
