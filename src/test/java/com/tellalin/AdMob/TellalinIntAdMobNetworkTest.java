package com.tellalin.AdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.enums.OutStreamVideoType;
import com.tellalin.sdk.listeners.Callbacks$WithSuccessAndFailure;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;


/**
 * The TellalinAds stand-in as host of the AdMob network plug-in, with the Google Mobile Ads
 * stand-in calling the fake networks below from its mediation setting.
 */
@RunWith(RobolectricTestRunner.class)
public class TellalinIntAdMobNetworkTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TellalinAds.networkCustomData.clear();
        TellalinAds.networkCustomData.put("InterstitialAdUnitId", "tellalin-interstitial");
        TellalinAds.networkCustomData.put("VideoAdUnitId", "tellalin-video");
        TellalinAds.networkCustomData.put("BannerAdUnitId", "tellalin-banner");
        TellalinAds.networkCustomData.put("amount", "0.1");
        MobileAds.setMediation("tellalin-interstitial", new String[]{FakeInterstitial.class.getName(), "fill"});
        MobileAds.setMediation("tellalin-video", new String[]{FakeVideo.class.getName(), ""});
        MobileAds.setMediation("tellalin-banner", new String[]{FakeBanner.class.getName(), ""});
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TellalinAds.Interstitial.InterstitialDelegate.class, TellalinAds.VideoAd.VideoAdDelegate.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + Arrays.asList(args));
                    return null;
                });
        TellalinAds.Interstitial.setDelegate((TellalinAds.Interstitial.InterstitialDelegate) delegate);
        TellalinAds.VideoAd.setDelegate((TellalinAds.VideoAd.VideoAdDelegate) delegate);
        TellalinAds.setTellalinConfig("app", "key", activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialIsCachedAndShown() {
        TellalinAds.Interstitial.cacheNonRewarded("Default");
        idle();
        TellalinAds.Interstitial.showNonRewarded("Default");
        idle();
        assertEquals(Arrays.asList("interstitialCachingCompleted[Default, false, 0.0]",
                "interstitialDisplayed[Default, false]", "interstitialClicked[Default, false]",
                "interstitialClosed[Default, false]"), events);
    }

    @Test
    public void rewardedVideoIsCachedAndShownWithTheAmount() {
        TellalinAds.VideoAd.cacheRewarded("Default");
        idle();
        TellalinAds.VideoAd.showRewarded("Default");
        idle();
        assertEquals(Arrays.asList("videoAdCachingCompleted[Default, true, 0.1]",
                "videoAdDisplayed[Default, true]", "videoAdCompleted[Default, true]",
                "videoAdGratified[Default, true, 0.1]", "videoAdClosed[Default, true]"), events);
    }

    @Test
    public void bannerIsLoadedIntoItsContainerAndDestroyed() {
        FakeBanner.destroyed = false;
        FrameLayout container = new FrameLayout(activity);
        TellalinAds.Banner.load(container, new Callbacks$WithSuccessAndFailure<AdCampaign, String>() {
            @Override
            public void onSuccess(AdCampaign campaign) {
                events.add("banner loaded");
            }

            @Override
            public void onFailure(String error) {
                events.add("banner failed " + error);
            }
        });
        idle();
        assertEquals(Collections.singletonList("banner loaded"), events);
        assertEquals(1, container.getChildCount());
        TellalinAds.Banner.destroy();
        assertEquals(0, container.getChildCount());
        assertTrue(FakeBanner.destroyed);
    }

    @Test
    public void failuresReachTheDelegate() {
        MobileAds.setMediation("tellalin-interstitial", new String[]{FakeInterstitial.class.getName(), "no fill"});
        TellalinAds.Interstitial.cacheNonRewarded("Default");
        idle();
        TellalinAds.Interstitial.showNonRewarded("Default");
        TellalinAds.networkCustomData.remove("VideoAdUnitId");
        TellalinAds.VideoAd.cacheNonRewarded("Menu");
        assertEquals(Arrays.asList("interstitialCachingFailed[Default, false, AdMob error 3]",
                "interstitialFailedToShow[Default, false, No ad cached]",
                "videoAdCachingFailed[Menu, false, No video ad unit id]"), events);
    }

    @Test
    public void aTimedOutCacheIsNotReportedButStaysCached() {
        MobileAds.setMediation("tellalin-interstitial", new String[]{FakeInterstitial.class.getName(), "fill later"});
        TellalinIntAdMobNetwork network = new TellalinIntAdMobNetwork();
        network.initNetwork(activity, new AdNetworkInfo(TellalinAds.networkCustomData));
        AdConfig config = config(AdFormat.INTERSTITIAL, false);
        network.cacheAd(config, new Callbacks$WithSuccessAndFailure<Double, String>() {
            @Override
            public void onSuccess(Double price) {
                events.add("cached");
            }

            @Override
            public void onFailure(String error) {
                events.add("failed");
            }
        });
        network.notifyCachingTimeout(config);
        idle();
        assertEquals(Collections.emptyList(), events);
        assertTrue(network.isAdCached(config));
    }

    @Test
    public void initNeedsAnActivityAndCustomDataAndUninitialisedCallsFail() throws Exception {
        TellalinIntAdMobNetwork network = new TellalinIntAdMobNetwork();
        network.initNetwork(activity.getApplicationContext(), new AdNetworkInfo(new HashMap<String, String>()));
        assertFalse(network.isInitialised());
        final AdConfig config = config(AdFormat.VIDEO, true);
        assertFalse(network.isAdCached(config));
        final Callbacks$WithSuccessAndFailure<Double, String> result = new Callbacks$WithSuccessAndFailure<Double, String>() {
            @Override
            public void onSuccess(Double price) {
                events.add("cached");
            }

            @Override
            public void onFailure(String error) {
                events.add(error);
            }
        };
        network.cacheAd(config, result);
        // the SDK may call from its own thread, so nothing is left to fail on the UI thread
        final TellalinIntAdMobNetwork withoutCustomData = new TellalinIntAdMobNetwork();
        withoutCustomData.initNetwork(activity, new AdNetworkInfo(null));
        Thread sdkThread = new Thread(() -> withoutCustomData.cacheAd(config, result));
        sdkThread.start();
        sdkThread.join();
        idle();
        assertEquals(Arrays.asList("Failed to cache ad", "Failed to cache ad"), events);
    }

    @Test
    public void supportsAllButInFeedBrandingAndRewardedInterstitials() {
        TellalinIntAdMobNetwork network = new TellalinIntAdMobNetwork();
        AdConfig inFeed = config(AdFormat.VIDEO, false);
        inFeed.outStreamVideoType = OutStreamVideoType.IN_FEED;
        assertFalse(network.supportsAdConfig(inFeed));
        assertFalse(network.supportsAdConfig(config(AdFormat.BRANDING, false)));
        assertFalse(network.supportsAdConfig(config(AdFormat.INTERSTITIAL, true)));
        assertTrue(network.supportsAdConfig(config(AdFormat.INTERSTITIAL, false)));
        assertTrue(network.supportsAdConfig(config(AdFormat.VIDEO, true)));
        assertTrue(network.supportsAdConfig(config(AdFormat.BANNER, false)));
    }

    private static AdConfig config(AdFormat format, boolean rewarded) {
        AdConfig config = new AdConfig();
        config.adFormat = format;
        config.isRewarded = rewarded;
        return config;
    }

    /** An ad network behind AdMob: fills unless told "no fill", at once or after a post. */
    public static class FakeInterstitial implements CustomEventInterstitial {
        private CustomEventInterstitialListener listener;

        @Override
        public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String serverParameter,
                                          MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
            this.listener = listener;
            if ("no fill".equals(serverParameter)) {
                listener.onAdFailedToLoad(3);
            } else if ("fill later".equals(serverParameter)) {
                new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
            } else {
                listener.onAdLoaded();
            }
        }

        @Override
        public void showInterstitial() {
            listener.onAdOpened();
            listener.onAdClicked();
            listener.onAdClosed();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    }

    public static class FakeVideo implements MediationRewardedVideoAdAdapter {
        private MediationRewardedVideoAdListener listener;

        @Override
        public void initialize(Context context, MediationAdRequest mediationAdRequest, String userId,
                               MediationRewardedVideoAdListener listener, Bundle serverParameters, Bundle networkExtras) {
            this.listener = listener;
            listener.onInitializationSucceeded(this);
        }

        @Override
        public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle networkExtras) {
            listener.onAdLoaded(this);
        }

        @Override
        public void showVideo() {
            listener.onAdOpened(this);
            listener.onVideoStarted(this);
            listener.onVideoCompleted(this);
            listener.onRewarded(this, new RewardItem() {
                @Override
                public String getType() {
                    return "coins";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            listener.onAdClosed(this);
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    }

    public static class FakeBanner implements CustomEventBanner {
        static boolean destroyed;

        @Override
        public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize,
                                    MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
            listener.onAdLoaded(new View(context));
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    }
}
