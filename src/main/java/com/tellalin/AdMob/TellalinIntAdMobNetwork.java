/*
 * Lets the Tellalin ad SDK serve ads through Google Mobile Ads. initNetwork must succeed first: it
 * needs an Activity context, the Google Mobile Ads classes on the classpath and non-null custom
 * data. It then builds the video, interstitial and banner managers from the same network info and
 * test device id. Caching and showing are posted to the Activity's UI thread and routed by ad
 * format: video goes to the video manager and every other format to the interstitial manager.
 * Banner loading goes to the banner manager. The reward amount parsed at init is what getAdVC
 * reports.
 */
package com.tellalin.AdMob;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.enums.OutStreamVideoType;
import com.tellalin.sdk.listeners.Callbacks$WithOnlyFailure;
import com.tellalin.sdk.listeners.Callbacks$WithSuccessAndFailure;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.sdk.utils.StringUtils;

/**
 * Adapter that hands Tellalin ad requests to the Google Mobile Ads managers: one each for video,
 * interstitial and banner.
 */
@Keep
public class TellalinIntAdMobNetwork implements AdNetwork {

    private static final String TAG = TellalinIntAdMobNetwork.class.getName();
    /**
     * Key in the custom data whose value is passed to all three managers as the test device id.
     */
    private static final String TEST_DEVICE_ID = "TestDeviceId";
    AdMobVideoAdManager adMobVideoAdManager;
    AdMobInterstitialManager adMobInterstitialManager;
    AdMobBannerManager adMobBannerManager;

    Context context = null;
    private AdNetworkInfo adNetworkInfo;
    /**
     * Reward value for rewarded configs; it stays 0.0 when the custom data has no usable amount.
     */
    private double amount = 0.0d;
    private boolean isInitialized = false;

    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
        Logger.d(TAG + " Init network called !");
        // Locks the class object, so initialisation is serialised across all instances, not only
        // this one.
        synchronized (TellalinIntAdMobNetwork.class) {
            if (isInitialized) {
                Logger.d(TAG + " Network already initialized !");
                return;
            }

            // The context is later cast to Activity to post work onto the UI thread, so any other
            // context is refused.
            if (!(context instanceof Activity)) {
                Logger.d(TAG + " Activity context needed !");
                return;
            }

            if (!sdkEnabled()) {
                Logger.d(TAG + " Init Configurations Error !");
                return;
            }
            if (extrasAreValid(adNetworkInfo)) {
                // Stored only with the managers, so calls after a failed init fail and are reported.
                this.context = context;
                this.adNetworkInfo = adNetworkInfo;
                String testDeviceId = adNetworkInfo.getCustomData().get(TEST_DEVICE_ID);
                Logger.d(TAG + " init network initialized !");
                // Parses the trimmed value, so " 2.5 " gives 2.5; an unparsable value is logged
                // and amount keeps its previous value.
                if (adNetworkInfo.getCustomData().containsKey("amount")) {
                    try {
                        String amountVal = adNetworkInfo.getCustomData().get("amount");
                        if (StringUtils.isNotEmpty(amountVal)) {
                            amount = Double.parseDouble(amountVal.trim());
                        }
                    } catch (Throwable e) {
                        Logger.printStackTrace(TAG + " Could not parse amount", e);
                    }
                }
                adMobVideoAdManager = new AdMobVideoAdManager(adNetworkInfo, testDeviceId);
                adMobInterstitialManager = new AdMobInterstitialManager(adNetworkInfo, testDeviceId);
                adMobBannerManager = new AdMobBannerManager(adNetworkInfo, testDeviceId);

                // Set last, so a failed check above leaves the flag false and a later call can
                // retry initialisation.
                isInitialized = true;
            } else {
                Logger.d(TAG + " Init Configurations Error or SDK Error !");
            }
        }
    }

    private boolean extrasAreValid(AdNetworkInfo adNetworkInfo) {
        return !(adNetworkInfo == null || adNetworkInfo.getCustomData() == null);
    }

    // The Google Mobile Ads classes must be on the classpath
    private boolean sdkEnabled() {
        try {
            // A failure to load any of the three classes, of any Throwable kind, counts as the SDK
            // being absent.
            Class.forName("com.google.android.gms.ads.AdRequest");
            Class.forName("com.google.android.gms.ads.AdListener");
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            return true;
        } catch (Throwable e) {
            Logger.e(TAG + " SDK not found");
        }
        return false;
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    @Override
    public boolean isInitialised() {
        return isInitialized;
    }

    @Override
    public void cacheAd(final AdConfig config, final Callbacks$WithSuccessAndFailure<Double, String> cacheListener) {
        // Manager calls run on the Activity's UI thread; VIDEO configs go to the video manager and
        // every other format to the interstitial manager.
        try {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AdFormat.VIDEO == config.adFormat) {
                        adMobVideoAdManager.cacheAd(config, cacheListener, context);
                    } else {
                        adMobInterstitialManager.cacheAd(config, cacheListener, context);
                    }
                }
            });

        } catch (Throwable e) {
            cacheListener.onFailure("Failed to cache ad");
        }
    }

    @Override
    public void showAd(final AdConfig config, final Callbacks$WithOnlyFailure<String> failureCallback) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (AdFormat.VIDEO == config.adFormat) {
                        adMobVideoAdManager.showAd(config, failureCallback);
                    } else {
                        adMobInterstitialManager.showAd(config, failureCallback);
                    }

                }
            });
        } catch (Throwable e) {
            failureCallback.onFailure("Failed to show ad");
        }

    }

    @Override
    public double getAdVC(AdConfig adConfig) {
        // Only rewarded configs carry value: with amount 2.5, a rewarded config gives 2.5 and any
        // other config gives 0.0.
        return (adConfig.isRewarded ? amount : 0.0d);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean isAdCached(AdConfig adConfig) {
        // Any exception, such as a manager that was never created because init did not succeed, is
        // logged and reported as not cached.
        try {
            if (AdFormat.VIDEO == adConfig.adFormat) {
                return adMobVideoAdManager.isAdCached(adConfig);
            } else {
                return adMobInterstitialManager.isAdCached(adConfig);
            }
        } catch (Throwable e) {
            Logger.printStackTrace(TAG + " Failed to find availability", e);
        }

        return false;
    }

    @Override
    public void notifyCachingTimeout(AdConfig adConfig) {

        // Formats other than VIDEO, INTERSTITIAL and BANNER are ignored.
        if (AdFormat.VIDEO == adConfig.adFormat) {

            adMobVideoAdManager.notifyCachingTimeout();

        } else if (AdFormat.INTERSTITIAL == adConfig.adFormat) {

            adMobInterstitialManager.notifyCachingTimeout();

        } else if (AdFormat.BANNER == adConfig.adFormat) {

            adMobBannerManager.notifyCachingTimeout();

        }
    }

    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {

        // Rejects in-feed out-stream video, branding, and rewarded interstitials; for example, a
        // rewarded VIDEO config is accepted.
        if (OutStreamVideoType.IN_FEED == adConfig.outStreamVideoType) {
            return false;
        }

        if (AdFormat.BRANDING == adConfig.adFormat) {
            return false;
        }

        if (AdFormat.INTERSTITIAL == adConfig.adFormat && adConfig.isRewarded) {
            return false;
        }

        return true;
    }

    @Override
    public void adClosed(AdConfig adConfig) {
    }

    @Override
    public void notifyDataConsentChanged(TellalinAds.ConsentInfo consentInfo) {

    }

    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean b) {
        return true;
    }

    @Override
    public void loadBannerAd(final AdConfig adConfig, final BannerUnit bannerInfo, final Callbacks$WithSuccessAndFailure<AdCampaign, String> bannerCallback) {
        // Banner loading also runs on the UI thread, with the stored Activity context passed to
        // the banner manager.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adMobBannerManager.loadBannerAd(adConfig, bannerInfo, bannerCallback, context);
                }
            });
        } catch (Throwable e) {
            bannerCallback.onFailure(" load banner Failed");
        }
    }

    @Override
    public void destroyBannerAd(AdConfig adConfig) {
        adMobBannerManager.destroyBannerAd(adConfig);
    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks$WithSuccessAndFailure<AdCampaign, String> callbacks) {
    }

}
