/*
 * Loads and shows MoPub rewarded videos through a singleton that also acts as the SDK's
 * rewarded-video listener. loadMoPubRV logs a funnel event, then stores the Activity and ad unit
 * id, requests a load and registers this object as listener. The callbacks keep isMoPubRVLoaded
 * current and forward each event to the VideoCallback. A load failure, a playback error or a close
 * each schedules a reload three seconds later on the main looper, and each treats
 * request_cycle_count_video differently. showRVAd uses the ad unit id stored by the last load, so
 * a load must come first. The lifecycle methods pass Activity events on to MoPub.
 */
package com.nordedex.mopub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.nordedex.admobnsdk.NSDKApplication;
import com.nordedex.mopub.NSDKMoPub.MoPubMediation;
import com.nordedex.mopub.mediation.VideoCallback;
import com.nordedex.admobnsdk.utils.NSDKUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * MoPubRewardedVideoManager for handling video loading
 */

public class MoPubRewardedVideoManager implements MoPubRewardedVideoListener {

    VideoCallback videoCallback;
    private static MoPubRewardedVideoManager sInstance = null;
    private Activity mRVideoActivity;
    /**
     * Null until the first loadMoPubRV; showRVAd passes whatever value it holds to the SDK.
     */
    private String strAdUnitId;
    private boolean isMoPubRVLoaded = false;
    /**
     * Post-incremented per load, retries included; the first funnel event reports 1.
     */
    private int unique_request_count_video = 1;

    public static MoPubRewardedVideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new MoPubRewardedVideoManager();
        }
        return sInstance;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    // ---------------------------------- REWARDED-VIDEO -----------------------------------
    public void loadMoPubRV(final Activity rvActivity) {
        // Reset to -1 on every load, including the automatic reloads scheduled by the callbacks
        // below.
        NSDKMoPub.MoPubMediation.moPub_calling_priority_video = -1;
        /**
         * Funnel Event Log
         */
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "unique_request");
        map.put("ad_type", "video");
        String action_time = null;
        try {
            // Whole seconds since MoPub init: 7,900 ms gives "7". On an exception the value stays
            // null and is stored as null.
            action_time = (System.currentTimeMillis() - MoPubMediation.mopub_init_time) / 1000 + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("action_time", action_time);
        map.put("unique_request_count", unique_request_count_video++ + "");
        map.put("spot_index", MoPubMediation.spot_index_video + "");
        NSDKMoPub.logFunnelEvent(map);

        // load mopub rvvideo Ad
        sInstance.mRVideoActivity = rvActivity;
        // Cleared before the request, so isVideoAvailable stays false until
        // onRewardedVideoLoadSuccess fires for this load.
        sInstance.isMoPubRVLoaded = false;
        final String rewardVideoAdUnitID = NSDKApplication.rewardedVideoId;
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Loading MoPubRewardVideo... adUnitId :" + rewardVideoAdUnitID);

        strAdUnitId = rewardVideoAdUnitID;

        NSDKUtils.log("e", "^^^^^^^^^^^^^^ loading video - " + rewardVideoAdUnitID);
        MoPubRewardedVideos.loadRewardedVideo(rewardVideoAdUnitID);
        // Registered on every load; the listener is always this singleton, so every SDK event
        // arrives at the methods below.
        MoPubRewardedVideos.setRewardedVideoListener(this);
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video loaded ^^^^^^^^^^^^^^^^^^");
        // showRVAd does not consult this flag; isVideoAvailable is the only reader besides the
        // callbacks themselves.
        sInstance.isMoPubRVLoaded = true;

        // set success callback
        if (videoCallback != null) {
            videoCallback.onVideoLoaded();
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video fail to load" + ": adUnitId = [" + adUnitId + "], errorCode = [" + errorCode + "]");
        sInstance.isMoPubRVLoaded = false;

        /* retry to load for new Ad */

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Sleeps off the UI thread, then reloads on the main thread. Each
                    // failure adds one to request_cycle_count_video.
                    Thread.sleep(3000L); // 3 sec timer - No Ad => switch to new ad call(it may have ad available) or may be the same old [no ad]
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            // Each failure adds one here (1, 2, 3…); a close resets it to 1, and a
                            // playback error leaves it unchanged.
                            MoPubMediation.request_cycle_count_video++;
                            MoPubMediation.loaded_network_video = null;
                            sInstance.loadMoPubRV(sInstance.mRVideoActivity);
                        }
                    });
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        }).start();

        // set fail to load callback
        if (videoCallback != null) {
            // Fires at once, before the three-second retry runs.
            videoCallback.onVideoFailToLoad();
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video started" + " : adUnitId = [" + adUnitId + "]");

        // set start callback
        if (videoCallback != null) {
            videoCallback.onVideoStarted();
        }
    }

    /**
     * This method is invoked when the video ad fails during playback.
     *
     * @param adUnitId  The Ad Unit Id for the RewardedVideo.
     * @param errorCode The error code which indicated the type of error that occurred during
     *                  the video playback.
     */
    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video playback error.");
        // This reload keeps request_cycle_count_video as it is, unlike the failure path, which
        // increments it, and the close path, which resets it.
        sInstance.isMoPubRVLoaded = false;

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000L);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            MoPubMediation.loaded_network_video = null;
                            sInstance.loadMoPubRV(sInstance.mRVideoActivity);
                        }
                    });
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        }).start();

        // set playback error callback
        if (videoCallback != null) {
            videoCallback.onVideoPlaybackError();
        }
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video clicked.");
        // set click callback
        if (videoCallback != null) {
            videoCallback.onVideoClicked();
        }
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video closed" + " : adUnitId = [" + adUnitId + "]");
        sInstance.isMoPubRVLoaded = false;

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000L); // request new video after some time of closing the current one.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            // A closed video starts a new request cycle, so a count of 3 left by
                            // failures returns to 1.
                            MoPubMediation.request_cycle_count_video = 1;
                            MoPubMediation.loaded_network_video = null;
                            sInstance.loadMoPubRV(sInstance.mRVideoActivity);
                        }
                    });
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        }).start();

        // set close callback
        if (videoCallback != null) {
            videoCallback.onVideoClosed();
        }
    }

    // When rewarded video completes successfully
    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        NSDKUtils.log("e", "^^^^^^^^^^^^^^ Rewarded video completed" + " : adUnitIds = [" + adUnitIds + "], reward = [" + reward + "]");
        // Completion clears the flag but schedules no reload itself; only failure, playback error
        // and close trigger one.
        sInstance.isMoPubRVLoaded = false;

        // set completion callback
        if (videoCallback != null) {
            videoCallback.onVideoCompleted();
        }
    }

    public boolean isVideoAvailable() {
        return sInstance.isMoPubRVLoaded;
    }

    public void showRVAd() {
        // Counted on every show call; the next load's funnel event reports it.
        MoPubMediation.spot_index_video++;
        NSDKUtils.log("e", "showing video - " + strAdUnitId);
        // Whether a video is loaded is not checked here, so the caller must check
        // isVideoAvailable.
        MoPubRewardedVideos.showRewardedVideo(strAdUnitId);
    }

    /**
     * These lifecycle forwards call the MoPub SDK directly. Only onDestroy touches this manager's
     * state, dropping the stored Activity when it is the one being destroyed.
     */
    public void onPause(Activity activity) {
        MoPub.onPause(activity);
    }

    public void onResume(Activity activity) {
        MoPub.onResume(activity);
    }

    public void onStop(Activity activity) {
        MoPub.onStop(activity);
    }

    public void onBackPressed(Activity activity) {
        MoPub.onBackPressed(activity);
    }

    public void onDestroy(Activity activity) {
        // The stored Activity is dropped only if it is the one being destroyed; another Activity's
        // destruction leaves it in place.
        if (mRVideoActivity == activity) {
            mRVideoActivity = null;
        }
        MoPub.onDestroy(activity);
    }

    public void onStart(Activity activity) {
        MoPub.onStart(activity);
    }

    public void onRestart(Activity activity) {
        MoPub.onRestart(activity);
    }
}
