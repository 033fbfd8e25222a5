package com.google.ads.mediation.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.google.ads.mediation.HostEvents;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nordedex.admobnsdk.FunnelEvents;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAppRewardedVideoTest {

    @Test
    public void rewardedVideoRelaysEachEventAndTheReward() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        HostEvents app = new HostEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation("startapp-video",
                new String[]{StartAppRewardedVideo.class.getName(), "{\"startapp_enable\":true,\"appId\":\"205\"}"});
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);
        video.setRewardedVideoAdListener(app);
        video.loadAd("startapp-video", new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        video.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "opened", "started", "completed", "rewarded:startapp:1", "closed"), app.events);
        assertTrue(Long.parseLong(funnel.await("startapp", "closed").getString("ad_time")) < 60);
    }

    @Test
    public void twoVideosEachHearTheirOwnLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostEvents first = new HostEvents();
        HostEvents second = new HostEvents();
        for (HostEvents app : new HostEvents[]{first, second}) {
            String unit = app == first ? "startapp-first" : "startapp-second";
            MobileAds.setMediation(unit, new String[]{StartAppRewardedVideo.class.getName(), "{\"startapp_enable\":true,\"appId\":\"205\"}"});
            RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);
            video.setRewardedVideoAdListener(app);
            video.loadAd(unit, new AdRequest.Builder().build());
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded"), first.events);
        assertEquals(Arrays.asList("loaded"), second.events);
    }
}
