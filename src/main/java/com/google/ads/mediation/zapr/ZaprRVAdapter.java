/*
 * Adapts AdMob's rewarded-video mediation interface to a ZaprVideoAd. initialize parses a JSON
 * "parameter" string from the server bundle, configures the video ad and reports success or
 * failure. loadAd then attaches the inner event listener and requests an ad, and showVideo plays
 * it only after onAdReady has set mIsAdReady. The inner listener turns video-ad events into
 * mediation callbacks, and into a ZaprReward that reads the reward name and amount captured during
 * initialize. Every stage passes through logEvent, which rebuilds the shared eventParams map with
 * timings and the static counters in NSDKAdMob.AdMobMediation, then sends a copy on a new thread.
 */
package com.google.ads.mediation.zapr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;
import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.basesdk.model.UserInfo;
import com.zalteza.zapr.datasdk.Zapr;
import com.zalteza.zapr.videosdk.ZaprVideoAd;
import com.zalteza.zapr.videosdk.ZaprVideoAdEventListener;
import com.zalteza.zapr.videosdk.net.VideoAdResponse;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects calls in the order initialize, loadAd, showVideo: loadAd does nothing and showVideo only
 * logs an error while mZaprVideoAd is still null.
 */
public class ZaprRVAdapter implements MediationRewardedVideoAdAdapter {

    /**
     * Keys looked up in the JSON object parsed from the server bundle's "parameter" string.
     */
    private static final String JSON_KEY_AD_UNIT_ID = "adUnitId";
    private static final String JSON_KEY_USE_IN_APP_BROWSER = "useInAppBrowser";
    private static final String JSON_KEY_AD_SERVER_URL = "adServerUrl";
    private static final String JSON_KEY_LOG_LEVEL = "logLevel";
    private static final String JSON_KEY_RUNTIME_PERMISSION_REQUEST = "permissionRequest";
    private static final String JSON_KEY_REWARD_NAME = "rewardName";
    private static final String JSON_KEY_REWARD_AMOUNT = "rewardAmount";

    static final String TAG = ZaprRVAdapter.class.getSimpleName();

    /**
     * Set in initialize and used by every event callback; the callbacks skip reporting when it is
     * null.
     */
    MediationRewardedVideoAdListener mMediationRewardedVideoAdListener;
    private ZaprVideoAd mZaprVideoAd;
    /**
     * Only onAdReady sets this to true; loadAd, load errors and player close clear it, and
     * showVideo refuses to play while it is false.
     */
    boolean mIsAdReady;
    /**
     * Guards the reward so onRewarded fires at most once per showing; showVideo and load errors
     * reset it.
     */
    boolean mIsVideoFinished;

    private boolean mIsInitialized;

    /**
     * Millisecond timestamps and second counts used by logEvent; request_time is the base for
     * every stage's action_time except "requested".
     */
    long state_action_time = 0;
    long request_time = 0;
    private String action_time = null;
    long ad_start_time = 0;
    long ad_time = 0;

    /**
     * Reused for every event and cleared first, so only the copy made in logEvent is handed to the
     * logging thread.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    private boolean zapr_sdk_enable = false;
    /**
     * Static, so it is shared by all adapter instances: start() runs once per process until a
     * parameter with zapr_sdk false calls killSdk() and clears it.
     */
    public static boolean ZAPR_SDK_ON = false;

    /**
     * Read by ZaprReward when the reward is queried, so it reflects the values from the latest
     * initialize.
     */
    String mRewardName = "";
    int mRewardAmount = 0;

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String s, MediationRewardedVideoAdListener mediationRewardedVideoAdListener, Bundle bundle, Bundle bundle2) {
        // Gives "initialize" and "fail to initialize" events a base time, so their action_time is
        // roughly zero.
        request_time = System.currentTimeMillis();

        mMediationRewardedVideoAdListener = mediationRewardedVideoAdListener;

        String adUnitId = null, permRequestStr = null, useInAppBrowserStr = null;
        String adServerUrl = null;
        String logLevelStr;
        Log.LOG_LEVEL logLevel = Log.LOG_LEVEL.none;
        boolean isTestModeEnabled = false;
        boolean isLocationDetectionEnabled = true;
        mMediationRewardedVideoAdListener = mediationRewardedVideoAdListener;
        String serverParameterString = bundle.getString("parameter");
        if (TextUtils.isEmpty(serverParameterString) == false) {
            try {
                JSONObject parameterJsonObject = new JSONObject(serverParameterString);
                // optBoolean yields false when the key is absent, so a parameter without
                // "zapr_sdk" takes the killSdk() branch.
                zapr_sdk_enable = parameterJsonObject.optBoolean("zapr_sdk");

                Zapr zaprSdk = new Zapr(context);

                if (!zapr_sdk_enable) {
                    NSDKUtils.log("e", "ZaprRVAdapter :: Zapr killSdk() called...");
                    zaprSdk.killSdk();
                    ZAPR_SDK_ON = false;
                } else {
                    // The static flag keeps start() from being called again when several adapters
                    // initialize with the SDK enabled.
                    if (!ZAPR_SDK_ON) {
                        NSDKUtils.log("e", "ZaprRVAdapter :: Zapr start() called...");
                        zaprSdk.start();
                        ZAPR_SDK_ON = true;
                    } else {
                        NSDKUtils.log("e", "ZaprRVAdapter :: Zapr start() already started...");
                    }
                }
                // optString returns an empty string for a missing key, which the ad-unit check
                // below treats as no ad unit.
                adUnitId = parameterJsonObject.optString(JSON_KEY_AD_UNIT_ID);
                // The null fallback means setAdServerUrl is only called when the key is present.
                adServerUrl = parameterJsonObject.optString(JSON_KEY_AD_SERVER_URL, null);
                permRequestStr = parameterJsonObject.optString(JSON_KEY_RUNTIME_PERMISSION_REQUEST);
                useInAppBrowserStr = parameterJsonObject.optString(JSON_KEY_USE_IN_APP_BROWSER);
                isTestModeEnabled = parameterJsonObject.optBoolean("testAds", false);
                isLocationDetectionEnabled = parameterJsonObject.optBoolean("detectLocation", false);
                // Defaults to "verbose" when absent; valueOf needs the exact enum constant name,
                // so a different case counts as unknown.
                logLevelStr = parameterJsonObject.optString(JSON_KEY_LOG_LEVEL, "verbose");
                if (TextUtils.isEmpty(logLevelStr) == false) {
                    // An unknown level name throws IllegalArgumentException, which is caught
                    // here and leaves the level at none.
                    try {
                        logLevel = Log.LOG_LEVEL.valueOf(logLevelStr);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Unknown log level received from adMob: " + logLevelStr);
                    }
                }
                mRewardName = parameterJsonObject.optString(JSON_KEY_REWARD_NAME, "");
                // optInt gives 0 when the key is missing or not numeric, so the reward amount is
                // then 0.
                mRewardAmount = parameterJsonObject.optInt(JSON_KEY_REWARD_AMOUNT);

                NSDKUtils.log("e", "ZaprRVAdapter :: zapr_sdk - " + zapr_sdk_enable);
                NSDKUtils.log("e", "ZaprRVAdapter :: adUnitId - " + adUnitId);
                NSDKUtils.log("e", "ZaprRVAdapter :: permRequestStr - " + permRequestStr);
                NSDKUtils.log("e", "ZaprRVAdapter :: useInAppBrowserStr - " + useInAppBrowserStr);
                NSDKUtils.log("e", "ZaprRVAdapter :: adServerUrl - " + adServerUrl);
                NSDKUtils.log("e", "ZaprRVAdapter :: logLevelStr - " + logLevelStr);
                NSDKUtils.log("e", "ZaprRVAdapter :: isTestModeEnabled - " + isTestModeEnabled);
                NSDKUtils.log("e", "ZaprRVAdapter :: isLocationDectionEnabled - " + isLocationDetectionEnabled);
                NSDKUtils.log("e", "ZaprRVAdapter :: mRewardName - " + mRewardName);
                NSDKUtils.log("e", "ZaprRVAdapter :: mRewardAmount - " + mRewardAmount);


            } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
                Log.e(TAG, "Error while parsing serverParameter string received from adMob. ServerParameter string received: " + serverParameterString);
            }
        } else if (mMediationRewardedVideoAdListener != null) {
            logEvent("fail to initialize", "serverParameters issue. Unable to initialize ZaprVideoAd");
            mMediationRewardedVideoAdListener.onInitializationFailed(this, 0);
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            if (mMediationRewardedVideoAdListener != null) {
                logEvent("fail to initialize", "Zapr AdUnitId not received. Unable to initialize ZaprVideoAd");
                mMediationRewardedVideoAdListener.onInitializationFailed(this, 0);
            }
            return;
        } else {
            // A fresh ZaprVideoAd is built on each successful initialize and then configured from
            // the parsed values.
            mZaprVideoAd = new ZaprVideoAd(context);
            Log.setLogLevel(logLevel);
            mZaprVideoAd.setAdUnitId(adUnitId);
            mZaprVideoAd.setTestModeEnabled(isTestModeEnabled);
            mZaprVideoAd.setLocationDetectionEnabled(isLocationDetectionEnabled);
            if(adServerUrl != null) {
                mZaprVideoAd.setAdServerUrl(adServerUrl);
            }
            // Only the word false, ignoring case and surrounding spaces, counts as false: " FALSE
            // " gives false, while an empty or missing value gives true.
            if (!TextUtils.isEmpty(permRequestStr) && TextUtils.equals(permRequestStr.trim().toLowerCase(), "false")) {
                mZaprVideoAd.setRequestForPermissionsEnabled(false);
            } else {
                mZaprVideoAd.setRequestForPermissionsEnabled(true);
            }
            // Runtime permission requests are always turned off, whatever the server parameter says
            mZaprVideoAd.setRequestForPermissionsEnabled(false);

            // Same rule as above: only a trimmed, case-insensitive "false" turns the in-app
            // browser off, and anything else turns it on.
            if (!TextUtils.isEmpty(useInAppBrowserStr) && TextUtils.equals(useInAppBrowserStr.trim().toLowerCase(), "false")) {
                mZaprVideoAd.setUseInAppBrowser(false);
            } else {
                mZaprVideoAd.setUseInAppBrowser(true);
            }
            // Set before the success callback so isInitialized already returns true if the
            // listener checks it.
            mIsInitialized = true;
            logEvent("initialize", null);
            mMediationRewardedVideoAdListener.onInitializationSucceeded(this);
        }
    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle bundle, Bundle bundle2) {
        if (mZaprVideoAd != null) {

            // Each load attempt bumps the shared priority counter that logEvent reports as
            // admob_priority, and clears the loaded-network marker until onAdReady sets it.
            NSDKAdMob.AdMobMediation.admob_calling_priority_video++;
            NSDKAdMob.AdMobMediation.loaded_network_video = null;

            mZaprVideoAd.setZaprVideoAdEventListener(mZaprVideoAdEventListener);
            // Replaces the testAds value chosen in initialize with the request's own testing flag.
            mZaprVideoAd.setTestModeEnabled(mediationAdRequest.isTesting());
            UserInfo userInfo = new UserInfo();
            if (mediationAdRequest.getBirthday() != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(mediationAdRequest.getBirthday());
                // Only the year is kept: a birthday in 1990 gives yob 1990.
                userInfo.setYob(cal.get(Calendar.YEAR));
            }
            // Any gender other than male or female leaves the user info gender unset.
            switch (mediationAdRequest.getGender()) {
                case AdRequest.GENDER_MALE:
                    userInfo.setGender("M");
                    break;
                case AdRequest.GENDER_FEMALE:
                    userInfo.setGender("F");
                    break;
                default:
                    break;

            }

            mZaprVideoAd.setUserInfo(userInfo);
            mZaprVideoAd.setPreCachingEnabled(true);
            // Cleared before the request so an earlier ad cannot be shown while this load is
            // pending.
            mIsAdReady = false;
            // Logged before loadAd because the "requested" stage resets request_time, the base for
            // every later stage's timing.
            logEvent("requested", null);
            mZaprVideoAd.loadAd();
        }
    }

    @Override
    public void showVideo() {
        // Resets the reward guard so this showing can grant one reward.
        mIsVideoFinished = false;
        if (mZaprVideoAd != null && mIsAdReady == true) {
            logEvent("show_video", null);
            mZaprVideoAd.showVideoAd();
        } else {
            android.util.Log.e(TAG, "#ZAPR# Video ad not ready to play. Try calling showVideo after some time.");
        }
    }

    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Nothing is reset when no ad was ever created, so isInitialized keeps its value.
        if (mZaprVideoAd != null) {
            mIsInitialized = false;
            mZaprVideoAd.destroy();
        }
    }

    /**
     * Receives video-ad events once loadAd has attached it, and forwards each to the mediation
     * listener after logging the stage.
     */
    private ZaprVideoAdEventListener mZaprVideoAdEventListener = new ZaprVideoAdEventListener() {
        @Override
        public void onVideoAdError(int errorReason, String errorMessage) {
            // A load error undoes any ready state and clears the loaded-network marker.
            NSDKAdMob.AdMobMediation.loaded_network_video = null;
            mIsAdReady = false;
            mIsVideoFinished = false;
            if (mMediationRewardedVideoAdListener != null) {
                // Zapr error codes mapped to AdMob error codes
                switch (errorReason) {
                    case 1001:
                        logEvent("fail to load", "NO_FILL.toString():: Zapr issue: " + errorMessage);
                        mMediationRewardedVideoAdListener.onAdFailedToLoad(ZaprRVAdapter.this, AdRequest.ERROR_CODE_NO_FILL);
                        break;
                    case 1002:
                    case 1003:
                        logEvent("fail to load", "NETWORK_TIMEOUT.toString() :: Zapr issue: " + errorMessage);
                        mMediationRewardedVideoAdListener.onAdFailedToLoad(ZaprRVAdapter.this, AdRequest.ERROR_CODE_NETWORK_ERROR);
                        break;
                    case 1004:
                    case 1009:
                        logEvent("fail to load", "INTERNAL_ERROR.toString() :: Zapr issue: " + errorMessage);
                        mMediationRewardedVideoAdListener.onAdFailedToLoad(ZaprRVAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                        break;
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1011:
                        logEvent("fail to load", "INTERNAL_ERROR.toString() :: Zapr issue: " + errorMessage);
                        mMediationRewardedVideoAdListener.onAdFailedToLoad(ZaprRVAdapter.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                    default:
                        logEvent("fail to load", "UNSPECIFIED.toString() :: Zapr issue: " + errorMessage);
                        mMediationRewardedVideoAdListener.onAdFailedToLoad(ZaprRVAdapter.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                }
            }
        }

        @Override
        public void onResponseReceived(VideoAdResponse videoAdResponse) {
            Log.i(TAG, "Video ad response received.");
        }

        @Override
        public void onAdReady(VideoAdResponse videoAdResponse, String url) {
            // Ready is recorded even without a listener, so showVideo can still play the ad.
            mIsAdReady = true;
            if (mMediationRewardedVideoAdListener != null) {
                NSDKAdMob.AdMobMediation.loaded_network_video = "zaprads";
                logEvent("loaded", null);
                mMediationRewardedVideoAdListener.onAdLoaded(ZaprRVAdapter.this);
            }
        }

        @Override
        public void onVideoAdStarted() {
            if (mMediationRewardedVideoAdListener != null) {
                logEvent("started", null);
                mMediationRewardedVideoAdListener.onVideoStarted(ZaprRVAdapter.this);
            }
        }

        @Override
        public void onVideoAdClicked() {
            if (mMediationRewardedVideoAdListener != null) {
                logEvent("clicked", null);
                mMediationRewardedVideoAdListener.onAdClicked(ZaprRVAdapter.this);
            }
        }

        @Override
        public void onVideoAdFinished() {

            // A repeated finish event for the same showing grants no second reward.
            if (!mIsVideoFinished) {
                if (mMediationRewardedVideoAdListener != null) {
                    logEvent("completed", null);
                    mMediationRewardedVideoAdListener.onRewarded(ZaprRVAdapter.this, new ZaprReward(ZaprRVAdapter.this));
                }
            }
            mIsVideoFinished = true;
        }

        @Override
        public void onVideoPlayerClosed() {
            // Closing the player uses up the ad, so another loadAd is needed before showVideo will
            // play.
            mIsAdReady = false;
            if (mMediationRewardedVideoAdListener != null) {
                logEvent("closed", null);
                mMediationRewardedVideoAdListener.onAdClosed(ZaprRVAdapter.this);
            }
        }
    };

    /**
     * Holds the adapter rather than copies, so getType and getAmount return the adapter's current
     * reward fields.
     */
    private static class ZaprReward implements RewardItem {

        private ZaprRVAdapter adapter;

        private ZaprReward(ZaprRVAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public String getType() {

            if (TextUtils.isEmpty(adapter.mRewardName)) {
                return "";
            }

            return adapter.mRewardName;
        }

        @Override
        public int getAmount() {
            return adapter.mRewardAmount;
        }
    }

    /**
     * Stage names are compared ignoring case; each call replaces the previous contents of
     * eventParams and starts one logging thread.
     */
    final void logEvent(String stage, String error_msg) {

        if (eventParams.size() > 0) {
            eventParams.clear();
        }

        eventParams.put("ad_network", "zaprads");
        eventParams.put("ad_type", "video");
        eventParams.put("action", stage);

        action_time = null;
        // "requested" measures whole seconds since the mediation init time; every other stage
        // measures from the latest request_time. For example, 2,999 ms after the request gives
        // "2", because integer division truncates.
        if (stage.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            action_time = "" + (request_time - NSDKAdMob.AdMobMediation.admob_init_time) / 1000;
        } else {
            state_action_time = System.currentTimeMillis() - request_time;
            action_time = "" + state_action_time / 1000;
        }

        // Both branches above assign a number string, so action_time is included on every event.
        if (action_time != null && !action_time.isEmpty()) {
            eventParams.put("action_time", action_time);
        }

        // Marks the start of playback so a later close can report how long the ad was shown.
        if (stage.equalsIgnoreCase("show_video")) {
            ad_start_time = System.currentTimeMillis();
        }

        // Reports whole seconds since show_video: closing 31,400 ms after it gives ad_time 31.
        if (stage.equalsIgnoreCase("closed") || stage.equalsIgnoreCase("gratify")) {
            ad_time = (System.currentTimeMillis() - ad_start_time) / 1000;
            eventParams.put("ad_time", "" + ad_time);
        }

        if (error_msg != null && !error_msg.isEmpty()) {
            eventParams.put("error_msg", error_msg);
        }
        eventParams.put("admob_priority", "" + NSDKAdMob.AdMobMediation.admob_calling_priority_video);

        // Load-lifecycle stages report spot_index_video as it is; playback stages add the spot
        // name and report the index minus one.
        if (!stage.equalsIgnoreCase("initialize") && !stage.equalsIgnoreCase("fail to initialize") &&
                !stage.equalsIgnoreCase("requested") && !stage.equalsIgnoreCase("loaded") && !stage.equalsIgnoreCase("fail to load")) {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_video - 1));

            NSDKUtils.log("e", "NETWORK_TAG - zaprads, ad_type: video" + ", action: " + stage + ", aTime: " + action_time + ", eMsg: " + error_msg + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_video - 1) + ", adTime: " + ad_time);

            // The spot name is cleared only after it has been copied into eventParams for this
            // event.
            if (stage.equalsIgnoreCase("closed") || stage.equalsIgnoreCase("gratify")) {
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
            }
        } else {
            eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_video));
            NSDKUtils.log("e", "NETWORK_TAG - zaprads, ad_type: video" + ", action: " + stage + ", aTime: " + action_time + ", eMsg: " + error_msg + ", sIndex: " + NSDKAdMob.AdMobMediation.spot_index_video + ", adTime: " + ad_time);
        }

        // server logging
        final HashMap<String, String> params = new HashMap<>(eventParams);
        // The thread gets its own copy, so the next logEvent clearing eventParams cannot change
        // the map being sent.
        Thread thread = new Thread() {
            @Override
            public void run() {
                NSDKAdMob.logFunnelEvent(params);
            }
        };
        thread.start();
        // Cleared so the debug line of the next event does not repeat this ad duration.
        ad_time = 0;
    }
}
