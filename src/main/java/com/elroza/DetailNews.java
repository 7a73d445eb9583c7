/*
 * Shows one news article whose fields all arrive as intent extras. onCreate reads the extras,
 * finds the views, turns off long press on the WebView and calls setData to fill the title, date,
 * comment count, HTML body and banner image. The article id is also copied into the static
 * news_disqus_id, so it can be read without this intent. The comment button opens the Comment
 * screen, and the share button sends the title and share URL through a chooser.
 */
package com.elroza;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import daily.excelsior.config.Appcontroller;

public class DetailNews extends AppCompatActivity {

    /**
     * Static, so it holds the id of whichever DetailNews was created most recently, not one per
     * screen.
     */
    public static String news_disqus_id;
    String news_id;
    String news_desc;
    String news_image;
    String news_date;
    String news_url;
    String title;

    String comment_count;
    String table;

    ImageView detail_banner;
    ImageView ivComment;

    TextView detail_title;
    TextView detail_date;
    TextView detail_comment;
    WebView detail_desc;
    private AdView mAdview;

    @Override
    //get data from the intent and assign it to the views
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);

        mAdview = findViewById(R.id.deatailadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);


        Intent intent = getIntent();
        news_id = intent.getStringExtra("news_id");
        news_desc = intent.getStringExtra("news_desc");
        news_image = intent.getStringExtra("news_image");
        news_date = intent.getStringExtra("news_date");
        title = intent.getStringExtra("news_title");
        table = intent.getStringExtra("news_table");
        comment_count = intent.getStringExtra("news_comment");
        news_url = intent.getStringExtra("news_share_url");
        // Reassigned in every onCreate, so opening a second article replaces the first one's id.
        news_disqus_id = news_id;

        detail_banner = findViewById(R.id.iv_banner_news);
        ivComment = findViewById(R.id.iv_comment);
        detail_title = findViewById(R.id.tv_detail_title);
        detail_date = findViewById(R.id.tv_detail_date);
        detail_comment = findViewById(R.id.tv_detail_comment);
        detail_desc = findViewById(R.id.tv_detail_desc);
        // Returning true consumes the long press, and setLongClickable(false) below disables it,
        // so the WebView never starts text selection or its context menu.
        detail_desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        detail_desc.setLongClickable(false);


        // Must come after findViewById and the extra reads, because setData writes into these
        // views using those fields.
        setData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        Appcontroller.getInstance().trackScreenView("Detail News", this);
    }

    // set required data to view
    protected void setData() {
        // The title may carry HTML markup or entities, and fromHtml().toString() reduces it to
        // plain text, e.g. "&amp;" becomes "&".
        detail_title.setText(Html.fromHtml(title).toString());
        String dateStr = "Posted on " + news_date;
        detail_date.setText(dateStr);
        // Newlines become <br> before the body is wrapped in an html document whose body justifies
        // the text, since the WebView would otherwise collapse them.
        news_desc = news_desc.replace("\n", "<br>");
        news_desc = "<html><body style=\"text-align:justify\">" + news_desc + "</body></Html>";
        detail_desc.loadDataWithBaseURL(null, news_desc, "text/html", "utf-8", null);
        // The count is joined as a string, so a missing "news_comment" extra shows "null
        // Comments".
        detail_comment.setText(comment_count + " Comments");
        // "no" marks an article without an image, and the banner is then left as the layout sets
        // it. The "news_image" extra must be present, or this call throws.
        if (!news_image.equalsIgnoreCase("no")) {
            ImageLoader.getInstance().displayImage(news_image, detail_banner);

        }
    }


    // back button clicked
    public void backButton(View v) {
        finish();
    }

    public void clickComment(View view) {
        // Comment is started without extras.
        startActivity(new Intent(DetailNews.this, Comment.class));
    }

    public void clickShare(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The subject gets the same HTML-stripped title as the on-screen heading.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,Html.fromHtml(title).toString());
        shareIntent.putExtra(Intent.EXTRA_TEXT, news_url);
        startActivity(Intent.createChooser(shareIntent, "Share news via:"));

    }
}
