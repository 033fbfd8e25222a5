package com.google.ads.mediation.mobvista.interstitialvideoanativedapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.google.ads.mediation.HostEvents;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.FunnelEvents;
import com.nordedex.admobnsdk.NSDKAdMob;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MintegralCustomEventInterstitialVideoNativeTest {

    @Test
    public void interstitialVideoRelaysEachEventAfterANetworkWithoutKey() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        HostEvents app = new HostEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String adapter = MintegralCustomEventInterstitialVideoNative.class.getName();
        MobileAds.setMediation("mintegral-interstitial", new String[]{adapter, "{\"appId\":\"92762\",\"unitId\":\"21310\"}"},
                new String[]{adapter, "{\"appId\":\"92762\",\"appKey\":\"936dcbdd57fe235fd7cf61c2e93da3c4\",\"unitId\":\"21310\"}"});
        NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial = 0;
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("mintegral-interstitial");
        ad.setAdListener(app);
        ad.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(android.R.id.text1).performClick();
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "opened", "clicked", "closed"), app.events);
        assertEquals("fail to initialize", funnel.await("mobvista", "fail to initialize").getString("action"));
        assertEquals("2", funnel.await("mobvista", "closed").getString("admob_priority"));
    }
}
