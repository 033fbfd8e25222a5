package com.google.ads.mediation.zapr;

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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.FunnelEvents;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZaprInterstitialAdapterTest {
    private final HostEvents app = new HostEvents();
    private Activity activity;
    private InterstitialAd ad;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation("zapr-interstitial",
                new String[]{ZaprInterstitialAdapter.class.getName(), "{\"zapr_sdk\":false,\"adUnitId\":\"zapr-unit-2\"}"});
        ad = new InterstitialAd(activity);
        ad.setAdUnitId("zapr-interstitial");
        ad.setAdListener(app);
        ad.loadAd(new AdRequest.Builder().build());
    }

    @Test
    public void interstitialRelaysEachEventToTheHost() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(android.R.id.text1).performClick();
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "opened", "clicked", "closed"), app.events);
        assertTrue(Long.parseLong(funnel.await("zaprads", "closed").getString("ad_time")) < 60);
    }

    @Test
    public void networkErrorOfZaprIsANetworkErrorForTheHost() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("failed:" + AdRequest.ERROR_CODE_NETWORK_ERROR), app.events);
    }
}
