/*
 * Bridges an AdMob custom-event interstitial request to the Zapr interstitial SDK and reports each
 * step to a funnel log. requestInterstitialAd parses the JSON server parameters, switches the Zapr
 * data SDK on or off, configures a ZaprInterstitialAd and starts a load. The inner listener then
 * relays load, show, click, close and failure callbacks to the AdMob listener. Both paths call
 * logEvent, which builds an event map, times it against request_time or ad_start_time, and hands a
 * copy to NSDKAdMob on a new thread. Static state in NSDKAdMob.AdMobMediation (loaded network,
 * priority counter, spot index and name) and in ZaprRVAdapter is read and written along the way.
 */
package com.google.ads.mediation.zapr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;
import com.zalteza.zapr.bannersdk.ZaprInterstitialAd;
import com.zalteza.zapr.bannersdk.ZaprInterstitialAdEventListener;
import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.basesdk.Log.LOG_LEVEL;
import com.zalteza.zapr.basesdk.model.UserInfo;
import com.zalteza.zapr.datasdk.Zapr;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener and timing fields are overwritten by each call to requestInterstitialAd, so an
 * instance tracks only its latest request.
 */
public class ZaprInterstitialAdapter implements CustomEventInterstitial {

    private static final String TAG = "ZaprInterstitialAdapter";

    /**
     * the listener that listens to the ad request.
     */
    CustomEventInterstitialListener mInterstitialListener;

    /**
     * the interstitial ad.
     */
    private ZaprInterstitialAd mZaprInterstitialAd;

    // field for zapr sdk

    private boolean zapr_sdk_enable = false;

    /**
     * Milliseconds between request_time and the latest event other than "requested"; only the last
     * computed value is kept.
     */
    long state_action_time = 0;
    /**
     * Epoch milliseconds, set at the start of requestInterstitialAd and reset by each "requested"
     * event; the base for action_time of every other event.
     */
    long request_time = 0;
    /**
     * Text form of the whole seconds sent as action_time, rebuilt on every logEvent call.
     */
    private String action_time = null;
    /**
     * Epoch milliseconds of the last show_interstitial event; the closed event subtracts it to get
     * ad_time.
     */
    long ad_start_time = 0;
    /**
     * Seconds the ad was on screen. Set only on closed and put back to 0 at the end of every
     * logEvent call, so other events log 0.
     */
    long ad_time = 0;

    /**
     * Reused map for the event being built; logEvent empties it on entry, which is why the funnel
     * thread gets a copy.
     */
    HashMap<String, String> eventParams = new HashMap<>();

    //parameters  sent with serverParameters
    private final static String JSON_KEY_AD_UNIT_ID = "adUnitId";
    /**
     * optString returns an empty string for a missing key, and the checks below treat empty like
     * any value other than "false", i.e. the feature stays enabled.
     */
    private final static String JSON_KEY_RUNTIME_PERMISSION_REQUEST = "permissionRequest";
    private final static String JSON_KEY_USE_IN_APP_BROWSER = "useInAppBrowser";
    private static final String JSON_KEY_LOG_LEVEL = "logLevel";
    /**
     * Read with a null fallback, so setAdServerUrl is called only when this key is present.
     */
    private final static String JSON_KEY_AD_SERVER_URL = "adServerUrl";

    /**
     * Parses the server parameters and loads a Zapr interstitial ad.
     * @param context
     * @param customEventInterstitialListener the listener that listens to the ad request.
     * @param serverParametersJson The adMobString returned from Ad server
     * @param mediationAdRequest
     * @param customEventExtras
     */
    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParametersJson, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Base time for action_time until logEvent("requested") resets it; the initialize and
        // failure events before that are timed from here.
        request_time = System.currentTimeMillis();

        // reset loaded network
        NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;

        // These stay null when the server string is empty or parsing throws before they are read,
        // which makes the adUnitId check below fail the request.
        String adUnitId = null;
        String adServerUrl = null;
        String permissionRequestStr = null;
        String useInAppBrowserStr = null;

        boolean isTestModeEnabled = false;
        // The true default holds only when no JSON is parsed; a parsed object without
        // detectLocation yields false.
        boolean isLocationDetectionEnabled = true;

        //TODO: DEFAULT LOG LEVEL FROM APP
        String logLevelStr;
        // Stays none unless a valid logLevel name is parsed, because LOG_LEVEL.valueOf throws
        // IllegalArgumentException on an unknown name.
        LOG_LEVEL log_level = LOG_LEVEL.none;
        // Incremented on every request, including ones that fail; logEvent sends the current value
        // as admob_priority.
        NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial++;

        //setup an internal listener
        mInterstitialListener = customEventInterstitialListener;

        //parses the serverParameter string sent from adMob
        try {
            if (!TextUtils.isEmpty(serverParametersJson)) {

                logEvent("initialize", null);

                // A malformed string throws JSONException here, before any key is read, so
                // adUnitId stays null and the request fails below.
                JSONObject jsonObject = new JSONObject(serverParametersJson);
                // check zapr sdk (on/off)
                zapr_sdk_enable = jsonObject.optBoolean("zapr_sdk");

                // stop or start the Zapr data sdk
                Zapr zapr = new Zapr(context);
                // ZAPR_SDK_ON is a static flag shared with ZaprRVAdapter, so start() runs only
                // when the flag is false. Any request whose zapr_sdk is false or missing kills the
                // SDK and clears the flag.
                if (!zapr_sdk_enable) {
                    NSDKUtils.log("e", TAG + " :: Zapr killSdk() called...");
                    zapr.killSdk();
                    ZaprRVAdapter.ZAPR_SDK_ON = false;
                } else {
                    if (!ZaprRVAdapter.ZAPR_SDK_ON) {
                        NSDKUtils.log("e", TAG + " :: Zapr start() called...");
                        zapr.start();
                        ZaprRVAdapter.ZAPR_SDK_ON = true;
                    } else {
                        NSDKUtils.log("e", TAG + " :: Zapr start() already started...");
                    }
                }

                // A missing key gives an empty string, which TextUtils.isEmpty treats the same as
                // null.
                adUnitId = jsonObject.optString(JSON_KEY_AD_UNIT_ID);
                permissionRequestStr = jsonObject.optString(JSON_KEY_RUNTIME_PERMISSION_REQUEST);
                useInAppBrowserStr = jsonObject.optString(JSON_KEY_USE_IN_APP_BROWSER);
                adServerUrl = jsonObject.optString(JSON_KEY_AD_SERVER_URL, null);
                logLevelStr = jsonObject.optString(JSON_KEY_LOG_LEVEL, "verbose");

                isTestModeEnabled = jsonObject.optBoolean("testAds", false);
                isLocationDetectionEnabled = jsonObject.optBoolean("detectLocation", false);

                if(!TextUtils.isEmpty(logLevelStr)) {
                    // Example: "verbose" parses to a level, while "loud" throws
                    // IllegalArgumentException. That is caught below after adUnitId and the flags
                    // were already read, so the ad still loads, with log level none.
                    log_level = LOG_LEVEL.valueOf(logLevelStr);
                }

                NSDKUtils.log("e", TAG + " :: zapr_sdk - " + zapr_sdk_enable);
                NSDKUtils.log("e", TAG + " :: adUnitId - " + adUnitId);
                NSDKUtils.log("e", TAG + " :: permRequestStr - " + permissionRequestStr);
                NSDKUtils.log("e", TAG + " :: useInAppBrowserStr - " + useInAppBrowserStr);
                NSDKUtils.log("e", TAG + " :: adServerUrl - " + adServerUrl);
                NSDKUtils.log("e", TAG + " :: logLevelStr - " + logLevelStr);
                NSDKUtils.log("e", TAG + " :: isTestModeEnabled - " + isTestModeEnabled);
                NSDKUtils.log("e", TAG + " :: isLocationDectionEnabled - " + isLocationDetectionEnabled);
            } else {
                // With no listener there is nothing to notify, so execution falls through;
                // adUnitId is null and the check below also does nothing.
                if (mInterstitialListener != null) {
                    logEvent("fail to initialize", null);
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                    return;
                }
            }

        } catch (JSONException | IllegalArgumentException | NullPointerException jsonException) {
            // Parsing failures are only logged here; whether the request fails depends on whether
            // adUnitId was read before the throw.
            jsonException.printStackTrace();
            logEvent("fail to initialize", "ADAPTER_CONFIGURATION_ERROR");
            Log.e(TAG, "Error while parsing serverParameter string received from adMob. ServerParameter string received: " + serverParametersJson);
        }

        //start ads only when adUnitId is not empty
        if (TextUtils.isEmpty(adUnitId)) {
            if (mInterstitialListener != null) {
                logEvent("fail to initialize", null);
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        } else {
            //instantiate the ad
            mZaprInterstitialAd = new ZaprInterstitialAd(context);

            //set log level
            Log.setLogLevel(log_level);

            //set adUnitId
            mZaprInterstitialAd.setAdUnitId(adUnitId);

            //enable / disable test mode
            mZaprInterstitialAd.setTestModeEnabled(isTestModeEnabled);

            //enable location data
            mZaprInterstitialAd.setLocationDetectionEnabled(isLocationDetectionEnabled);

            //set ad server url if one was given
            if (null != adServerUrl) {
                mZaprInterstitialAd.setAdServerUrl(adServerUrl);
            }

            //set listener
            mZaprInterstitialAd.setInterstitialAdEventListener(mZaprInterstitialAdEventListener);

            // set zapr test mode enabled status from request..
            mZaprInterstitialAd.setTestModeEnabled(mediationAdRequest.isTesting());

            // set zapr user info from the request data
            UserInfo userInfo = new UserInfo();
            // Only the birth year is passed on; for example, a birthday in 1990 gives
            // setYob(1990).
            if (mediationAdRequest.getBirthday() != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(mediationAdRequest.getBirthday());
                userInfo.setYob(c.get(Calendar.YEAR));
            }
            // Any gender value other than female or male leaves the gender unset.
            switch (mediationAdRequest.getGender()) {
                case AdRequest.GENDER_FEMALE:
                    userInfo.setGender("F");
                    break;
                case AdRequest.GENDER_MALE:
                    userInfo.setGender("M");
                    break;
            }
            mZaprInterstitialAd.setUserInfo(userInfo);

            //enable / disable sdk requesting permissions.
            if(!TextUtils.isEmpty(permissionRequestStr) && TextUtils.equals(permissionRequestStr.trim().toLowerCase(), "false")) {
                mZaprInterstitialAd.setRequestForPermissionsEnabled(false);
            } else {
                mZaprInterstitialAd.setRequestForPermissionsEnabled(true);
            }

            // permission requests are always disabled in the end
            mZaprInterstitialAd.setRequestForPermissionsEnabled(false);

            //enable/disable browser creative display in web view or chrome custom tabs
            if(!TextUtils.isEmpty(useInAppBrowserStr) && TextUtils.equals(useInAppBrowserStr.trim().toLowerCase(), "false")) {
                // Only an explicit "false", in any case and with surrounding spaces, turns the
                // in-app browser off. " FALSE " turns it off, while an empty or any other value
                // keeps it on.
                mZaprInterstitialAd.setUseInAppBrowser(false);
            } else {
                mZaprInterstitialAd.setUseInAppBrowser(true);
            }

            // Logged before the load call so request_time is reset just before loading; the load,
            // show and close events are timed from this point.
            logEvent("requested", null);

            //everything ready, proceed with load call
            mZaprInterstitialAd.loadInterstitialAd();
        }
    }

    /**
     * Shows the loaded interstitial ad.
     */
    @Override
    public void showInterstitial() {
        //show interstitial call
        if (mZaprInterstitialAd != null) {
            // Records ad_start_time, the base for ad_time when the closed event arrives.
            logEvent("show_interstitial", null);
            mZaprInterstitialAd.showInterstitialAd();
        }
    }

    /**
     * This method is used to destroy the interstitial ad.
     */
    @Override
    public void onDestroy() {
        if (null != mZaprInterstitialAd) {
            mZaprInterstitialAd.destroy();
        }
    }

    /**
     * Pause and resume are not passed on to the Zapr ad.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     *
     * interstitial ad listener
     */
    private ZaprInterstitialAdEventListener mZaprInterstitialAdEventListener = new ZaprInterstitialAdEventListener() {

        @Override
        public void onInterstitialAdLoaded() {
            // Each callback does nothing without a listener, including the update to the shared
            // loaded-network value.
            if (mInterstitialListener != null) {
                NSDKAdMob.AdMobMediation.loaded_network_interstitial = "zaprads";
                logEvent("loaded", null);
                mInterstitialListener.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialAdShown() {
            if (mInterstitialListener != null) {
                logEvent("started", null);
                mInterstitialListener.onAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            if (mInterstitialListener != null) {
                logEvent("clicked", null);
                mInterstitialListener.onAdClicked();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            if (mInterstitialListener != null) {
                logEvent("closed", null);
                mInterstitialListener.onAdClosed();
            }
        }

        // Maps Zapr error codes to AdMob error codes: 1002 and 1003 give a network error, 1001
        // gives no fill, 1004 and 1009 give an invalid request, and 1005 to 1007, 1011 and any
        // other code give an internal error. For example, 1009 logs NETWORK_INVALID_STATE and
        // reports ERROR_CODE_INVALID_REQUEST.
        @Override
        public void onFailedToLoadInterstitialAd(int errorCode, String errorText) {
            if (mInterstitialListener != null) {
                NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
                switch (errorCode) {
                    case 1002:
                    case 1003:
                        logEvent("fail to load", "NETWORK_TIMEOUT");
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                        break;
                    case 1001:
                        logEvent("fail to load", "NETWORK_NO_FILL");
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                        break;
                    case 1004:
                    case 1009:
                        logEvent("fail to load", "NETWORK_INVALID_STATE");
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                        break;
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1011:
                        logEvent("fail to load", "INTERNAL_ERROR");
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                    default:
                        logEvent("fail to load", "INTERNAL_ERROR");
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                }

            }
        }
    };

    // Funnel log for AdMob
    final void logEvent(final String action, final String error_msg) {

        // The map is shared across calls, so it is emptied first; otherwise keys such as error_msg
        // or ad_time would carry into the next event.
        if(eventParams.size() > 0) {
            eventParams.clear();
        }

        eventParams.put("ad_network", "zaprads");
        eventParams.put("ad_type", "interstitial");
        eventParams.put("action", action);

        action_time = null;

        // "requested" resets request_time and reports whole seconds since admob_init_time. Every
        // other action reports whole seconds since the last "requested", or since the start of
        // requestInterstitialAd before it. Integer division truncates, so 2999 ms gives "2".
        if(action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            action_time = "" + (request_time - NSDKAdMob.AdMobMediation.admob_init_time)/(1000);
        }
        else {
            state_action_time = System.currentTimeMillis() - request_time;
            action_time = "" + state_action_time/(1000);
        }
        if(action_time != null && !action_time.isEmpty()) {
            eventParams.put("action_time", action_time);
        }

        if(action.equalsIgnoreCase("show_interstitial")) {
            ad_start_time = System.currentTimeMillis();
        }

        // Example: shown at 10,000 ms and closed at 55,900 ms gives 45,900 / 1000 = 45.
        if(action.equalsIgnoreCase("closed")) {
            ad_time = (System.currentTimeMillis() - ad_start_time)/(1000);
            eventParams.put("ad_time", ad_time + "");
        }

        if(error_msg != null && !error_msg.isEmpty()) {
            eventParams.put("error_msg", error_msg);
        }
        eventParams.put("admob_priority", "" + NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial);

        // Events up to loading send the current spot index. Show, started, clicked and closed
        // events send one less and also carry SPOT_NAME; for example, with an index of 3, loaded
        // sends "3" and clicked sends "2".
        if(action.equalsIgnoreCase("initialize") || action.equalsIgnoreCase("fail to initialize")
                ||action.equalsIgnoreCase("requested") ||action.equalsIgnoreCase("loaded")
                ||action.equalsIgnoreCase("fail to load")) {
            eventParams.put("spot_index", NSDKAdMob.AdMobMediation.spot_index_interstitial + "");
            NSDKUtils.log("e", "NETWORK_TAG - zaprads, ad_type: interstitial, action: " + action + ", aTime: " + action_time
                    + ", eMsg: " + error_msg + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_interstitial) + ", adTime: " + ad_time);
        } else {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", (NSDKAdMob.AdMobMediation.spot_index_interstitial - 1) + "");

            NSDKUtils.log("e", "NETWORK_TAG - zaprads, ad_type: interstitial, action: " + action + ", aTime: " + action_time
                    + ", eMsg: " + error_msg + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_interstitial - 1) + ", adTime: " + ad_time);

            // Closed clears the shared SPOT_NAME, so later show-side events send null until it is
            // set again.
            if(action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify")) {
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
            }
        }

        // The funnel call runs on a separate thread, so the ad callback is not blocked. The thread
        // gets a copy, as the next event refills eventParams.
        final HashMap<String, String> params = new HashMap<>(eventParams);
        new Thread() {
            public void run() {
                NSDKAdMob.logFunnelEvent(params);
            }
        }.start();

        // Reset after the event is built so that only closed ever reports a nonzero ad_time.
        ad_time = 0;

    }
}
