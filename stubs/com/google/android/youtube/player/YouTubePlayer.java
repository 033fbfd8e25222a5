package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player's control interface: the calls the app makes.
 */
public interface YouTubePlayer {

    void setOnFullscreenListener(OnFullscreenListener listener);

    void loadVideo(String videoId);

    void play();

    void setPlayerStyle(PlayerStyle style);

    void release();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL
    }
}
