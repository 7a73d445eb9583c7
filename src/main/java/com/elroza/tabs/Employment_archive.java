/*
 * Lists employment archive entries parsed from a JSON string kept in the session store, and opens
 * a detail screen for a tapped entry. initUI reads the stored text, turns each element of its
 * "posts" array into a Video_array holding a title and content, and binds them to a list adapter.
 * The fragment listens for refresh reports while resumed and reruns initUI when one names
 * "employment-Archive".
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

import com.elroza.Employment_bydate;
import com.elroza.R;

import daily.excelsior.adapter.Employarchive_adpter;
import daily.excelsior.config.SessionManager;
import daily.excelsior.model.Video_array;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Employment_archive extends BaseFragment {
    ListView emp_list;
    ProgressBar progressPB;
    Employarchive_adpter employarchive_adpter;
    ArrayList<Video_array> employ_array = new ArrayList<>();

    @Override
    public void onResume() {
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
        if (getActivity().isFinishing()) return;
        if (update_text.equals("employment-Archive"))
            initUI();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.employment_archive, container, false);
        initUI();
        return view;
    }

    private void initUI() {

        emp_list = view.findViewById(R.id.emp_list);
        progressPB = view.findViewById(R.id.progressPB);
        String employmentArchive = new SessionManager(getActivity()).getEMPLOYMENTAR();
        // A stored value of "0" means no archive has been saved, so the spinner shows and parsing
        // is skipped.
        progressPB.setVisibility(employmentArchive.equals("0") ? View.VISIBLE : View.GONE);

        try {
            if (!employmentArchive.equals("0")) {
                JSONObject parent = new JSONObject(employmentArchive);
                JSONArray jsonArray = parent.getJSONArray("posts");
                // Clearing first keeps a repeated refresh from appending duplicate entries to the
                // same list.
                employ_array.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Video_array video_array = new Video_array();
                    JSONObject post = jsonArray.getJSONObject(i);
                    video_array.setTitle_emp(post.getString("title"));
                    video_array.setContents_emp(post.getString("content"));
                    employ_array.add(video_array);
                }
                // A new adapter is built on the application context each time the data is parsed.
                employarchive_adpter = new Employarchive_adpter(getActivity().getApplicationContext(),
                        R.layout.weekly_list_text, employ_array);
                emp_list.setAdapter(employarchive_adpter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener is attached even when nothing was parsed. It reads employ_array at tap time
        // and forwards that entry's title and content to Employment_bydate.
        emp_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), Employment_bydate.class);
                i.putExtra("EMp_tittle", employ_array.get(position).getTitle_emp());
                i.putExtra("EMp_contents", employ_array.get(position).getContents_emp());
                startActivity(i);
            }
        });


    }


}
