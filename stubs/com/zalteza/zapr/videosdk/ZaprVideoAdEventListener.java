package com.zalteza.zapr.videosdk;

import com.zalteza.zapr.videosdk.net.VideoAdResponse;

/**
 * Stand-in for the Zapr ad SDK's listener of a video ad.
 */
public interface ZaprVideoAdEventListener
{
    void onVideoAdError(int errorCode, String errorMessage);

    void onResponseReceived(VideoAdResponse response);

    void onAdReady(VideoAdResponse response, String url);

    void onVideoAdStarted();

    void onVideoAdClicked();

    void onVideoAdFinished();

    void onVideoPlayerClosed();
}
