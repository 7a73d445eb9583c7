/*
 * Drives the article screen the way a user reaches it. The helper launches the app, shows a
 * category tab, clicks a list row, then builds DetailNews from the intent that click started. The
 * tests check the fields the screen fills from those extras, then its share, back and comment
 * actions, reading started intents and WebView contents through Robolectric shadows.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elroza.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailNewsTest extends AppTestBase {

    /**
     * position indexes the tab's adapter; waitForActivity returns the intent the click produced,
     * so the built activity sees exactly the extras the list sent.
     */
    private DetailNews openRow(String table, int position) throws Exception {
        MainActivity main = launchApp();
        ListView list = showTab(main, table).findViewById(R.id.listLV);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return Robolectric.buildActivity(DetailNews.class, waitForActivity(DetailNews.class)).setup().get();
    }

    private static String text(DetailNews detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsTheRowSharesItAndGoesBack() throws Exception {
        DetailNews detail = openRow("latest_news", 0);
        assertEquals("City council approves new bridge", text(detail, R.id.tv_detail_title));
        // The raw date and comment count are shown with "Posted on " and " Comments" around them,
        // and the description is loaded as HTML in a justified body.
        assertEquals("Posted on 2026-12-17 08:30:00", text(detail, R.id.tv_detail_date));
        assertEquals("3 Comments", text(detail, R.id.tv_detail_comment));
        assertEquals("<html><body style=\"text-align:justify\">The river crossing will open in two years.<br>"
                        + "Work starts in spring.</body></Html>",
                shadowOf((WebView) detail.findViewById(R.id.tv_detail_desc)).getLastLoadDataWithBaseURL().data);
        ImageView banner = detail.findViewById(R.id.iv_banner_news);
        // The banner image arrives asynchronously, so the test polls until the view has a
        // drawable.
        waitFor("the banner image", () -> banner.getDrawable() != null);

        // A null view is enough for the share and back handlers.
        detail.clickShare(null);
        // Share wraps an ACTION_SEND intent inside a chooser, with the title as subject and the
        // share URL as text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("City council approves new bridge", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.newsportal.example/news/101", share.getStringExtra(Intent.EXTRA_TEXT));

        detail.backButton(null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void commentsOpenTheThreadOfTheArticle() throws Exception {
        DetailNews detail = openRow("international", 1);
        assertEquals("Ports & harbours report busy season", text(detail, R.id.tv_detail_title));

        // The comment action opens Comment, whose WebView loads a URL built from the article id,
        // 111 for row 1 of international.
        detail.clickComment(detail.findViewById(R.id.tv_detail_comment));
        Comment comment = Robolectric.buildActivity(Comment.class, waitForActivity(Comment.class)).setup().get();
        assertEquals("http://www.newsportal.example/comments/?id=111",
                shadowOf((WebView) comment.findViewById(R.id.commentWV)).getLastLoadedUrl());
    }
}
