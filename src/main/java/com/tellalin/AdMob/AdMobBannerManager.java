package com.tellalin.AdMob;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks$WithSuccessAndFailure;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.sdk.utils.StringUtils;

/**
 * Loads one Google Mobile Ads banner at a time into the banner unit's container for
 * TellalinIntAdMobNetwork. The ad unit is the network's custom data "BannerAdUnitId". An AdMob
 * banner carries no Tellalin campaign, so success reports none.
 */
public class AdMobBannerManager {
    private static final String TAG = AdMobBannerManager.class.getName();
    private static final String AD_UNIT_ID = "BannerAdUnitId";

    private final AdNetworkInfo adNetworkInfo;
    private final String testDeviceId;
    private AdView adView;
    private Callbacks$WithSuccessAndFailure<AdCampaign, String> bannerListener;

    public AdMobBannerManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        this.adNetworkInfo = adNetworkInfo;
        this.testDeviceId = testDeviceId;
    }

    public void loadBannerAd(AdConfig config, BannerUnit bannerUnit, Callbacks$WithSuccessAndFailure<AdCampaign, String> listener, Context context) {
        String adUnitId = adNetworkInfo.getCustomData().get(AD_UNIT_ID);
        if (!StringUtils.isNotEmpty(adUnitId)) {
            listener.onFailure("No banner ad unit id");
            return;
        }
        destroyBannerAd(config);
        bannerListener = listener;
        final AdView view = new AdView(context);
        adView = view;
        view.setAdSize(AdSize.BANNER);
        view.setAdUnitId(adUnitId);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.d(TAG + " Banner loaded");
                report(view, null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.d(TAG + " Banner failed to load: " + errorCode);
                report(view, "AdMob error " + errorCode);
            }
        });
        bannerUnit.getContainer().addView(view);
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testDeviceId != null) builder.addTestDevice(testDeviceId);
        view.loadAd(builder.build());
    }

    /**
     * Only the current banner's load result is reported, once, and none after a caching timeout.
     */
    private void report(AdView view, String error) {
        Callbacks$WithSuccessAndFailure<AdCampaign, String> listener = bannerListener;
        if (view != adView || listener == null) return;
        bannerListener = null;
        if (error == null) {
            listener.onSuccess(null);
        } else {
            listener.onFailure(error);
        }
    }

    /**
     * Takes the banner out of its container; the next load makes a new one.
     */
    public void destroyBannerAd(AdConfig config) {
        if (adView == null) return;
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.destroy();
        adView = null;
        bannerListener = null;
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timed out");
        bannerListener = null;
    }
}
