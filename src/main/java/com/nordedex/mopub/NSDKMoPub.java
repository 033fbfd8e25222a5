package com.nordedex.mopub;

import in.co.cc.nsdk.NAZARASDK;

import java.util.HashMap;

/**
 * Hands the MoPub managers' funnel events to the SDK's analytics as "mopub_ads_funnel".
 */
public class NSDKMoPub {

    /**
     * Mediation state of the MoPub managers, sent with their funnel events. The time counts from
     * the first use of the MoPub managers; each show counts a spot.
     */
    public static class MoPubMediation {
        public static long mopub_init_time = System.currentTimeMillis();
        public static int moPub_calling_priority_interstitial;
        public static int moPub_calling_priority_video;
        public static int spot_index_interstitial;
        public static int spot_index_video;
        public static int request_cycle_count_interstitial;
        public static int request_cycle_count_video;
        public static String loaded_network_interstitial;
        public static String loaded_network_video;
    }

    public static void logFunnelEvent(HashMap<String, String> eventParams) {
        NAZARASDK.Analytics.TDLogEvent("mopub_ads_funnel", eventParams);
    }
}
