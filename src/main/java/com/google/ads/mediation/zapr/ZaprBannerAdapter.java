/*
 * Adapts the Zapr banner SDK to AdMob's custom-event banner interface. requestBannerAd parses the
 * JSON server parameters, starts or stops the Zapr data SDK, configures a ZaprBannerAd and loads
 * it. Load, click and failure results come back through mZaprBannerEventListener, which forwards
 * them to the AdMob listener. Every stage is reported through logEvent, which builds a funnel
 * event from instance timing fields and NSDKAdMob.AdMobMediation static counters and sends it on a
 * new thread.
 */
package com.google.ads.mediation.zapr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;
import com.zalteza.zapr.bannersdk.ZaprBannerAd;
import com.zalteza.zapr.bannersdk.ZaprBannerAdEventListener;
import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.basesdk.model.UserInfo;
import com.zalteza.zapr.datasdk.Zapr;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaprBannerAdapter implements CustomEventBanner {

    final private static String TAG = ZaprBannerAdapter.class.getSimpleName();

    private static final String JSON_KEY_AD_UNIT_ID = "adUnitId";
    private static final String JSON_KEY_USE_IN_APP_BROWSER = "useInAppBrowser";
    private static final String JSON_KEY_LOG_LEVEL = "logLevel";
    private static final String JSON_KEY_AD_SERVER_URL = "adServerUrl";
    private static final String JSON_KEY_RUNTIME_PERMISSION_REQUEST = "permissionRequest";

    /**
     * Created for each request once an ad unit id is known, and released by onDestroy.
     */
    ZaprBannerAd mZaprBannerAd;
    CustomEventBannerListener mBannerListener;

    private boolean zapr_sdk_enable = false;
    /**
     * request_time is set when a request starts and reset by the "requested" event, so later
     * events measure elapsed time from the actual load call.
     */
    long state_action_time=0, request_time=0;
    private String action_time=null;
    /**
     * ad_start_time is set by a "show_banner" event and read by "closed"; ad_time is zeroed after
     * every logEvent call.
     */
    long ad_start_time = 0, ad_time = 0;
    HashMap<String, String> eventParams = new HashMap<>();

    @Override
    public void requestBannerAd(final Context context, CustomEventBannerListener bannerListener,
                                String serverParameters, AdSize adSize,
                                MediationAdRequest mediationAdRequest, Bundle bundle) {
        request_time = System.currentTimeMillis();

        // Cleared at the start of each request, so it reads "zaprads" only after this request has
        // loaded.
        NSDKAdMob.AdMobMediation.loaded_network_banner = null;
        Log.LOG_LEVEL log_level = Log.LOG_LEVEL.none;

        // Counts banner requests; the current count is sent with every event as admob_priority.
        NSDKAdMob.AdMobMediation.admob_calling_priority_banner++;
        mBannerListener = bannerListener;

        String adUnitId = null;
        String logLevel = null;
        String adServerUrl = null;
        String useInAppBrowserString = null;
        String runtimePermissionRequest = null;
        boolean testAds = false;
        boolean detectLocation = true;

        //de-serialize json string passed from GMA server and extract parameters.
        if(!TextUtils.isEmpty(serverParameters)) {

            try {
                logEvent("initialize", null);
                JSONObject parameters = new JSONObject(serverParameters);
                zapr_sdk_enable = parameters.optBoolean("zapr_sdk");
                Zapr zapr = new Zapr(context);

                if(zapr_sdk_enable){
                    // ZAPR_SDK_ON is a static flag, so start() runs only while no earlier request
                    // has started the SDK. Disabling calls killSdk() and clears the flag, so a
                    // later request with zapr_sdk true starts it again.
                    if(!ZaprRVAdapter.ZAPR_SDK_ON) {
                        NSDKUtils.log("e", TAG + " :: " + "Zapr start() called...");
                        zapr.start();
                        ZaprRVAdapter.ZAPR_SDK_ON = true;
                    } else
                        NSDKUtils.log("e", TAG + " :: " + "Zapr start() already started...");
                } else{
                    NSDKUtils.log("e", TAG + " :: " + "Zapr killSdk() called...");
                    zapr.killSdk();
                    ZaprRVAdapter.ZAPR_SDK_ON = false;
                }
                adUnitId = parameters.optString(JSON_KEY_AD_UNIT_ID);
                runtimePermissionRequest = parameters.optString(JSON_KEY_RUNTIME_PERMISSION_REQUEST);
                useInAppBrowserString = parameters.optString(JSON_KEY_USE_IN_APP_BROWSER);
                // The null fallback makes a missing key skip the custom server URL step further
                // down.
                adServerUrl = parameters.optString(JSON_KEY_AD_SERVER_URL, null);
                // A missing key gives "verbose"; an empty value leaves the level at none.
                logLevel = parameters.optString(JSON_KEY_LOG_LEVEL, "verbose");
                testAds = parameters.optBoolean("testAds", false);
                detectLocation = parameters.optBoolean("detectLocation", true);

                if(!TextUtils.isEmpty(logLevel)) {
                    // valueOf throws IllegalArgumentException for an unknown name. For example,
                    // "loud" is caught below with adUnitId already read, so the ad still loads
                    // with the log level left at none.
                    log_level = Log.LOG_LEVEL.valueOf(logLevel);
                }
                NSDKUtils.log("e", TAG + " :: " + "zapr_sdk - " + zapr_sdk_enable);
                NSDKUtils.log("e", TAG + " :: " + "adUnitId - " + adUnitId);

            } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
                logEvent("fail to initialize", "ADAPTER_CONFIGURATION_ERROR");
                Log.e(TAG, "Error while parsing serverParameter string received from adMob."
                        + " ServerParameter string received: " + serverParameters);
            }
        } else {
            // An empty parameter string fails at once, before the Zapr SDK is started or stopped.
            if(mBannerListener != null){
                logEvent("fail to initialize", null);
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
            return;
        }

        // optString returns "" for a missing key. This one check covers a missing id and a parse
        // failure before the id was read.
        if(TextUtils.isEmpty(adUnitId)) {
            if(mBannerListener != null){
                logEvent("fail to initialize", null);
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
            //Not loading any banner, as we do not have a valid adUnitId.
            return;
        }

        //Create an instance of ZaprBannerAd and populate it with required data.
        mZaprBannerAd = new ZaprBannerAd(context);

        Log.setLogLevel(log_level);
        mZaprBannerAd.setAdUnitId(adUnitId);
        mZaprBannerAd.setLocationDetectionEnabled(detectLocation);
        mZaprBannerAd.setTestModeEnabled(testAds);

        //Use a custom ad server url when one is provided.
        if (adServerUrl != null) {
            mZaprBannerAd.setAdServerUrl(adServerUrl);
        }

        //We will handle ad-load status and other events using ZaprBannerAdEventListener
        mZaprBannerAd.setBannerAdEventListener(mZaprBannerEventListener);

        // Test mode follows the AdMob request.
        mZaprBannerAd.setTestModeEnabled(mediationAdRequest.isTesting());

        UserInfo userInfo = new UserInfo();

        // Only the birth year is passed to Zapr.
        if (mediationAdRequest.getBirthday() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mediationAdRequest.getBirthday());
            userInfo.setYob(calendar.get(Calendar.YEAR));
        }

        // Any gender other than male or female leaves the gender unset.
        switch (mediationAdRequest.getGender()) {
            case MediationAdRequest.GENDER_MALE:
                userInfo.setGender("M");
                break;
            case MediationAdRequest.GENDER_FEMALE:
                userInfo.setGender("F");
                break;
        }

        mZaprBannerAd.setUserInfo(userInfo);

        // setRequestForPermissionsEnabled(boolean)
        // Enables/Disables runtime permission requests by SDK.
        if (!TextUtils.isEmpty(runtimePermissionRequest) &&
                TextUtils.equals(runtimePermissionRequest.trim().toLowerCase(), "false")) {
            mZaprBannerAd.setRequestForPermissionsEnabled(false);

        } else {
            mZaprBannerAd.setRequestForPermissionsEnabled(true);
        }

        // Runtime permission requests are always disabled in the end.
        mZaprBannerAd.setRequestForPermissionsEnabled(false);

        // setUseInAppBrowser(boolean)
        // Chooses between an in-app browser and the device web browser for landing pages.
        if (!TextUtils.isEmpty(useInAppBrowserString) &&
                TextUtils.equals(useInAppBrowserString.trim().toLowerCase(), "false")) {
            mZaprBannerAd.setUseInAppBrowser(false);
        } else {
            mZaprBannerAd.setUseInAppBrowser(true);
        }

        // Logged before loadAd(), so request_time is reset and fail or load times count from this
        // point.
        logEvent("requested", null);
        //Load ad.
        mZaprBannerAd.loadAd();
    }

    @Override
    public void onDestroy() {
        if (mZaprBannerAd != null) {
            // Nulling the reference means a repeated onDestroy call does nothing.
            mZaprBannerAd.destroy();
            mZaprBannerAd = null;
        }
    }

    @Override
    public void onPause() {
        // NO-OP
    }

    @Override
    public void onResume() {
        // NO-OP
    }

    /**
     * A field initializer, so the listener exists before requestBannerAd attaches it.
     */
    private ZaprBannerAdEventListener mZaprBannerEventListener = new ZaprBannerAdEventListener() {

        @Override
        public void onBannerAdLoaded() {

            if (mBannerListener != null) {
                // Records which network filled the banner slot; the failure path clears it again.
                NSDKAdMob.AdMobMediation.loaded_network_banner = "zaprads";
                logEvent("loaded", null);
                //Match the parent's width and wrap the height.
                mZaprBannerAd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mBannerListener.onAdLoaded(mZaprBannerAd);
            }
        }

        @Override
        public void onBannerAdClicked() {

            if (mBannerListener != null) {
                logEvent("clicked", null);
                mBannerListener.onAdClicked();
            }
        }

        @Override
        public void onFailedToLoadBannerAd(int i, String s) {
            if (mBannerListener != null) {
                logEvent("fail to load", "INTERNAL_ERROR-" + s);
                NSDKAdMob.AdMobMediation.loaded_network_banner = null;
                //Map Zapr error codes to AdMob error codes.
                switch (i) {
                    case 1001:
                        mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                        break;

                    case 1002:
                    case 1003:
                        mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                        break;

                    case 1004:
                    case 1009:
                        mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                        break;

                    case 1005:
                    case 1006:
                    case 1007:
                    case 1011:
                    default:
                        mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                }
            }
        }
    };

    /**
     * Rebuilds the shared eventParams map for one action. "requested" is timed in whole seconds
     * since admob_init_time; every other action is timed since request_time. For example, "loaded"
     * 2500 ms after "requested" gives action_time "2".
     */
    final void logEvent(String action, String error_msg) {
        if (eventParams.size() > 0)
            eventParams.clear();
        eventParams.put("ad_network", "zaprads");
        eventParams.put("ad_type", "banner");
        eventParams.put("action", action);

        action_time = null;
        if (action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            // The empty-string concatenation only converts the number to a string.
            action_time = "" + ((request_time - NSDKAdMob.AdMobMediation.admob_init_time) / 1000);
        } else {
            // FOR Remaining events
            state_action_time = (System.currentTimeMillis() - request_time);
            action_time = "" + (state_action_time / 1000);
        }

        if (action_time != null && !action_time.isEmpty())
            eventParams.put("action_time", action_time);

        if (action.equalsIgnoreCase("show_banner"))
            ad_start_time = System.currentTimeMillis();

        if (action.equalsIgnoreCase("closed")) {
            // Counts whole seconds from the last "show_banner" event.
            ad_time = (System.currentTimeMillis() - ad_start_time) / 1000;
            eventParams.put("ad_time", "" + ad_time);
        }

        //Used for error events
        if (error_msg != null && !error_msg.isEmpty())
            eventParams.put("error_msg", error_msg);

        eventParams.put("admob_priority", "" + NSDKAdMob.AdMobMediation.admob_calling_priority_banner);

        //Console Log
        if (action.equalsIgnoreCase("initialize") || action.equalsIgnoreCase("fail to initialize")
                || action.equalsIgnoreCase("requested") || action.equalsIgnoreCase("loaded")
                || action.equalsIgnoreCase("fail to load")) {
            eventParams.put("spot_index", "" + NSDKAdMob.AdMobMediation.spot_index_banner);
            NSDKUtils.log("e", "NETWORK_TAG - zaprads, ad_type: banner, action: " + action + ", aTime: " + action_time + ", eMsg: " + error_msg + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_banner) + ", adTime: " + ad_time);

        } else {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_banner - 1));
            NSDKUtils.log("e", "NETWORK_TAG - zaprads, ad_type: banner, action: " + action + ", aTime: " + action_time + ", eMsg: " + error_msg + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_banner - 1) + ", adTime: " + ad_time);

            if (action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify"))
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
        }

        // Send the funnel event on a separate thread
        final HashMap<String, String> params = new HashMap<>(eventParams);
        Thread t1 = new Thread() {
            public void run() {
                NSDKAdMob.logFunnelEvent(params);
            }
        };
        t1.start();

        // Reset so ad_time stays 0 in later console lines unless a "closed" event computes it.
        ad_time = 0;
    }
}
