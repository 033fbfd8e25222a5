package com.nordedex.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nordedex.admobnsdk.AdEvents;
import com.selnevan.epiccricket.R;

import in.co.cc.nsdk.modules.house_ads.HouseAdsData;
import in.co.cc.nsdk.utils.AppConfigUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoPubInterstitialManagerTest {

    @Test
    public void showsAHouseAdUntilTheRetriedLoadSucceedsThenReloadsAfterClose() throws InterruptedException {
        AdEvents game = new AdEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HouseAdsData houseAds = new HouseAdsData();
        houseAds.enable = true;
        AppConfigUtil.processHouseAds(houseAds);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MoPubInterstitialManager manager = MoPubInterstitialManager.getInstance();
        manager.setInterstitialCallback(game);
        manager.loadMoPubInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showInterstitialAd();
        Dialog houseAd = ShadowDialog.getLatestDialog();
        assertNotNull(houseAd.findViewById(R.id.mainImage));
        houseAd.findViewById(R.id.button_close).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showInterstitialAd();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("failed", "shown", "dismissed", "loaded", "shown", "dismissed", "loaded"), game.events);
    }
}
