package com.zalteza.zapr.bannersdk;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void aShownBannerIsRefreshedWhenItsTimeRunsOut() {
        activity.setContentView(banner);
        banner.loadAd();
        runFor(1);
        assertEquals(1, loads);

        runFor(ZaprBannerAd.REFRESH_MILLIS / 1000);

        assertEquals(2, loads);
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
