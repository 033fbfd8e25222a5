package com.nordedex.admobnsdk.managers.houseads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.nordedex.admobnsdk.AdEvents;
import com.nordedex.admobnsdk.FunnelEvents;
import com.selnevan.epiccricket.R;

import in.co.cc.nsdk.modules.house_ads.HouseAdsData;
import in.co.cc.nsdk.utils.AppConfigUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NzAdMobHouseAdsManagerTest {
    private final AdEvents game = new AdEvents();
    private final HouseAdsData config = new HouseAdsData();
    private Activity activity;
    private NzAdMobHouseAdsManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config.enable = true;
        AppConfigUtil.processHouseAds(config);
        install("com.selnevan.housead.one");
        NzAdMobHouseAdsManager.instance = null;
        manager = NzAdMobHouseAdsManager.getInstance();
        manager.init(activity, game);
    }

    @Test
    public void showsAnUninstalledGameAndClickOpensItsStorePage() throws InterruptedException {
        FunnelEvents funnel = new FunnelEvents();
        manager.showInterstitial("level_end");
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.mainImage);
        assertEquals(R.drawable.house_ad_two, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://play.google.com/store/apps/details?id=com.selnevan.housead.two&referrer=utm_source=H_Ads-epiccricket-house_ad_two",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("shown", "clicked"), game.events);
        assertEquals("level_end", funnel.await("H_Ads-epiccricket-house_ad_two", "started").getString("error_msg"));
        assertEquals("com.selnevan.housead.two", funnel.await("H_Ads-epiccricket-house_ad_two", "clicked").getString("error_msg"));
    }

    @Test
    public void closeButtonDismissesTheAdOnce() {
        manager.showInterstitial("level_end");
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.button_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown.isShowing());
        assertEquals(Arrays.asList("shown", "dismissed"), game.events);
    }

    @Test
    public void readyOnlyWithTheConfigFlagAndAnUninstalledGame() {
        assertTrue(manager.isInterstitialReady());
        config.enable = false;
        AppConfigUtil.processHouseAds(config);
        assertFalse(manager.isInterstitialReady());
        config.enable = true;
        AppConfigUtil.processHouseAds(config);
        install("com.selnevan.housead.two");
        manager.init(activity, game);
        assertFalse(manager.isInterstitialReady());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
