package com.google.ads.mediation.tellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.HostEvents;
import com.google.ads.mediation.startapp.StartAppRewardedVideo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nordedex.admobnsdk.FunnelEvents;
import com.tellalin.TellalinAds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TellalinCustomRewardedVideoTest {

    @Test
    public void rewardedVideoOfTheTellalinSdkRelaysItsEventsAndReward() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        HostEvents app = new HostEvents();
        TellalinAds.networkCustomData.clear();
        TellalinAds.networkCustomData.put("VideoAdUnitId", "tellalin-own-video");
        TellalinAds.networkCustomData.put("amount", "5");
        MobileAds.setMediation("tellalin-own-video", new String[]{StartAppRewardedVideo.class.getName(), "{\"startapp_enable\":true,\"appId\":\"205\"}"});
        MobileAds.setMediation("tellalin-video", new String[]{TellalinCustomRewardedVideo.class.getName(),
                "{\"TELLALIN_APP_ID\":\"5c4a\",\"TELLALIN_SEC_KEY\":\"d2f1\",\"TELLALIN_REWARD_NAME\":\"coins\",\"TELLALIN_DEBUG\":false}"});
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(Robolectric.buildActivity(Activity.class).setup().get());
        video.setRewardedVideoAdListener(app);
        video.loadAd("tellalin-video", new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        video.show();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "opened", "started", "rewarded:coins:5", "closed"), app.events);
        assertTrue(Long.parseLong(funnel.await("tellalin", "closed").getString("ad_time")) < 60);
    }
}
