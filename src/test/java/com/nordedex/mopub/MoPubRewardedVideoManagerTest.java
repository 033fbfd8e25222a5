package com.nordedex.mopub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.nordedex.admobnsdk.AdEvents;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoPubRewardedVideoManagerTest {

    @Test
    public void playsInTheResumedActivityRewardsAndReloadsUntilTheActivityIsDestroyed() throws InterruptedException {
        AdEvents game = new AdEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoPubRewardedVideoManager manager = MoPubRewardedVideoManager.getInstance();
        manager.setVideoCallback(game);
        manager.onResume(activity);
        manager.loadMoPubRV(activity);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showRVAd();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog video = ShadowDialog.getLatestDialog();
        video.findViewById(android.R.id.text1).performClick();
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        manager.onDestroy(activity);
        manager.showRVAd();

        assertEquals(Arrays.asList("loaded", "started", "rewarded", "clicked", "closed", "loaded", "playbackError"), game.events);
    }
}
