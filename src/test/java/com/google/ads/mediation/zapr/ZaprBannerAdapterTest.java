package com.google.ads.mediation.zapr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.HostEvents;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalteza.zapr.bannersdk.ZaprBannerAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZaprBannerAdapterTest {

    @Test
    public void bannerLoadsIntoTheHostViewAndRelaysClicks() {
        HostEvents app = new HostEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setMediation("zapr-banner", new String[]{ZaprBannerAdapter.class.getName(), "{\"zapr_sdk\":false,\"adUnitId\":\"zapr-unit-1\"}"});
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId("zapr-banner");
        banner.setAdListener(app);
        banner.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        ((ZaprBannerAd) banner.getChildAt(0)).performClick();

        assertEquals(Arrays.asList("loaded", "clicked"), app.events);
        banner.setAdUnitId("zapr-banner-without-unit");
        MobileAds.setMediation("zapr-banner-without-unit", new String[]{ZaprBannerAdapter.class.getName(), "{\"zapr_sdk\":false}"});
        banner.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed:" + AdRequest.ERROR_CODE_INTERNAL_ERROR, app.events.get(2));
    }
}
