/*
 * Forwards fullscreen display events for a shown ad to adapter.mRewardedListener. showVideo
 * attaches a new instance just before calling show. Each callback first records a funnel event
 * through adapter.logEvent, so the event's timing and spot fields come from the adapter's shared
 * state. Events named "closed" also compute how long the ad was on screen and clear the shared
 * spot name.
 */
package com.google.ads.mediation.fyber;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.nordedex.admobnsdk.utils.NSDKUtils;

class FullscreenEventsListener implements InneractiveFullscreenAdEventsListener {
    private FyberCustomRewardedVideoAdapter adapter;

    FullscreenEventsListener(FyberCustomRewardedVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot spot) {
        adapter.logEvent("closed", null);

        adapter.mRewardedListener.onAdClosed(adapter);
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: onAdDismissed");
    }

    @Override
    public void onAdImpression(InneractiveAdSpot spot) {
        // One impression is reported to the listener as both an open and a video start, logged
        // once as "started".
        adapter.logEvent("started", null);

        adapter.mRewardedListener.onAdOpened(adapter);
        adapter.mRewardedListener.onVideoStarted(adapter);
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: onAdImpression");
    }

    @Override
    public void onAdClicked(InneractiveAdSpot spot) {
        adapter.logEvent("clicked", null);

        adapter.mRewardedListener.onAdClicked(adapter);
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: onAdClicked");
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot spot) {

        // Leaving the app for an external one is logged as "game_exit" and reported as the user
        // leaving the application.
        adapter.logEvent("game_exit", null);

        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: inneractiveAdWillOpenExternalApp");
        adapter.mRewardedListener.onAdLeftApplication(adapter);
    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError e) {
        // Records the display error as a "fail to load" funnel event and in the log; no listener
        // method is called here.
        adapter.logEvent("fail to load", e.getMessage());

        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: onAdEnteredErrorState - " + e.getMessage());
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot spot) {
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: inneractiveInternalBrowserDismissed");
    }
}
