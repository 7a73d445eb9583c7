/*
 * Shows one employment entry passed in as extras: the "EMp_tittle" text goes into a TextView and
 * the "EMp_contents" HTML into a WebView. It also loads a banner ad and sets the header text.
 */
package com.elroza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Employment_bydate extends Activity {
    WebView tv_employdetail;
    TextView title_date;
    TextView menutitle;
    private AdView mAdview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employment_date);

        mAdview = findViewById(R.id.dataadview);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
        menutitle = findViewById(R.id.tv_ab_title);
        menutitle.setText("Employment detail");
        title_date = findViewById(R.id.title_date);
        tv_employdetail = findViewById(R.id.tv_employdetail);

        title_date.setText(getIntent().getStringExtra("EMp_tittle"));
        String contents = getIntent().getStringExtra("EMp_contents");
        // Newlines become spaces, not <br>, so line breaks come only from tags inside the HTML.
        // The "EMp_contents" extra must be present, or replace throws.
        contents = contents.replace("\n", " ");
        tv_employdetail.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);

    }


    public void backButton(View v) {
        finish();
    }


}
