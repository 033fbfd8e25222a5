package com.nordedex.admobnsdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.mediation.startapp.StartAppCustomEvent;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.AdEvents;
import com.nordedex.admobnsdk.NSDKApplication;
import com.selnevan.epiccricket.R;

import in.co.cc.nsdk.modules.house_ads.HouseAdsData;
import in.co.cc.nsdk.utils.AppConfigUtil;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialManagerTest {
    private final AdEvents game = new AdEvents();
    private Activity activity;
    private AdMobInterstitialManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation(NSDKApplication.interstitialId,
                new String[]{StartAppCustomEvent.class.getName(), "{\"startapp_enable\":true,\"appId\":\"205\"}"});
        AdMobInterstitialManager.sInstance = null;
        manager = AdMobInterstitialManager.getInstance();
        manager.setInterstitialCallback(game);
    }

    @Test
    public void loadsShowsAndReloadsAfterClose() {
        manager.loadAdMobMediationInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showInterstitialAd();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "shown", "dismissed", "loaded"), game.events);
    }

    @Test
    public void reloadsAfterEachFailureWaitingLongerEachTime() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        manager.loadAdMobMediationInterstitial(activity);
        looper.runOneTask();
        assertEquals(SystemClock.uptimeMillis() + 1000, looper.getNextScheduledTaskTime().toMillis());
        looper.runOneTask();
        looper.runOneTask();
        assertEquals(SystemClock.uptimeMillis() + 2000, looper.getNextScheduledTaskTime().toMillis());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        looper.idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("failed", "failed", "loaded"), game.events);
    }

    @Test
    public void showsHouseAdWhileNothingIsLoaded() {
        HouseAdsData houseAds = new HouseAdsData();
        houseAds.enable = true;
        AppConfigUtil.processHouseAds(houseAds);
        manager.loadAdMobMediationInterstitial(activity);
        manager.showInterstitialAd();

        Dialog houseAd = ShadowDialog.getLatestDialog();
        assertNotNull(houseAd.findViewById(R.id.mainImage));
        assertEquals(Arrays.asList("shown"), game.events);
        houseAds.enable = false;
        AppConfigUtil.processHouseAds(houseAds);
        manager.showInterstitialAd();
        assertSame(houseAd, ShadowDialog.getLatestDialog());
    }
}
