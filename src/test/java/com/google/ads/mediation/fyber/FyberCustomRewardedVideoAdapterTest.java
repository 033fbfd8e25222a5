package com.google.ads.mediation.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.ads.mediation.HostEvents;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nordedex.admobnsdk.FunnelEvents;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FyberCustomRewardedVideoAdapterTest {
    private final HostEvents app = new HostEvents();
    private Activity activity;
    private RewardedVideoAd video;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation("fyber-video", new String[]{FyberCustomRewardedVideoAdapter.class.getName(),
                "{\"spotID\":\"150942\",\"appID\":\"102960\",\"keywords\":\"cricket\"}"});
        video = MobileAds.getRewardedVideoAdInstance(activity);
        video.setRewardedVideoAdListener(app);
        video.loadAd("fyber-video", new AdRequest.Builder().build());
    }

    @Test
    public void rewardedVideoRelaysEachEventAndRewardsOnce() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        shadowOf(Looper.getMainLooper()).idle();
        video.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(android.R.id.text1).performClick();
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "opened", "started", "rewarded::1", "left", "closed"), app.events);
        assertTrue(Long.parseLong(funnel.await("fyber", "closed").getString("ad_time")) < 60);
    }

    @Test
    public void connectionErrorIsANetworkErrorForTheHost() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("failed:" + AdRequest.ERROR_CODE_NETWORK_ERROR), app.events);
    }
}
