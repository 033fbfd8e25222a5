package com.google.ads.mediation.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.ads.mediation.HostEvents;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nordedex.admobnsdk.FunnelEvents;
import com.selnevan.epiccricket.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DfpCustomInterstitialTest {
    private final HostEvents app = new HostEvents();
    private Activity activity;
    private Dialog shown;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.selnevan.housead.one";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        MobileAds.setMediation("dfp-interstitial", new String[]{DfpCustomInterstitial.class.getName(),
                "{\"applicationID\":\"10104090\",\"adUnitID\":\"/6499/house\",\"gamePackages\":\"com.selnevan.housead.one;com.selnevan.housead.two\"}"});
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("dfp-interstitial");
        ad.setAdListener(app);
        ad.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        shown = ShadowDialog.getLatestDialog();
    }

    @Test
    public void templateAdOfAnUninstalledGameOpensItsStorePage() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        shown.findViewById(R.id.mainImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://play.google.com/store/apps/details?id=com.selnevan.housead.two",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("loaded", "clicked", "closed"), app.events);
        assertTrue(Long.parseLong(funnel.await("dfp_cp", "closed").getString("ad_time")) < 60);
    }

    @Test
    public void withEveryGameInstalledTheLoadFails() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.selnevan.housead.two";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        HostEvents next = new HostEvents();
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("dfp-interstitial");
        ad.setAdListener(next);
        ad.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("failed:3"), next.events);
    }

    @Test
    public void closeButtonClosesTheAdOnce() {
        shown.findViewById(R.id.button_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "closed"), app.events);
    }
}
