package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android player's base activity: a plain Activity that hosts a
 * YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
