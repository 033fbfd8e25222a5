/*
 * Keeps one shared rewarded video for the app, loads it, shows it on request and passes its events
 * to a VideoCallback. getInstance creates the instance. loadAdMobRV records the activity, fetches
 * the SDK's rewarded-video object once and reuses it, attaches a fresh listener and requests an
 * ad. The listener sets the loaded flag on success, retries after a failure with a growing delay,
 * and requests the next video when one closes. showRVAd plays the video only when the local flag
 * and the SDK agree, while the lifecycle methods pass pause, resume and destroy on to the SDK.
 */
package com.nordedex.admobnsdk.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.NSDKApplication;
import com.nordedex.admobnsdk.mediation.VideoCallback;
import com.nordedex.admobnsdk.utils.NSDKUtils;

public class AdMobRewardedVideoManager {

    @SuppressLint("StaticFieldLeak")
    static AdMobRewardedVideoManager sInstance = null;
    /**
     * Fetched from MobileAds on the first load and kept afterwards; each later load only swaps its
     * listener.
     */
    private RewardedVideoAd mRewardedVideoAd;

    // A failed load is requested again after reloadDelayMs, which doubles with each failure in a
    // row up to MAX_RELOAD_DELAY_MS and starts over once a video loads.
    static final long FIRST_RELOAD_DELAY_MS = 1000;
    static final long MAX_RELOAD_DELAY_MS = 64000;
    long reloadDelayMs = FIRST_RELOAD_DELAY_MS;

    /**
     * Set only by onRewardedVideoAdLoaded. Cleared on each load, failure, close, reward and
     * completion, and by showRVAd just before playing, so a second showRVAd during one video does
     * nothing.
     */
    boolean isAdMobRVLoaded = false;
    /**
     * The activity of the latest load; retries and the reload after a close reuse it, and showRVAd
     * reads SharedPreferences through it.
     */
    Activity mRVideoActivity;
    VideoCallback videoCallback;
    /**
     * The ad unit id of the latest load, used only in log messages.
     */
    String strAdUnitId;

    public static AdMobRewardedVideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdMobRewardedVideoManager();
        }
        return sInstance;
    }

    public void setVideoCallback(VideoCallback callback) {
        // The listener reads this field when each event fires, so whichever callback is set at
        // that moment gets the event.
        sInstance.videoCallback = callback;
    }

    /**
     * Each call replaces the listener on the same SDK object and requests
     * NSDKApplication.rewardedVideoId as read at call time.
     */
    public void loadAdMobRV(Activity currentActivity) {
        sInstance.mRVideoActivity = currentActivity;
        sInstance.isAdMobRVLoaded = false;
        // Each load starts a new mediation call; the adapters count their priority from here.
        NSDKAdMob.AdMobMediation.admob_calling_priority_video = 0;
        String adUnitId = NSDKApplication.rewardedVideoId;
        strAdUnitId = adUnitId;
        NSDKUtils.log("e", "^^^^^^^^^^^^ AdMobRewardedVideoManager :: Loading AdMobRewardVideo... adUnitId :" + adUnitId);

        if (sInstance.mRewardedVideoAd == null) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(currentActivity);
        }

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video loaded ^^^^^^^^^^^^^^^^^^");
                sInstance.isAdMobRVLoaded = true;
                sInstance.reloadDelayMs = FIRST_RELOAD_DELAY_MS;
                if (videoCallback != null)
                    videoCallback.onVideoLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Opening is reported as onVideoClicked, and so is leaving the app, so one show
                // can deliver onVideoClicked twice.
                NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video clicked.");
                if (videoCallback != null)
                    videoCallback.onVideoClicked();
            }

            @Override
            public void onRewardedVideoStarted() {
                NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video started : adUnitId = [" + strAdUnitId + "]");
                if (videoCallback != null)
                    videoCallback.onVideoStarted();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video closed : adUnitId = [" + strAdUnitId + "]");
                sInstance.isAdMobRVLoaded = false;
                try {
                    sInstance.mRVideoActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The next video is requested through the last activity's UI thread
                            // before onVideoClosed is reported; isVideoAvailable stays false until
                            // that request loads.
                            sInstance.loadAdMobRV(sInstance.mRVideoActivity);
                        }
                    });
                    if (videoCallback != null)
                        videoCallback.onVideoClosed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // onVideoCompleted is the game's reward, so only onRewarded reports it.
            @Override
            public void onRewarded(final RewardItem rewardItem) {
                try {
                    NSDKUtils.log("e", "^^^^^^^^^^^^^^ onRewarded called :: Reward Type - " + rewardItem.getType() + " & Reward Amount - " + rewardItem.getAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing here makes isVideoAvailable false from the reward onward, ahead of the
                // close event.
                sInstance.isAdMobRVLoaded = false;
                if (videoCallback != null)
                    videoCallback.onVideoCompleted();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                NSDKUtils.log("e", "^^^^^^^^^^^^^^ onRewardedVideoAdLeftApplication called :: Interstitial clicked or opens another app.");
                if (videoCallback != null)
                    videoCallback.onVideoClicked();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                try {
                    NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video fail to load: adUnitId = [" + strAdUnitId + "], errorCode = [" + errorCode + "]");
                    sInstance.isAdMobRVLoaded = false;
                    // The inner catch covers scheduling the retry and the callback; the outer one
                    // covers the log line as well.
                    try {
                        // A failed load queues one more load on the UI thread with the last
                        // activity after the reload delay, then reports the failure.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sInstance.loadAdMobRV(sInstance.mRVideoActivity);
                            }
                        }, sInstance.reloadDelayMs);
                        // Same capped doubling as the interstitial: waits of 1000, 2000, 4000 ms
                        // and so on, held at 64000 ms from the seventh failure in a row until a
                        // load succeeds.
                        sInstance.reloadDelayMs = Math.min(sInstance.reloadDelayMs * 2, MAX_RELOAD_DELAY_MS);
                        if (videoCallback != null)
                            videoCallback.onVideoFailToLoad();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onRewardedVideoCompleted() {
                NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video completed : adUnitIds = [" + strAdUnitId + "]");
                // Completion only clears the flag and sends no callback; the caller learns of the
                // reward through onRewarded.
                sInstance.isAdMobRVLoaded = false;
            }
        });

        mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public boolean isVideoAvailable() {
        // Reports only the local flag; showRVAd also asks the SDK's isLoaded(), and on a mismatch
        // it reloads instead of playing.
        return sInstance.isAdMobRVLoaded;
    }

    public void showRVAd() {
        // Each show is a new spot; its events carry the spot's index and name.
        NSDKAdMob.AdMobMediation.spot_index_video++;
        NSDKAdMob.AdMobMediation.SPOT_NAME = "video";
        if (sInstance.mRewardedVideoAd != null && sInstance.isAdMobRVLoaded) {
            // If our flag is set but the SDK reports not loaded, nothing is shown; the flag is
            // cleared and a new load is requested. There is no house-ad fallback.
            if (mRewardedVideoAd.isLoaded()) {
                NSDKUtils.log("e", "AdMobRewardedVideoManager :: showing Video Ad - AdUnit- " + strAdUnitId);

                // count every ad shown
                long totalAdsRetentionOfSave = sInstance.mRVideoActivity.getSharedPreferences("TOTAL_ADS_RETENTION_PREFS", Context.MODE_PRIVATE).getLong("NO_OF_ADS_RETENTION", 0);
                totalAdsRetentionOfSave = totalAdsRetentionOfSave + 1;
                SharedPreferences.Editor editor = sInstance.mRVideoActivity.getSharedPreferences("TOTAL_ADS_RETENTION_PREFS", Context.MODE_PRIVATE).edit();
                editor.putLong("NO_OF_ADS_RETENTION", totalAdsRetentionOfSave);
                editor.apply();

                // Cleared before show() so isVideoAvailable turns false at once rather than
                // waiting for the SDK's events.
                sInstance.isAdMobRVLoaded = false;
                sInstance.mRewardedVideoAd.show();
            } else {
                NSDKUtils.log("e", "AdMobRewardedVideoManager :: showRVAd() :: ad no longer loaded, reloading - AdUnit- " + strAdUnitId);
                sInstance.isAdMobRVLoaded = false;
                sInstance.loadAdMobRV(sInstance.mRVideoActivity);
            }
        } else
            NSDKUtils.log("e", "AdMobRewardedVideoManager :: showRVAd() :: sInstance.mRewardedVideoAd is null or isAdMobRVLoaded ::" + sInstance.isAdMobRVLoaded);
    }

    public void onPause(Activity currentActivity) {
        // Passes the host activity's pause to the SDK object. Nothing happens before the first
        // load has created that object, and any exception is printed rather than thrown; onResume
        // works the same way.
        try {
            if (sInstance.mRewardedVideoAd != null) {
                mRewardedVideoAd.pause(currentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity currentActivity) {
        try {
            if (sInstance.mRewardedVideoAd != null) {
                mRewardedVideoAd.resume(currentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(Activity currentActivity) {
        // Nothing happens before the first load has set mRewardedVideoAd; the field and the loaded
        // flag keep their values after the destroy call.
        if (sInstance.mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(currentActivity);
        }
    }
}
