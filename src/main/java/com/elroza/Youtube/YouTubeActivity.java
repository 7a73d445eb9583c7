/*
 * Plays a single YouTube video chosen by the launching intent and lets the user share its link.
 * onCreate reads the id and title extras, shows the title, loads a banner ad and initialises the
 * player with a key; once initialised, the player cues the video. The ad view is paused, resumed
 * and destroyed along with the activity lifecycle. The share button sends a plain-text watch
 * address built from the same id.
 */
package com.elroza.Youtube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elroza.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubeActivity extends YouTubeBaseActivity {


    /**
     * Extra names that callers use to pass the video id and title.
     */
    public static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";

    public static final String KEY_VIDEO_TITLE = "KEY_VIDEO_TITLE";

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private String mVideoId, mVideoTitle;

    ImageView Share_video;
    TextView video_fulltitle;

    TextView tab_title;

    private AdView mAdview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

        Share_video = findViewById(R.id.share_video);
        // Ads
        mAdview = findViewById(R.id.video_play_add);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);

        tab_title = findViewById(R.id.tv_ab_title);
        tab_title.setText("Excelsior Videos");

        video_fulltitle = findViewById(R.id.video_fulltitle);


        final Bundle bundle = getIntent().getExtras();
        // Both extras must be present; if either is missing, neither field is set and both stay
        // null.
        if (bundle != null && bundle.containsKey(KEY_VIDEO_ID) && bundle.containsKey(KEY_VIDEO_TITLE)) {
            mVideoId = bundle.getString(KEY_VIDEO_ID);
            mVideoTitle = bundle.getString(KEY_VIDEO_TITLE);
        }

        video_fulltitle.setText(mVideoTitle);

        YouTubePlayerView youTubePlayerView =
                findViewById(R.id.youTubePlayerView);
        youTubePlayerView.initialize(DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // cueVideo loads the video without starting playback, so the user presses play.
                youTubePlayer.cueVideo(mVideoId);
            }

            // Initialization failure is ignored, and the player view stays without a video.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            }
        });

        Share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the watch address with the video id appended as the v
                // parameter, sent under the subject "Excelsior Video"; createChooser lets the user
                // pick the receiving app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + mVideoId);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Excelsior Video");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share video"));
            }
        });

    }

    public void backButton(View view) {
        finish();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and resumed after the superclass resume, so
        // it runs only while the activity is in the foreground.
        if (mAdview != null) {
            mAdview.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdview != null) {
            mAdview.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy, in the same order as the pause; the null
        // checks cover a layout in which findViewById found no ad view.
        if (mAdview != null) {
            mAdview.destroy();
        }
        super.onDestroy();
    }


}
