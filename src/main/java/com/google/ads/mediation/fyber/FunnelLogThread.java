package com.google.ads.mediation.fyber;

import com.nordedex.admobnsdk.NSDKAdMob;

import java.util.HashMap;

/**
 * Sends a copy of the adapter's eventParams, taken when the event is logged, to
 * NSDKAdMob.logFunnelEvent off the calling thread.
 */
class FunnelLogThread extends Thread {
    private HashMap<String, String> eventParams;

    FunnelLogThread(FyberCustomRewardedVideoAdapter adapter) {
        super();
        this.eventParams = new HashMap<>(adapter.eventParams);
    }

    @Override
    public void run() {
        NSDKAdMob.logFunnelEvent(eventParams);
    }
}
