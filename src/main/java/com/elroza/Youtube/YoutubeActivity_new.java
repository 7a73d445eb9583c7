/*
 * Opens a player screen that, once initialised with the key, cues one fixed video id, with no
 * extras, ads or sharing.
 */
package com.elroza.Youtube;

import android.os.Bundle;

import com.elroza.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeActivity_new extends YouTubeBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_new);

        YouTubePlayerView youtubeView = findViewById(R.id.player);
        // Initializing video player with developer key


        final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

        // Success only cues the fixed id without playing it; a failed initialisation is ignored
        // and leaves the player empty.
        youtubeView.initialize(DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.cueVideo("jj42QhV6LiA");
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

            }
        });
    }
}
