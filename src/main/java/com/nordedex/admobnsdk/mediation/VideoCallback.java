package com.nordedex.admobnsdk.mediation;

/**
 * The game's listener for the AdMob rewarded video; onVideoCompleted is the reward.
 */
public interface VideoCallback {
    void onVideoLoaded();

    void onVideoFailToLoad();

    void onVideoStarted();

    void onVideoClicked();

    void onVideoClosed();

    void onVideoCompleted();
}
