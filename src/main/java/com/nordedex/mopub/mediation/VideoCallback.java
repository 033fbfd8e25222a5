package com.nordedex.mopub.mediation;

/**
 * The game's listener for the MoPub rewarded video; onVideoCompleted is the reward.
 */
public interface VideoCallback {
    void onVideoLoaded();

    void onVideoFailToLoad();

    void onVideoStarted();

    void onVideoPlaybackError();

    void onVideoClicked();

    void onVideoClosed();

    void onVideoCompleted();
}
