/*
 * Shows a WebView that loads the comment address joined with the static article id DetailNews last
 * set. The back button finishes the screen.
 */
package com.elroza;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import daily.excelsior.config.Appconfig;

/**
 * Shows the comment thread of the article last opened in DetailNews.
 */
public class Comment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ((TextView) findViewById(R.id.tv_ab_title)).setText("Comments");
        WebView commentWV = findViewById(R.id.commentWV);
        // The id comes from a static field, not from the intent, so it is whatever DetailNews
        // stored most recently.
        commentWV.loadUrl(Appconfig.URL_COMMENTS + DetailNews.news_disqus_id);
    }

    public void backButton(View v) {
        finish();
    }
}
