package com.tellalin.AdMob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks$WithOnlyFailure;
import com.tellalin.sdk.listeners.Callbacks$WithSuccessAndFailure;
import com.tellalin.sdk.utils.StringUtils;

/**
 * Caches and shows Google Mobile Ads interstitials for TellalinIntAdMobNetwork. The ad unit is the
 * network's custom data "InterstitialAdUnitId". While the ad shows, its events go to the SDK
 * through TellalinAds.AdEvents.
 */
public class AdMobInterstitialManager {
    private static final String TAG = AdMobInterstitialManager.class.getName();
    private static final String AD_UNIT_ID = "InterstitialAdUnitId";
    /** Google Mobile Ads tells no price of a cached ad. */
    private static final double NO_PRICE = 0.0d;

    private final AdNetworkInfo adNetworkInfo;
    private final String testDeviceId;
    private InterstitialAd interstitialAd;
    private Callbacks$WithSuccessAndFailure<Double, String> cacheListener;

    public AdMobInterstitialManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        this.adNetworkInfo = adNetworkInfo;
        this.testDeviceId = testDeviceId;
    }

    public void cacheAd(final AdConfig config, Callbacks$WithSuccessAndFailure<Double, String> listener, Context context) {
        String adUnitId = adNetworkInfo.getCustomData().get(AD_UNIT_ID);
        if (!StringUtils.isNotEmpty(adUnitId)) {
            listener.onFailure("No interstitial ad unit id");
            return;
        }
        cacheListener = listener;
        final InterstitialAd ad = new InterstitialAd(context);
        interstitialAd = ad;
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.d(TAG + " Interstitial loaded");
                report(ad, null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.d(TAG + " Interstitial failed to load: " + errorCode);
                report(ad, "AdMob error " + errorCode);
            }

            @Override
            public void onAdOpened() {
                TellalinAds.AdEvents.displayed(config);
            }

            @Override
            public void onAdClicked() {
                TellalinAds.AdEvents.clicked(config);
            }

            @Override
            public void onAdClosed() {
                TellalinAds.AdEvents.closed(config);
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testDeviceId != null) builder.addTestDevice(testDeviceId);
        ad.loadAd(builder.build());
    }

    /**
     * Only the newest ad's load result is reported, once, and none after a caching timeout.
     */
    private void report(InterstitialAd ad, String error) {
        Callbacks$WithSuccessAndFailure<Double, String> listener = cacheListener;
        if (ad != interstitialAd || listener == null) return;
        cacheListener = null;
        if (error == null) {
            listener.onSuccess(NO_PRICE);
        } else {
            listener.onFailure(error);
        }
    }

    public void showAd(AdConfig config, Callbacks$WithOnlyFailure<String> failureCallback) {
        if (!isAdCached(config)) {
            failureCallback.onFailure("Interstitial not loaded");
            return;
        }
        interstitialAd.show();
    }

    public boolean isAdCached(AdConfig config) {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timed out");
        cacheListener = null;
    }
}
