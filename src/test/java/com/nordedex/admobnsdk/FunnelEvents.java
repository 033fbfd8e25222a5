package com.nordedex.admobnsdk;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.RuntimeEnvironment;

/**
 * Reads back the ad funnel events that reached the SDK's analytics (the Firebase stand-in) since
 * this reader was made; they are sent on background threads, so it waits for them.
 */
public class FunnelEvents {
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    private final int start = analytics.eventNames.size();

    /** The first "nordedex_ads_funnel" event of the network and action, or null after 5 s. */
    public Bundle await(String adNetwork, String action) throws InterruptedException {
        for (int wait = 0; wait < 250; wait++) {
            for (int i = start; i < analytics.eventNames.size(); i++) {
                Bundle params = analytics.eventParams.get(i);
                if ("nordedex_ads_funnel".equals(analytics.eventNames.get(i)) && params != null && adNetwork.equals(params.getString("ad_network"))
                        && action.equals(params.getString("action"))) {
                    return params;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
