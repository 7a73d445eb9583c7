/*
 * Lists editorials stored in the local database table "editorial_news" and opens DetailNews with
 * the tapped row's fields. onCreateView inflates the shared list layout, then initUI reloads the
 * rows, toggles the spinner, wires the click handler and binds a new adapter. The fragment listens
 * for refresh reports only while resumed, and a report naming "editorial_news" rebuilds the list
 * from the database.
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
import daily.excelsior.adapter.news_listing_editorial;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class EditorialFragment extends BaseFragment {

    private ListView listLV;
    private ProgressBar progressPB;
    private List<DbData> news_list = new ArrayList<>();
    private news_listing_editorial newsListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // initUI depends on this field being set, because every findViewById call goes through it.
        view = inflater.inflate(R.layout.fragment_listview_layout, container, false);

        initUI();

        return view;

    }

    private void initUI() {
        MainActivity.search_icon.setVisibility(View.VISIBLE);
        listLV = view.findViewById(R.id.listLV);
        progressPB = view.findViewById(R.id.progressPB);
        // Loads a new list into the field. The adapter built below and the click handler both see
        // this list.
        news_list = DBAdapter.getAllDbData("editorial_news");
        // The spinner stands in for an empty table until a refresh stores rows.
        progressPB.setVisibility(news_list.size() == 0 ? View.VISIBLE : View.GONE);

        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String idis = news_list.get(position).getListID();
                String description = news_list.get(position).getListNewsDesc();
                String imagenews = news_list.get(position).getListNewsImage();
                String date = news_list.get(position).getListNewsDate();
                String titlenews = news_list.get(position).getListNewsTitle();
                String comment = news_list.get(position).getListCommentCount();
                String url = news_list.get(position).getListUrl();

                // Row data is copied into string extras rather than passing the model object;
                // news_table identifies the source table.
                Intent i = new Intent(getActivity(), DetailNews.class);
                i.putExtra("news_id", idis);
                i.putExtra("news_desc", description);
                i.putExtra("news_image", imagenews);
                i.putExtra("news_date", date);
                i.putExtra("news_title", titlenews);
                i.putExtra("news_comment", comment);
                i.putExtra("news_share_url", url);
                i.putExtra("news_table", "editorial_news");
                startActivity(i);

            }
        });
        newsListAdapter = new news_listing_editorial(getActivity(), news_list);

        listLV.setAdapter(newsListAdapter);
    }

    @Override
    public void onResume() {
        // Tracks the screen, then registers for refresh reports; onPause removes the registration,
        // so pairs stay balanced across pause and resume.
        Appcontroller.getInstance().trackScreenView("Editorial", getActivity());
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
        // No rebuild while the activity is finishing, and no rebuild for reports about other
        // tables.
        if (getActivity().isFinishing()) return;
        if (update_text.equals("editorial_news"))
            initUI();
    }

}
