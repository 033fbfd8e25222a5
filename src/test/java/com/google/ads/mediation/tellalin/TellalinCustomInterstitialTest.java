package com.google.ads.mediation.tellalin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.HostEvents;
import com.google.ads.mediation.startapp.StartAppCustomEvent;
import com.google.ads.mediation.startapp.StartAppRewardedVideo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.FunnelEvents;
import com.tellalin.TellalinAds;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TellalinCustomInterstitialTest {
    private static final String STARTAPP = "{\"startapp_enable\":true,\"appId\":\"205\"}";
    private final HostEvents app = new HostEvents();

    @Before
    public void setUp() {
        TellalinAds.networkCustomData.clear();
        MobileAds.setMediation("tellalin-interstitial", new String[]{TellalinCustomInterstitial.class.getName(),
                "{\"TELLALIN_APP_ID\":\"5c4a\",\"TELLALIN_SEC_KEY\":\"d2f1\",\"TELLALIN_DEBUG\":false}"});
        MobileAds.setMediation("tellalin-own-video", new String[]{StartAppRewardedVideo.class.getName(), STARTAPP});
        MobileAds.setMediation("tellalin-own-interstitial", new String[]{StartAppCustomEvent.class.getName(), STARTAPP});
    }

    @Test
    public void videoOfTheTellalinSdkRelaysItsEventsToTheHost() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        TellalinAds.networkCustomData.put("VideoAdUnitId", "tellalin-own-video");
        showAndClose();

        assertEquals(Arrays.asList("loaded", "opened", "closed"), app.events);
        assertEquals("video", funnel.await("tellalin", "show_interstitial").getString("error_msg"));
    }

    @Test
    public void interstitialStandsInWhenNoVideoCaches() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        TellalinAds.networkCustomData.put("InterstitialAdUnitId", "tellalin-own-interstitial");
        showAndClose();

        assertEquals(Arrays.asList("loaded", "opened", "closed"), app.events);
        assertEquals("interstitial", funnel.await("tellalin", "show_interstitial").getString("error_msg"));
    }

    private void showAndClose() {
        InterstitialAd ad = new InterstitialAd(Robolectric.buildActivity(Activity.class).setup().get());
        ad.setAdUnitId("tellalin-interstitial");
        ad.setAdListener(app);
        ad.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
