/*
 * Turns the result of a Fyber ad request into the mediation listener's load callbacks for
 * FyberCustomRewardedVideoAdapter. loadAd attaches a new instance to each spot it creates, and the
 * SDK then calls exactly one of the two methods per request. Both paths record a funnel event
 * through adapter.logEvent before notifying adapter.mRewardedListener. They also set or clear the
 * shared loaded_network_video marker.
 */
package com.google.ads.mediation.fyber;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.google.android.gms.ads.AdRequest;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;

class AdRequestListener implements InneractiveAdSpot.RequestListener {

    private FyberCustomRewardedVideoAdapter adapter;

    AdRequestListener(FyberCustomRewardedVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: - Fyber RV loaded successfully!");
        // Marks this network as the one holding a loaded video; loadAd and the failure path below
        // set it back to null.
        NSDKAdMob.AdMobMediation.loaded_network_video = "fyber";

        adapter.logEvent("loaded", null);
        adapter.mRewardedListener.onAdLoaded(adapter);
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
        NSDKUtils.log("e", "FyberCustomRewardedVideoAdapter :: Failed loading interstitial! with error: " + inneractiveErrorCode);

        adapter.logEvent("fail to load", "" + inneractiveErrorCode.toString());

        // Both connection failures and timeouts become a network error and a missing fill stays a
        // no-fill. Every other code, including new ones, is reported as an internal error.
        if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR) {
            adapter.mRewardedListener.onAdFailedToLoad(adapter, AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
            adapter.mRewardedListener.onAdFailedToLoad(adapter, AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
            adapter.mRewardedListener.onAdFailedToLoad(adapter, AdRequest.ERROR_CODE_NO_FILL);
        } else {
            adapter.mRewardedListener.onAdFailedToLoad(adapter, AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
        NSDKAdMob.AdMobMediation.loaded_network_video = null;
    }
}
