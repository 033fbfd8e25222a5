package com.google.ads.mediation.zapr;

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
public class ZaprRVAdapterTest {

    @Test
    public void rewardedVideoRelaysEachEventAndTheServersReward() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        HostEvents app = new HostEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation("zapr-video", new String[]{ZaprRVAdapter.class.getName(),
                "{\"zapr_sdk\":false,\"adUnitId\":\"zapr-unit-3\",\"rewardName\":\"coins\",\"rewardAmount\":5}"});
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);
        video.setRewardedVideoAdListener(app);
        video.loadAd("zapr-video", new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        video.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "started", "rewarded:coins:5", "closed"), app.events);
        assertTrue(Long.parseLong(funnel.await("zaprads", "closed").getString("ad_time")) < 60);
    }
}
