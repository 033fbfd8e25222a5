package com.zalteza.zapr.bannersdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.zapr.ZaprBannerAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.AdEvents;
import com.nordedex.admobnsdk.NSDKApplication;
import com.nordedex.admobnsdk.managers.AdMobBannerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdRefreshTimerTest {
    private Activity activity;
    private ZaprBannerAd banner;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new ZaprBannerAd(activity);
        banner.setAdUnitId("banner-1");
        banner.setBannerAdEventListener(new ZaprBannerAdEventListener() {
            @Override
            public void onBannerAdLoaded() {
                loads++;
            }

            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onFailedToLoadBannerAd(int errorCode, String errorMessage) {
            }
        });
    }

    private static void runFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The game's banner, mediated to Zapr and shown, refreshes itself; the host shows it again. */
    @Test
    public void aShownBannerIsRefreshedWhenItsTimeRunsOut() {
        MobileAds.setMediation(NSDKApplication.bannerId, new String[]{ZaprBannerAdapter.class.getName(),
                "{\"zapr_sdk\":false,\"adUnitId\":\"zapr-unit-1\"}"});
        AdEvents game = new AdEvents();
        AdMobBannerManager manager = AdMobBannerManager.getInstance();
        manager.setBannerCallback(game);
        manager.setBannerAdSize(0);
        manager.loadAdMobMediationBanner(activity);
        AdView adView = manager.getmBannerAdView();
        activity.setContentView(adView);
        runFor(1);
        View shown = adView.getChildAt(0);
        assertEquals(1, game.count("loaded"));

        runFor(ZaprBannerAd.REFRESH_MILLIS / 1000);

        assertEquals(2, game.count("loaded"));
        assertSame(shown, adView.getChildAt(0));
        assertTrue(shown.isShown());
        adView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        adView.layout(0, 0, 480, adView.getMeasuredHeight());
        assertEquals(480, shown.getWidth());
    }

    @Test
    public void aHiddenBannerIsRefreshedOnlyWhenForced() {
        banner.loadAd();
        runFor(ZaprBannerAd.REFRESH_MILLIS / 1000 + 1);
        assertEquals(1, loads);

        new AdRefreshTimer(banner, 2000, 1000, true).start();
        runFor(3);

        assertEquals(2, loads);
    }
}
