package com.tellalin.sdk.userinterface.presenter;

import com.tellalin.sdk.userinterface.view.fragment.VideoPlayerFragment;

/**
 * Pauses the player while its window has lost focus (a dialog or the notification shade on top)
 * and resumes it when focus comes back, unless it was paused before.
 */
public class VideoPresenter {
    private final VideoPlayerFragment player;
    private boolean pausedForFocus = false;

    public VideoPresenter(VideoPlayerFragment player) {
        this.player = player;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus && player.getPlaybackState() == VideoPlayerFragment.STATE_PLAYING) {
            player.pauseVideo();
            pausedForFocus = true;
        } else if (hasWindowFocus && pausedForFocus) {
            pausedForFocus = false;
            player.resumeVideo();
        }
    }
}
