package com.nordedex.admobnsdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.mediation.startapp.StartAppCustomEvent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.AdEvents;
import com.nordedex.admobnsdk.NSDKApplication;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobBannerManagerTest {
    private final AdEvents game = new AdEvents();
    private Activity activity;
    private AdMobBannerManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation(NSDKApplication.bannerId, new String[]{StartAppCustomEvent.class.getName(), "BannerMode.STANDARD"});
        AdMobBannerManager.sInstance = null;
        manager = AdMobBannerManager.getInstance();
        manager.setBannerCallback(game);
    }

    @Test
    public void loadsABannerOfEachSizeRelaysItsClickAndDestroysIt() {
        AdSize[] sizes = {AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD, AdSize.SMART_BANNER};
        for (int size = 0; size < sizes.length; size++) {
            manager.setBannerAdSize(size);
            manager.loadAdMobMediationBanner(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(sizes[size], manager.getmBannerAdView().getAdSize());
        }
        manager.loadAdMobMediationBanner(activity, 400, 60);
        shadowOf(Looper.getMainLooper()).idle();
        AdView banner = manager.getmBannerAdView();
        assertEquals("400x60", banner.getAdSize().toString());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        manager.onDestroy();

        assertEquals(7, game.count("shown"));
        assertEquals(7, game.count("loaded"));
        assertEquals(Arrays.asList("clicked", "clicked", "left"), game.events.subList(14, 17));
        assertNotSame(banner, manager.getmBannerAdView());
    }

    @Test
    public void failedBannerIsNotAvailable() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager.loadAdMobMediationBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("shown", "failed"), game.events);
        assertFalse(manager.isBannerAvailable());
    }
}
