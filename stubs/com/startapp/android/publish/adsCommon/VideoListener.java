package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK's listener of a rewarded video's end.
 */
public interface VideoListener {
    void onVideoCompleted();
}
