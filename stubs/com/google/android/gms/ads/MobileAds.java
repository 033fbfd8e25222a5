package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' MobileAds and the mediation setting of its host. The real host
 * fetches the mediation list of an ad unit from its server; here setMediation holds it: for each
 * ad unit the networks in calling order, each the class name of a custom event or rewarded
 * adapter and the server parameter handed to it. InterstitialAd, AdView and RewardedVideoAd call
 * the networks of their ad unit in that order until one loads.
 */
public class MobileAds {

    private static final Map<String, List<String[]>> MEDIATION = new HashMap<>();

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "Mobile Ads initialized for " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }

    /**
     * Each network is {adapter class name, server parameter}.
     */
    public static void setMediation(String adUnitId, String[]... networks) {
        MEDIATION.put(adUnitId, Arrays.asList(networks));
    }

    /**
     * The networks of the ad unit, or null when the device is offline and the list can't be had.
     */
    public static List<String[]> getMediation(Context context, String adUnitId) {
        if (!isOnline(context)) {
            return null;
        }
        List<String[]> networks = MEDIATION.get(adUnitId);
        return networks == null ? Collections.<String[]>emptyList() : networks;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static Object createAdapter(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
