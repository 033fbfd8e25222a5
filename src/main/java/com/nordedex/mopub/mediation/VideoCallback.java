package com.nordedex.mopub.mediation;

/**
 * The game's listener for the MoPub rewarded video: the AdMob one's callbacks, and a playback
 * error; onVideoCompleted is the reward.
 */
public interface VideoCallback extends com.nordedex.admobnsdk.mediation.VideoCallback {
    void onVideoPlaybackError();
}
