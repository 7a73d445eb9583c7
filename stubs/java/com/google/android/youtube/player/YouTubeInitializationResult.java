// Stand-in for the video player library's failure reasons; the stand-in player never fails.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
