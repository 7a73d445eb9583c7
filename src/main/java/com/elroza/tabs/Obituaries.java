/*
 * Shows obituaries as HTML stored in the session preferences rather than the database. initUI
 * loads that string into a web view, or shows a progress bar while nothing is stored. It runs on
 * creation and again when a refresh callback names "obituaries" while the fragment is resumed.
 */
package com.elroza.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elroza.R;

import daily.excelsior.config.SessionManager;

public class Obituaries extends BaseFragment {

    WebView webWV;
    ProgressBar progressPB;
    @Override
    public void onResume() {
        // Refresh callbacks reach this fragment only between onResume and onPause.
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
        if(feed.equals("obituaries")){
            initUI();
        }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_webview_layout, container, false);
       initUI();
         return view;
    }

    private void initUI() {
        webWV = view.findViewById(R.id.webWV);
        progressPB= view.findViewById(R.id.progressPB);

        SessionManager session=new SessionManager(getActivity());
        // "0" means no obituaries content has been stored yet
        progressPB.setVisibility(session.getOBITUARIES().equals("0") ? View.VISIBLE : View.GONE);
        // The stored value is itself the page markup and is loaded with no base URL.
        if(!session.getOBITUARIES().equals("0")) {
            String data = session.getOBITUARIES();
            webWV.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }
}
