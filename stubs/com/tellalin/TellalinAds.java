package com.tellalin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.listeners.Callbacks$WithOnlyFailure;
import com.tellalin.sdk.listeners.Callbacks$WithSuccessAndFailure;
import com.tellalin.sdk.models.TellalinAdViewConfig;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tellalin ad SDK's facade (an ad service, not rebuilt). As the SDK does, it
 * creates the network plug-in named in its setting by class name, initialises it with the
 * setting's custom data and hands it the ad requests; the plug-in's callbacks and the AdEvents
 * it reports while an ad shows reach the delegate of the ad's format. It reaches no ad server.
 */
public class TellalinAds {
    private static final String TAG = "TellalinAds";

    /** Setting: the network plug-in's class (the real SDK takes it from its server). */
    public static String networkClassName = "com.tellalin.AdMob.TellalinIntAdMobNetwork";
    /** Setting: the custom data handed to the plug-in (its ad unit ids, "TestDeviceId", "amount"). */
    public static final Map<String, String> networkCustomData = new HashMap<>();

    private static AdNetwork network;
    private static Activity networkActivity;
    private static ConsentInfo consentInfo;

    /**
     * A plug-in keeps the activity it was initialised with, so another activity or class name in
     * the setting gets a new plug-in.
     */
    public static void setTellalinConfig(String appId, String secKey, Activity activity) {
        if (network == null || networkActivity != activity || !network.getClass().getName().equals(networkClassName)) {
            network = null;
            try {
                network = (AdNetwork) Class.forName(networkClassName).newInstance();
            } catch (Throwable e) {
                Log.e(TAG, "Could not create the ad network " + networkClassName, e);
                return;
            }
            networkActivity = activity;
        }
        network.initNetwork(activity, new AdNetworkInfo(networkCustomData));
        if (consentInfo != null) network.notifyDataConsentChanged(consentInfo);
    }

    public static void setThirdPartyUserId(String userId) {
    }

    public static void setDataAccessConsent(ConsentInfo info) {
        consentInfo = info;
        if (network != null) network.notifyDataConsentChanged(info);
    }

    public static void setAdPlayerViewConfig(TellalinAdViewConfig config) {
    }

    private static AdConfig adConfig(AdFormat format, boolean rewarded) {
        AdConfig config = new AdConfig();
        config.adFormat = format;
        config.isRewarded = rewarded;
        return config;
    }

    /** A request that the plug-in cannot take fails at once. */
    private static void cacheAd(AdConfig config, Callbacks$WithSuccessAndFailure<Double, String> result) {
        if (network == null || !network.isInitialised()) {
            result.onFailure("Ad network not initialised");
        } else if (!network.supportsAdConfig(config)) {
            result.onFailure("Ad network does not support " + config.adFormat);
        } else {
            network.cacheAd(config, result);
        }
    }

    private static void showAd(AdConfig config, Callbacks$WithOnlyFailure<String> result) {
        if (network == null || !network.isAdCached(config)) {
            result.onFailure("No ad cached");
        } else {
            network.showAd(config, result);
        }
    }

    public static class Debugging {
        public static void shouldDebug(Context context, boolean shouldDebug) {
        }
    }

    public static class ConsentInfo {
        public void setGDPRApplicable(boolean applicable) {
        }

        public void setGDPRConsentAvailable(boolean available) {
        }
    }

    public static class Interstitial {
        private static InterstitialDelegate delegate;
        private static String showingScreen;

        public static void setDelegate(InterstitialDelegate interstitialDelegate) {
            delegate = interstitialDelegate;
        }

        public static void cacheNonRewarded(final String screenName) {
            final AdConfig config = adConfig(AdFormat.INTERSTITIAL, false);
            cacheAd(config, new Callbacks$WithSuccessAndFailure<Double, String>() {
                @Override
                public void onSuccess(Double price) {
                    if (delegate != null) delegate.interstitialCachingCompleted(screenName, false, network.getAdVC(config));
                }

                @Override
                public void onFailure(String error) {
                    if (delegate != null) delegate.interstitialCachingFailed(screenName, false, error);
                }
            });
        }

        public static void showNonRewarded(final String screenName) {
            showingScreen = screenName;
            showAd(adConfig(AdFormat.INTERSTITIAL, false), new Callbacks$WithOnlyFailure<String>() {
                @Override
                public void onFailure(String error) {
                    if (delegate != null) delegate.interstitialFailedToShow(screenName, false, error);
                }
            });
        }

        public interface InterstitialDelegate {
            void interstitialCachingCompleted(String adId, boolean rewarded, double rewardAmount);

            void interstitialCachingFailed(String adId, boolean rewarded, String error);

            void interstitialDisplayed(String adId, boolean rewarded);

            void interstitialFailedToShow(String adId, boolean rewarded, String error);

            void interstitialClosed(String adId, boolean rewarded);

            void interstitialSkipped(String adId, boolean rewarded);

            void interstitialCompleted(String adId, boolean rewarded);

            void interstitialGratified(String adId, boolean rewarded, double rewardAmount);

            void interstitialClicked(String adId, boolean rewarded);
        }
    }

    public static class VideoAd {
        private static VideoAdDelegate delegate;
        private static String showingScreen;

        public static void setDelegate(VideoAdDelegate videoAdDelegate) {
            delegate = videoAdDelegate;
        }

        public static void cacheNonRewarded(String screenName) {
            cache(screenName, false);
        }

        public static void cacheRewarded(String screenName) {
            cache(screenName, true);
        }

        public static void showNonRewarded(String screenName) {
            show(screenName, false);
        }

        public static void showRewarded(String screenName) {
            show(screenName, true);
        }

        private static void cache(final String screenName, final boolean rewarded) {
            final AdConfig config = adConfig(AdFormat.VIDEO, rewarded);
            cacheAd(config, new Callbacks$WithSuccessAndFailure<Double, String>() {
                @Override
                public void onSuccess(Double price) {
                    if (delegate != null) delegate.videoAdCachingCompleted(screenName, rewarded, network.getAdVC(config));
                }

                @Override
                public void onFailure(String error) {
                    if (delegate != null) delegate.videoAdCachingFailed(screenName, rewarded, error);
                }
            });
        }

        private static void show(final String screenName, final boolean rewarded) {
            showingScreen = screenName;
            showAd(adConfig(AdFormat.VIDEO, rewarded), new Callbacks$WithOnlyFailure<String>() {
                @Override
                public void onFailure(String error) {
                    if (delegate != null) delegate.videoAdFailedToShow(screenName, rewarded, error);
                }
            });
        }

        public interface VideoAdDelegate {
            void videoAdCachingCompleted(String adId, boolean rewarded, double rewardAmount);

            void videoAdCachingFailed(String adId, boolean rewarded, String error);

            void videoAdDisplayed(String adId, boolean rewarded);

            void videoAdFailedToShow(String adId, boolean rewarded, String error);

            void videoAdClosed(String adId, boolean rewarded);

            void videoAdSkipped(String adId, boolean rewarded);

            void videoAdCompleted(String adId, boolean rewarded);

            void videoAdGratified(String adId, boolean rewarded, double rewardAmount);

            void videoAdClicked(String adId, boolean rewarded);
        }
    }

    /**
     * The host's side for banners: the banner goes into the container, and the plug-in's result
     * reaches the listener.
     */
    public static class Banner {

        public static void load(ViewGroup container, Callbacks$WithSuccessAndFailure<AdCampaign, String> listener) {
            AdConfig config = adConfig(AdFormat.BANNER, false);
            if (network == null || !network.isInitialised() || !network.supportsAdConfig(config)) {
                listener.onFailure("Ad network cannot load a banner");
                return;
            }
            network.loadBannerAd(config, new BannerUnit(container), listener);
        }

        public static void destroy() {
            if (network != null) network.destroyBannerAd(adConfig(AdFormat.BANNER, false));
        }
    }

    /**
     * What a network plug-in reports while its ad shows; the delegate of the ad's format hears it
     * for the screen it was shown on.
     */
    public static class AdEvents {

        public static void displayed(AdConfig config) {
            if (config.adFormat == AdFormat.VIDEO) {
                if (VideoAd.delegate != null) VideoAd.delegate.videoAdDisplayed(VideoAd.showingScreen, config.isRewarded);
            } else if (Interstitial.delegate != null) {
                Interstitial.delegate.interstitialDisplayed(Interstitial.showingScreen, config.isRewarded);
            }
        }

        public static void clicked(AdConfig config) {
            if (config.adFormat == AdFormat.VIDEO) {
                if (VideoAd.delegate != null) VideoAd.delegate.videoAdClicked(VideoAd.showingScreen, config.isRewarded);
            } else if (Interstitial.delegate != null) {
                Interstitial.delegate.interstitialClicked(Interstitial.showingScreen, config.isRewarded);
            }
        }

        /** Only videos complete and gratify. */
        public static void completed(AdConfig config) {
            if (VideoAd.delegate != null) VideoAd.delegate.videoAdCompleted(VideoAd.showingScreen, config.isRewarded);
        }

        public static void gratified(AdConfig config) {
            if (VideoAd.delegate != null) VideoAd.delegate.videoAdGratified(VideoAd.showingScreen, config.isRewarded, network.getAdVC(config));
        }

        public static void closed(AdConfig config) {
            network.adClosed(config);
            if (config.adFormat == AdFormat.VIDEO) {
                if (VideoAd.delegate != null) VideoAd.delegate.videoAdClosed(VideoAd.showingScreen, config.isRewarded);
            } else if (Interstitial.delegate != null) {
                Interstitial.delegate.interstitialClosed(Interstitial.showingScreen, config.isRewarded);
            }
        }
    }
}
