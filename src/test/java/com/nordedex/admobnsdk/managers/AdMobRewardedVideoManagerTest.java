package com.nordedex.admobnsdk.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.mediation.startapp.StartAppRewardedVideo;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.AdEvents;
import com.nordedex.admobnsdk.NSDKApplication;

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
public class AdMobRewardedVideoManagerTest {
    private final AdEvents game = new AdEvents();
    private Activity activity;
    private AdMobRewardedVideoManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation(NSDKApplication.rewardedVideoId,
                new String[]{StartAppRewardedVideo.class.getName(), "{\"startapp_enable\":true,\"appId\":\"205\"}"});
        AdMobRewardedVideoManager.sInstance = null;
        manager = AdMobRewardedVideoManager.getInstance();
        manager.setVideoCallback(game);
    }

    @Test
    public void loadsShowsRewardsOnceAndReloadsAfterClose() {
        manager.loadAdMobRV(activity);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showRVAd();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "clicked", "started", "rewarded", "closed", "loaded"), game.events);
    }

    @Test
    public void reloadsAfterEachFailureWaitingLongerEachTime() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        manager.loadAdMobRV(activity);
        looper.runOneTask();
        assertEquals(SystemClock.uptimeMillis() + 1000, looper.getNextScheduledTaskTime().toMillis());
        looper.runOneTask();
        looper.runOneTask();
        assertEquals(SystemClock.uptimeMillis() + 2000, looper.getNextScheduledTaskTime().toMillis());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        looper.idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("failed", "failed", "loaded"), game.events);
    }
}
