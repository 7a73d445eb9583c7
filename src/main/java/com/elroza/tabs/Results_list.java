/*
 * Shows a stored block of HTML results in a WebView, prefixed with CSS that draws each paragraph
 * link as a bordered row with an arrow image. initUI reads the string from SessionManager when the
 * view is created, and again when a refresh tagged "results-Lists" arrives while the fragment is
 * resumed.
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

public class Results_list extends BaseFragment {

    WebView webWV;
    ProgressBar progressPB;
    private String htmlbegin = "<style> p{border-bottom:1px solid #dddddd; padding-bottom:3px;}  p a{display:block;padding-left:45px;text-decoration:none;color:#000000 ;position:relative;}p a:before{content:'';height:30px;width:30px;display:block;background-image:url(file:///android_res/drawable/arrow_large.png);background-size:cover;position:absolute;left:0;top:5px;}</style>";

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
    public void onRefreshComplete(String update){
        super.onRefreshComplete(update);
        if (!getActivity().isFinishing() && update.equals("results-Lists")) {
            initUI();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview_layout, container, false);
        initUI();
        return view;
    }

    private void initUI() {
        webWV = view.findViewById(R.id.webWV);
        progressPB = view.findViewById(R.id.progressPB);

        SessionManager sessionManager = new SessionManager(getActivity());
        String results = sessionManager.getRESULT();

        // "0" means no result has been stored yet
        progressPB.setVisibility(results.equals("0") ? View.VISIBLE : View.GONE);
        if (!results.equals("0")) {

            // The base URL and the history URL are both a single space. The styles come first, so
            // they apply to the stored markup that follows them.
            webWV.loadDataWithBaseURL(" ", htmlbegin+results, "text/html", "utf-8", " ");


        }
    }
}
