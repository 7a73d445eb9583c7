/*
 * Covers the Video tab. The first page shows 3 rows, and an idle scroll at the bottom loads the
 * next page, up to a final single row for 7 in all, after which nothing more is loaded. Showing
 * the tab again starts over from the first page, and a failed page request shows "Something went
 * wrong" and keeps the rows already shown. The player screens are checked through the text panel
 * that YouTubePlayerView's cueVideo fills with "Video " plus the cued id.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elroza.Youtube.YouTubeActivity;
import com.elroza.Youtube.YoutubeActivity_new;
import com.elroza.activity.MainActivity;
import com.elroza.tabs.Youtube_fragment;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoTest extends AppTestBase {

    private static String panel(Activity activity, int playerId) {
        // Child 0 is the TextView that YouTubePlayerView adds in its constructor, so this reads
        // the id the player cued.
        return ((TextView) ((ViewGroup) activity.findViewById(playerId)).getChildAt(0)).getText().toString();
    }

    private static Youtube_fragment fragment(MainActivity main) {
        // Searches the child fragments of the fragment in R.id.container. get() throws
        // NoSuchElementException if no Youtube_fragment is attached.
        return (Youtube_fragment) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Youtube_fragment).findFirst().get();
    }

    @Test
    public void videoTabPagesOnScrollAndPlaysTappedVideo() throws Exception {
        MainActivity main = launchApp();
        ListView list = showTab(main, "Video").findViewById(R.id.listView);
        waitFor("first page", () -> list.getAdapter().getCount() == 3);
        assertEquals("Bridge plans explained",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_video_title)).getText().toString());
        // Waiting until row 2 is the last visible one means the fragment will see the end of the
        // list when the scroll callback runs.
        waitFor("rows laid out", () -> list.getLastVisiblePosition() == 2);
        // Scroll state 0 is AbsListView's SCROLL_STATE_IDLE, so calling the listener directly
        // stands in for a finished scroll.
        fragment(main).onScrollStateChanged(list, 0);
        waitFor("second page", () -> list.getAdapter().getCount() == 6);

        // Position 4 is the second row of the second page.
        shadowOf(list).performItemClick(4);
        Intent intent = waitForActivity(YouTubeActivity.class);
        YouTubeActivity player = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        assertEquals("Choir contest performance", ((TextView) player.findViewById(R.id.video_fulltitle)).getText().toString());
        assertEquals("Video vid00000005", panel(player, R.id.youTubePlayerView));
        player.findViewById(R.id.share_video).performClick();
        // The share button starts a chooser, and its EXTRA_INTENT carries the share intent with
        // the watch link.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.youtube.com/watch?v=vid00000005", share.getStringExtra(Intent.EXTRA_TEXT));

        // YoutubeActivity_new built without intent extras still cues a video.
        assertEquals("Video jj42QhV6LiA", panel(Robolectric.buildActivity(YoutubeActivity_new.class).setup().get(), R.id.player));
    }

    private static String firstTitle(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_video_title)).getText().toString();
    }

    private void scrollToEnd(MainActivity main, ListView list) throws InterruptedException {
        // The list is scrolled to the last row and the wait lasts until that row is laid out, so
        // the idle callback sees the bottom.
        list.setSelection(list.getCount() - 1);
        waitFor("rows laid out", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        fragment(main).onScrollStateChanged(list, 0);
    }

    @Test
    public void aNewViewStartsOverAndTheLastPageComesOnce() throws Exception {
        MainActivity main = launchApp();
        ListView first = showTab(main, "Video").findViewById(R.id.listView);
        waitFor("first page", () -> first.getAdapter().getCount() == 3);
        scrollToEnd(main, first);
        waitFor("second page", () -> first.getAdapter().getCount() == 6);

        // Leaving the tab and showing it again builds a new list, which must start from the first
        // page instead of keeping 6 rows.
        showTab(main, "latest_news");
        ListView list = showTab(main, "Video").findViewById(R.id.listView);
        waitFor("first page again", () -> list.getAdapter().getCount() == 3);
        assertEquals("Bridge plans explained", firstTitle(list));
        scrollToEnd(main, list);
        waitFor("second page", () -> list.getAdapter().getCount() == 6);
        scrollToEnd(main, list);
        // The pages give 3 + 3 + 1 = 7 rows. The next scroll must add nothing.
        waitFor("last page", () -> list.getAdapter().getCount() == 7);
        scrollToEnd(main, list);
        // Two seconds of wall-clock time give any further request a chance to add rows before the
        // count is checked again.
        long later = System.currentTimeMillis() + 2000;
        waitFor("a while", () -> System.currentTimeMillis() > later);
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void serverErrorsShowSomethingWentWrong() throws Exception {
        MainActivity main = launchApp();
        View page = showTab(main, "Video");
        ListView list = page.findViewById(R.id.listView);
        TextView msg = page.findViewById(R.id.msgTV);
        waitFor("first page", () -> list.getAdapter().getCount() == 3);
        // Renaming "videos" after the first page has loaded makes only the next page request fail.
        writeData(new String(Files.readAllBytes(DATA), "UTF-8").replace("\"videos\"", "\"novideos\""));
        waitFor("rows laid out", () -> list.getLastVisiblePosition() == 2);
        fragment(main).onScrollStateChanged(list, 0);
        waitFor("error", () -> msg.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong", msg.getText().toString());
        // The 3 rows already shown stay in place after the error.
        assertEquals(3, list.getAdapter().getCount());
    }
}
