/*
 * VideoContentListenerImpl is created by showVideo for each show. It reads and writes the
 * adapter's mIsReceivedRewardItem flag and calls its listener directly.
 */
package com.google.ads.mediation.fyber;

import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.nordedex.admobnsdk.utils.NSDKUtils;

/**
 * Turns video playback events into reward callbacks on the adapter's listener.
 */
class VideoContentListenerImpl implements VideoContentListener {
    private FyberCustomRewardedVideoAdapter adapter;

    VideoContentListenerImpl(FyberCustomRewardedVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgress(int totalTime, int position) {
        // Progress is only logged and has no effect on the reward.
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: Interstitial: Got video content progress: total time = " + totalTime + " position = " + position);
    }

    @Override
    public void onCompleted() {
        // The flag makes sure only the first completion rewards. A later completion on the same
        // adapter is skipped until onDestroy clears the flag.
        if (!adapter.mIsReceivedRewardItem) {
            adapter.mIsReceivedRewardItem = true;
            RewardItemImpl tRewardItem = new RewardItemImpl();
            adapter.mRewardedListener.onRewarded(adapter, tRewardItem);
        }
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: Interstitial: Got video content completed event");
    }

    @Override
    public void onPlayerError() {
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter ::  Interstitial: Got video content play error event");
        // The ad stays on screen after a playback error; FullscreenEventsListener.onAdDismissed
        // reports its close.
    }
}
