package com.nordedex.admobnsdk;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import in.co.cc.nsdk.ad.nordedex_adfunnel.AdsFunnel;

import java.util.HashMap;

/**
 * Starts the Google Mobile Ads SDK for the app and hands the ad funnel events of the managers and
 * the mediation adapters to the SDK's analytics.
 */
public class NSDKAdMob {

    /**
     * Mediation state shared by the ad managers and the adapters and sent with each funnel event.
     * The managers reset the calling priorities at each load and count a spot at each show; the
     * adapters raise the priorities and name the network that loaded.
     */
    public static class AdMobMediation {
        public static long admob_init_time;
        public static int admob_calling_priority_banner;
        public static int admob_calling_priority_interstitial;
        public static int admob_calling_priority_video;
        public static int spot_index_banner;
        public static int spot_index_interstitial;
        public static int spot_index_video;
        public static String loaded_network_banner;
        public static String loaded_network_interstitial;
        public static String loaded_network_video;
        public static String SPOT_NAME;
    }

    public static void init(Context context) {
        AdMobMediation.admob_init_time = System.currentTimeMillis();
        MobileAds.initialize(context, NSDKApplication.admobAppId);
    }

    public static void logFunnelEvent(HashMap<String, String> eventParams) {
        AdsFunnel.getInstance().TDLogEvent(eventParams);
    }
}
