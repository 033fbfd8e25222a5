package com.nordedex.admobnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnevan.epiccricket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSDKApplicationTest {

    @Test
    public void adStartKeepsTheAdUnitsAndStartsTheAds() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof NSDKApplication);
        assertEquals(app.getString(R.string.banner_ad_unit_id), NSDKApplication.bannerId);
        assertEquals(app.getString(R.string.interstitial_ad_unit_id), NSDKApplication.interstitialId);
        assertEquals(app.getString(R.string.rewarded_video_ad_unit_id), NSDKApplication.rewardedVideoId);
        assertTrue(System.currentTimeMillis() - NSDKAdMob.AdMobMediation.admob_init_time < 60000);
    }
}
