package com.google.ads.mediation.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.mediation.HostEvents;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.FunnelEvents;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAppCustomEventTest {
    private final HostEvents app = new HostEvents();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialRelaysEachEventToTheHost() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        MobileAds.setMediation("startapp-interstitial",
                new String[]{StartAppCustomEvent.class.getName(), "{\"startapp_enable\":true,\"appId\":\"205\"}"});
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("startapp-interstitial");
        ad.setAdListener(app);
        ad.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(android.R.id.text1).performClick();
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "opened", "clicked", "left", "closed"), app.events);
        assertTrue(Long.parseLong(funnel.await("startapp", "closed").getString("ad_time")) < 60);
    }

    @Test
    public void bannerTakesItsKindFromTheSizeOrTheServerParameter() {
        MobileAds.setMediation("startapp-banner", new String[]{StartAppCustomEvent.class.getName(), "BannerMode.THREED"});
        assertTrue(loadBanner(AdSize.MEDIUM_RECTANGLE) instanceof Mrec);
        assertTrue(loadBanner(AdSize.BANNER) instanceof Banner3D);

        assertEquals(Arrays.asList("loaded", "loaded"), app.events);
    }

    @Test
    public void failedInterstitialIsRelayedAsAnError() {
        MobileAds.setMediation("startapp-interstitial", new String[]{StartAppCustomEvent.class.getName(), "{\"startapp_enable\":false}"});
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("startapp-interstitial");
        ad.setAdListener(app);
        ad.loadAd(new AdRequest.Builder().build());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("failed:-1"), app.events);
    }

    private Object loadBanner(AdSize size) {
        AdView banner = new AdView(activity);
        banner.setAdSize(size);
        banner.setAdUnitId("startapp-banner");
        banner.setAdListener(app);
        banner.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }
}
