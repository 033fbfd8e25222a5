package com.tellalin.sdk.adnetworks;

import android.content.Context;

import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.listeners.Callbacks$WithOnlyFailure;
import com.tellalin.sdk.listeners.Callbacks$WithSuccessAndFailure;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

/**
 * A network plug-in. The SDK creates it by class name, initialises it once and then hands it
 * the requests it supports; results come back through the callbacks.
 */
public interface AdNetwork {

    boolean isTellalinNetwork();

    void initNetwork(Context context, AdNetworkInfo adNetworkInfo);

    AdNetworkInfo getAdNetworkInfo();

    boolean isInitialised();

    void cacheAd(AdConfig config, Callbacks$WithSuccessAndFailure<Double, String> cacheListener);

    void showAd(AdConfig config, Callbacks$WithOnlyFailure<String> failureCallback);

    double getAdVC(AdConfig adConfig);

    void onBackPressed();

    boolean isAdCached(AdConfig adConfig);

    void notifyCachingTimeout(AdConfig adConfig);

    boolean supportsAdConfig(AdConfig adConfig);

    void adClosed(AdConfig adConfig);

    void notifyDataConsentChanged(TellalinAds.ConsentInfo consentInfo);

    boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean b);

    void loadBannerAd(AdConfig adConfig, BannerUnit bannerInfo, Callbacks$WithSuccessAndFailure<AdCampaign, String> bannerCallback);

    void destroyBannerAd(AdConfig adConfig);

    void showAdInContainer(AdConfig adConfig, Callbacks$WithSuccessAndFailure<AdCampaign, String> callbacks);
}
