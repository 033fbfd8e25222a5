package com.google.ads.mediation.fyber;

import com.nordedex.admobnsdk.NSDKAdMob;

/**
 * Sends the adapter's eventParams to NSDKAdMob.logFunnelEvent off the calling thread.
 */
class FunnelLogThread extends Thread {
    private FyberCustomRewardedVideoAdapter adapter;

    FunnelLogThread(FyberCustomRewardedVideoAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        NSDKAdMob.logFunnelEvent(adapter.eventParams);
    }
}
