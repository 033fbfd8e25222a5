package com.tellalin.AdMob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks$WithOnlyFailure;
import com.tellalin.sdk.listeners.Callbacks$WithSuccessAndFailure;
import com.tellalin.sdk.utils.StringUtils;

/**
 * Caches and shows Google Mobile Ads rewarded videos for TellalinIntAdMobNetwork, rewarded or not.
 * The ad unit is the network's custom data "VideoAdUnitId". While the video shows, its events go
 * to the SDK through TellalinAds.AdEvents.
 */
public class AdMobVideoAdManager {
    private static final String TAG = AdMobVideoAdManager.class.getName();
    private static final String AD_UNIT_ID = "VideoAdUnitId";
    /** Google Mobile Ads tells no price of a cached ad. */
    private static final double NO_PRICE = 0.0d;

    private final AdNetworkInfo adNetworkInfo;
    private final String testDeviceId;
    private RewardedVideoAd rewardedVideoAd;
    private Callbacks$WithSuccessAndFailure<Double, String> cacheListener;
    private Callbacks$WithOnlyFailure<String> showFailureCallback;

    public AdMobVideoAdManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        this.adNetworkInfo = adNetworkInfo;
        this.testDeviceId = testDeviceId;
    }

    public void cacheAd(final AdConfig config, Callbacks$WithSuccessAndFailure<Double, String> listener, Context context) {
        String adUnitId = adNetworkInfo.getCustomData().get(AD_UNIT_ID);
        if (!StringUtils.isNotEmpty(adUnitId)) {
            listener.onFailure("No video ad unit id");
            return;
        }
        cacheListener = listener;
        showFailureCallback = null;
        final RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd = ad;
        ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.d(TAG + " Video loaded");
                report(ad, null);
            }

            /** After the video was shown this is a playback error, which fails the show. */
            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Logger.d(TAG + " Video failed: " + errorCode);
                if (ad == rewardedVideoAd && showFailureCallback != null) {
                    showFailureCallback.onFailure("AdMob error " + errorCode);
                    showFailureCallback = null;
                } else {
                    report(ad, "AdMob error " + errorCode);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                TellalinAds.AdEvents.displayed(config);
            }

            @Override
            public void onRewardedVideoStarted() {
                Logger.d(TAG + " Video started");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                TellalinAds.AdEvents.clicked(config);
            }

            @Override
            public void onRewardedVideoCompleted() {
                TellalinAds.AdEvents.completed(config);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                TellalinAds.AdEvents.gratified(config);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                showFailureCallback = null;
                TellalinAds.AdEvents.closed(config);
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testDeviceId != null) builder.addTestDevice(testDeviceId);
        ad.loadAd(adUnitId, builder.build());
    }

    /**
     * Only the newest video's load result is reported, once, and none after a caching timeout.
     */
    private void report(RewardedVideoAd ad, String error) {
        Callbacks$WithSuccessAndFailure<Double, String> listener = cacheListener;
        if (ad != rewardedVideoAd || listener == null) return;
        cacheListener = null;
        if (error == null) {
            listener.onSuccess(NO_PRICE);
        } else {
            listener.onFailure(error);
        }
    }

    public void showAd(AdConfig config, Callbacks$WithOnlyFailure<String> failureCallback) {
        if (!isAdCached(config)) {
            failureCallback.onFailure("Video not loaded");
            return;
        }
        showFailureCallback = failureCallback;
        rewardedVideoAd.show();
    }

    public boolean isAdCached(AdConfig config) {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timed out");
        cacheListener = null;
    }
}
