// Stand-in for the video player library's base activity (the player is a device renderer that is
// not rebuilt here).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
