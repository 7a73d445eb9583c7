/*
 * Displays the employment page as HTML text held in the session store, and reloads it in place
 * when a refresh report names "employment". initUI needs the inflated view, so onCreateView
 * assigns it first. The refresh listener is registered only between onResume and onPause.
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

public class EmploymentFragment extends BaseFragment {

    WebView webWV;

    ProgressBar progressPB;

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
        if (update_text.equals("employment"))
            initUI();
    }

    private void initUI() {
        webWV = view.findViewById(R.id.webWV);
        progressPB = view.findViewById(R.id.progressPB);
        SessionManager sessionManager = new SessionManager(getActivity());
        // A stored value of "0" means no page has been saved yet: the spinner shows and the
        // WebView is left unchanged. Any other value is loaded as UTF-8 HTML with no base URL.
        progressPB.setVisibility(sessionManager.getEMPLOYMENT().equals("0") ? View.VISIBLE : View.GONE);
        if (!sessionManager.getEMPLOYMENT().equals("0"))
            webWV.loadDataWithBaseURL(null, sessionManager.getEMPLOYMENT(), "text/html", "utf-8", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_webview_layout, container, false);

        initUI();

        return view;
    }

}
