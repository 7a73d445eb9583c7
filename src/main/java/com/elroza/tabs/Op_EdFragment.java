/*
 * Lists the op-ed stories held in the local database and opens DetailNews when a row is tapped.
 * onCreateView inflates the shared list layout and calls initUI, which loads the "op_ed" rows,
 * shows the progress bar while there are none, and binds a new adapter. The fragment listens for
 * refresh callbacks only between onResume and onPause. A refresh tagged "op_ed" reruns initUI, so
 * the list is reloaded from the database.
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
import daily.excelsior.adapter.news_listing_op_ed;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class Op_EdFragment extends BaseFragment {
    private ListView listLV;
    news_listing_op_ed newsListOp_edAdapter;
    private ProgressBar progressPB;
    private List<DbData> news_list = new ArrayList<>();

    public Op_EdFragment() {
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

        // The field is replaced rather than filled, so each initUI call leaves the click listener
        // below reading the same list object that the new adapter shows.
        news_list = DBAdapter.getAllDbData("op_ed");

        // An empty table is treated as data still on its way: the spinner stays visible until a
        // later "op_ed" refresh brings rows and initUI runs again.
        if (news_list.size() == 0) {
            progressPB.setVisibility(View.VISIBLE);
        } else {
            progressPB.setVisibility(View.GONE);
        }

        MainActivity.search_icon.setVisibility(View.VISIBLE);
        listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes news_list directly, which works because the adapter set below
                // is built on this same list and no header rows are added here.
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
                // news_table tells DetailNews which table the story came from, and it matches the
                // key passed to getAllDbData above.
                intent.putExtra("news_table", "op_ed");
                startActivity(intent);
            }
        });

        newsListOp_edAdapter = new news_listing_op_ed(getActivity(), news_list);
        listLV.setAdapter(newsListOp_edAdapter);


    }

    @Override
    public void onResume() {
        Appcontroller.getInstance().trackScreenView("Op_Ed",getActivity());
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
        // Refresh events for other sections are ignored. getActivity() is dereferenced first, so
        // this depends on the fragment being attached while it is registered, which is between
        // onResume and onPause.
        if (!getActivity().isFinishing() && update.equals("op_ed")) {
            initUI();
        }
    }
}
