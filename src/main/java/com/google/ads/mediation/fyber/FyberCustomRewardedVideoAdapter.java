/*
 * Runs Fyber rewarded video ads as an AdMob mediation adapter. initialize must succeed first: it
 * reads the spot, app and keyword settings from a JSON "parameter" server value, keeps the
 * Activity and listener, and starts the Fyber SDK once per process. loadAd builds a new spot and
 * request and hands the result to AdRequestListener. showVideo attaches FullscreenEventsListener
 * and VideoContentListenerImpl and shows the ad on the kept Activity. Every step goes through
 * logEvent, which fills the shared eventParams map and timing fields and sends a copy to the
 * funnel log on a separate thread.
 */
package com.google.ads.mediation.fyber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUserConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class FyberCustomRewardedVideoAdapter implements MediationRewardedVideoAdAdapter {

    private static final String TAG = "FyberCustomRewardedVideoAdapter";
    private static String SAMPLE_REWARDED_SPOT_ID = "Set_Your_Inneractive_Spot_Id";
    private static InneractiveMediationName MEDIATOR_NAME = InneractiveMediationName.ADMOB;
    /**
     * Keywords build up, comma separated, across initialize calls; only onDestroy
     * resets them, and only when a spot exists.
     */
    StringBuilder iaKeyWords = new StringBuilder();
    /**
     * Created by loadAd, which destroys any previous one first; onDestroy destroys it and sets it
     * back to null.
     */
    InneractiveAdSpot mRewardedSpot;
    /**
     * Set only when initialize succeeds; the listener classes call it directly, so loading or
     * showing before that fails.
     */
    MediationRewardedVideoAdListener mRewardedListener;
    Activity mParentActivity;
    /**
     * Reset only by onDestroy, and only when a spot exists, so a reward is granted at most once
     * per adapter until then.
     */
    boolean mIsReceivedRewardItem = false;
    /**
     * Rebuilt from empty by each logEvent call; FunnelLogThread copies it in its constructor so
     * the next call can clear it safely.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    private String mAppId;
    private String mSpotId;
    /**
     * Timing values in milliseconds: request_time is the start of the current request and
     * ad_start_time the moment showVideo began. ad_time holds whole seconds and returns to 0 after
     * each logEvent.
     */
    long state_action_time = 0;
    long request_time = 0;
    private String action_time = null;
    long ad_start_time = 0;
    long ad_time = 0;

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String s, MediationRewardedVideoAdListener mediationRewardedVideoAdListener, Bundle serverParameters, Bundle networkExtras) {
        request_time = System.currentTimeMillis();
        // Only the ADMOB and DFP mediation names are accepted; anything else fails as an invalid
        // request before any state is stored.
        if (MEDIATOR_NAME == null || (MEDIATOR_NAME != InneractiveMediationName.ADMOB && MEDIATOR_NAME != InneractiveMediationName.DFP)) {
            NSDKUtils.log("e", TAG + " :: " + " - you must set mediation name");
            logEvent("fail to load", "ERROR_CODE_INVALID_REQUEST");
            mediationRewardedVideoAdListener.onInitializationFailed(FyberCustomRewardedVideoAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // The Activity is kept for showVideo, so any other Context is rejected here.
        if (!(context instanceof Activity)) {
            NSDKUtils.log("e", TAG + " :: " + "Inneractive SDK requires an Activity context to initialize");
            logEvent("fail to load", "ERROR_CODE_INVALID_REQUEST");
            mediationRewardedVideoAdListener.onInitializationFailed(FyberCustomRewardedVideoAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        JSONObject object = null;
        String parameter = serverParameters.getString("parameter");
        mParentActivity = (Activity) context;

        // A malformed JSON string is treated like a missing one. The spot ID then falls back to
        // SAMPLE_REWARDED_SPOT_ID and the app ID stays null.
        if (parameter != null) {
            try {
                object = new JSONObject(parameter);
            } catch (Exception e) {
                object = null;
            }
        }

        String resultSpotId = null;
        String resultAppId = null;
        String resultKeywords = null;

        if (object != null) {
            // optString returns an empty string for absent keys, which the TextUtils.isEmpty
            // checks below treat the same as null.
            resultSpotId = object.optString("spotID");
            resultAppId = object.optString("appID");
            resultKeywords = object.optString("keywords");

            NSDKUtils.log("e", TAG + " :: " + "resultSpotId - " + resultSpotId);
            NSDKUtils.log("e", TAG + " :: " + "resultAppId - " + resultAppId);
            NSDKUtils.log("e", TAG + " :: " + "resultKeywords - " + resultKeywords);
        }

        if (TextUtils.isEmpty(resultSpotId))
            resultSpotId = SAMPLE_REWARDED_SPOT_ID;

        // Because of the fallback above, this fails only if SAMPLE_REWARDED_SPOT_ID itself is
        // empty.
        if (TextUtils.isEmpty(resultSpotId)) {
            logEvent("fail to load", "ERROR_CODE_INVALID_REQUEST");
            mediationRewardedVideoAdListener.onInitializationFailed(FyberCustomRewardedVideoAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        } else {
            if (!TextUtils.isEmpty(resultKeywords)) {
                // Keywords from repeated initialize calls accumulate, comma separated. For
                // example, "a" then "b" gives "a,b".
                if (iaKeyWords.length() > 0) {
                    iaKeyWords.append(",");
                }
                iaKeyWords.append(resultKeywords);
            }

            mRewardedListener = mediationRewardedVideoAdListener;
            mSpotId = resultSpotId;
            mAppId = resultAppId;
            // The SDK is started once per process with the first successful app ID; later
            // initialize calls with another app ID do not restart it.
            if (!InneractiveAdManager.wasInitialized()) {
                InneractiveAdManager.initialize(context, mAppId);
            }
            logEvent("initialize", null);
            mediationRewardedVideoAdListener.onInitializationSucceeded(this);
        }

    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle bundle, Bundle extras) {
        // Each load raises the shared priority counter that logEvent reports as admob_priority.
        NSDKAdMob.AdMobMediation.admob_calling_priority_video++;
        NSDKAdMob.AdMobMediation.loaded_network_video = null;

        // Request keywords are added to a copy of the builder, so each load sends only its own
        // request keywords after the stored ones.
        StringBuilder requestKeyWords = new StringBuilder(iaKeyWords);
        // Request keywords follow the stored ones. For example, stored "a,b" with request keywords
        // {c} sends "a,b,c".
        if (mediationAdRequest != null) {
            if (mediationAdRequest.getKeywords() != null) {
                Set<String> keywords = mediationAdRequest.getKeywords();
                if (keywords != null) {
                    for (String keyword : keywords) {
                        if (requestKeyWords.length() > 0) {
                            requestKeyWords.append(",");
                        }
                        requestKeyWords.append(keyword);
                    }
                }
            }
        }

        String zipCode = null;
        if (extras != null) {
            zipCode = extras.getString("zipCode");
        }

        // Only one spot is kept, so starting a new load discards any ad that was loaded but not
        // shown.
        if (mRewardedSpot != null) {
            mRewardedSpot.destroy();
        }

        mRewardedSpot = InneractiveAdSpotManager.get().createSpot();
        mRewardedSpot.setMediationName(MEDIATOR_NAME);
        InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
        mRewardedSpot.addUnitController(unitController);

        // configure Ad Request and register AdListener
        InneractiveAdRequest request = new InneractiveAdRequest(mSpotId);
        request.setUserParams(new InneractiveUserConfig().
                setZipCode(zipCode));
        if (requestKeyWords.length() > 0)
            request.setKeywords(requestKeyWords.toString());

        // The listener is registered before requestAd so that a result arriving from the request
        // is not missed.
        mRewardedSpot.setRequestListener(new AdRequestListener(FyberCustomRewardedVideoAdapter.this));

        logEvent("requested", null);
        mRewardedSpot.requestAd(request);
    }

    @Override
    public void onDestroy() {
        if (mRewardedSpot != null) {
            mRewardedSpot.destroy();
            iaKeyWords = new StringBuilder();
            mRewardedSpot = null;
            mIsReceivedRewardItem = false;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isInitialized() {
        // mSpotId is set only on the successful initialize path, so a failed initialize leaves
        // this false.
        return (mSpotId != null);
    }

    @Override
    public void showVideo() {
        NSDKUtils.log("e", TAG + " :: " + " - showInterstitial");
        // Showing needs a spot whose ad has finished loading; otherwise only a "fail to
        // initialize" event is logged and the listener is not called.
        if (mRewardedSpot != null && mRewardedSpot.isReady()) {
            logEvent("show_video", null);
            // A new set of listeners is attached to the selected controller on every show, before
            // show is called, so playback and display events go to this adapter.
            InneractiveFullscreenUnitController contentController = (InneractiveFullscreenUnitController) mRewardedSpot.getSelectedUnitController();
            contentController.setEventsListener(new FullscreenEventsListener(FyberCustomRewardedVideoAdapter.this));
            InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
            videoContentController.setEventsListener(new VideoContentListenerImpl(FyberCustomRewardedVideoAdapter.this));
            contentController.addContentController(videoContentController);
            contentController.show(mParentActivity);
        } else {
            NSDKUtils.log("e", TAG + " :: " + " The Interstitial ad is not ready yet.");
            logEvent("fail to initialize", "INT Ad not ready");
        }
    }

    /**
     * Builds one funnel event in eventParams from the action, the timing fields and the shared
     * mediation counters. It then sends a copy on a FunnelLogThread, so callers never wait on the
     * upload.
     */
    final void logEvent(String action, String error_message) {

        if (eventParams.size() > 0) {
            eventParams.clear();
        }

        eventParams.put("ad_network", "fyber");
        eventParams.put("ad_type", "video");
        eventParams.put("action", action);

        action_time = null;
        // "requested" is timed from the mediation init time and restarts the request clock; every
        // other action is timed from that clock. For example, a request 12,500 ms after init gives
        // "12", and a load 3,900 ms later gives "3", because integer division truncates.
        if (action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            action_time = "" + (request_time - NSDKAdMob.AdMobMediation.admob_init_time) / 1000;
        } else {
            state_action_time = System.currentTimeMillis() - request_time;
            action_time = "" + (state_action_time / 1000);
        }

        if (action_time != null && !action_time.isEmpty()) {
            eventParams.put("action_time", action_time);
        }

        if (action.equalsIgnoreCase("show_video")) {
            ad_start_time = System.currentTimeMillis();
        }

        // Seconds on screen since "show_video". For example, a close 31,200 ms after show logs
        // "31".
        if (action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify")) {
            ad_time = (System.currentTimeMillis() - ad_start_time) / 1000;
            eventParams.put("ad_time", "" + ad_time);
        }

        if (error_message != null && !error_message.isEmpty()) {
            eventParams.put("error_msg", error_message);
        }

        eventParams.put("admob_priority", "" + NSDKAdMob.AdMobMediation.admob_calling_priority_video);

        // Load-phase actions report the current spot_index_video. Display-phase actions report one
        // less plus the shared SPOT_NAME, so index 3 at show time is logged as 2.
        if (action.equalsIgnoreCase("initialize") || action.equalsIgnoreCase("fail to initialize") || action.equalsIgnoreCase("requested") || action.equalsIgnoreCase("loaded") || action.equalsIgnoreCase("fail to load")) {
            eventParams.put("spot_index", "" + NSDKAdMob.AdMobMediation.spot_index_video);
            NSDKUtils.log("e", "NETWORK_TAG - fyber, ad_type: video, action: " + action + ", aTime: " + action_time + ", eMsg: " + error_message + ", sIndex: " + NSDKAdMob.AdMobMediation.spot_index_video + ", adTime: " + ad_time);
        } else {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_video - 1));
            NSDKUtils.log("e", "NETWORK_TAG - fyber, ad_type: video, action: " + action + ", aTime: " + action_time + ", eMsg: " + error_message + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_video - 1) + ", adTime: " + ad_time);
            if (action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify")) {
                // Ending the display clears the shared spot name so it does not carry over to the
                // next event.
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
            }
        }

        new FunnelLogThread(this).start();

        // Resetting here keeps ad_time at 0 in the log lines of events other than "closed" and
        // "gratify".
        ad_time = 0;
    }
}
