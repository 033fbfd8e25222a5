package com.google.android.youtube.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube player view: initialize() hands the listener a player after a post to
 * the main looper. The player plays nothing; it keeps the video, style and state it was given and
 * logs them.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private static class Player implements YouTubePlayer {
        private static final String TAG = "YouTubePlayer";
        private String videoId;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private boolean playing;
        private OnFullscreenListener fullscreenListener;

        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        public void loadVideo(String videoId) {
            this.videoId = videoId;
            Log.i(TAG, "loadVideo " + videoId);
        }

        public void play() {
            playing = videoId != null;
            Log.i(TAG, "play " + videoId + " playing=" + playing);
        }

        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        public void release() {
            playing = false;
            videoId = null;
            fullscreenListener = null;
        }
    }
}
