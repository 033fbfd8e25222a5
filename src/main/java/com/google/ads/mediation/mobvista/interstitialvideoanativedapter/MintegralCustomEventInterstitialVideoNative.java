/*
 * Mediation custom event that loads and shows a Mintegral interstitial video for AdMob.
 * requestInterstitialAd reads appId, appKey and unitId from the server JSON and initializes the
 * SDK once per process through a static flag. It then binds a handler to the calling Activity,
 * registers this object as that handler's listener, and starts a load. The SDK's callbacks forward
 * to the stored AdMob listener, and every step is reported through logEvent. showInterstitial uses
 * the handler that requestInterstitialAd creates, so it needs a prior request that got past the
 * credential and Activity checks.
 */
package com.google.ads.mediation.mobvista.interstitialvideoanativedapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.mobvista.common.AdapterTools;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MintegralCustomEventInterstitialVideoNative implements CustomEventInterstitial, InterstitialVideoListener {
    private static String TAG = MintegralCustomEventInterstitialVideoNative.class.getSimpleName();
    private CustomEventInterstitialListener mCustomEventInterstitialListener;
    private String appId = "";
    private String appKey = "";
    private String unitId = "";
    private String mRewardId = "";
    private String packageName = "";
    private MTGInterstitialVideoHandler mInterstitialHandler;
    /**
     * Static, so it is shared by every instance and the SDK is initialized only by the first
     * request that has valid credentials.
     */
    private static boolean hasInitMintegralSDK = false;

    /**
     * request_time is set when the request starts and again when "requested" is logged; other
     * actions are timed from it.
     */
    long state_action_time = 0 , request_time = 0;
    private String action_time = null;
    /**
     * ad_start_time is set on "show_interstitial" and ad_time is computed on "closed"; logEvent
     * resets ad_time to 0 after every call.
     */
    long ad_start_time = 0, ad_time = 0;
    /**
     * Reused buffer that each logEvent clears and refills; it is copied before being handed to the
     * logging thread.
     */
    HashMap<String, String> eventParams = new HashMap<>();

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                      String s, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // Clears the loaded network and counts the attempt before any check, so the early-return
        // paths still leave loaded_network_interstitial null and the priority incremented.
        NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
        NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial++;
        mCustomEventInterstitialListener = customEventInterstitialListener;
        // Set here so that a "fail to initialize" event has a start time to measure from.
        request_time = System.currentTimeMillis();
        parseServer(context, s);
        parseBundle(bundle);

        // If parseServer gets empty input or fails to parse, the credentials stay at their
        // defaults, which are "" on a new instance, so the request is rejected as invalid.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
            if (mCustomEventInterstitialListener != null) {
                logEvent("fail to initialize", "AdRequest.ERROR_CODE_INVALID_REQUEST");
                mCustomEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }

        if (!hasInitMintegralSDK) {
            AdapterTools.addChannel();
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            Map<String,String> map = sdk.getMTGConfigurationMap(appId,appKey);
            sdk.init(map,context.getApplicationContext());
            hasInitMintegralSDK = true;
            Log.e(TAG, "hasInitMintegralSDK:"+hasInitMintegralSDK);
        }

        Map<String, Object> loadVideoMap = new HashMap<String, Object>();
        loadVideoMap.put("unit_id", unitId);

        // The handler needs an Activity. With any other context the request fails here.
        if (!(context instanceof Activity)) {
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }

        // The load starts only after "requested" is logged, so request_time is reset before any
        // SDK callback measures against it.
        mInterstitialHandler = new MTGInterstitialVideoHandler((Activity) context,unitId);
        mInterstitialHandler.setRewardVideoListener(this);
        logEvent("requested", null);
        mInterstitialHandler.load();
    }

    /**
     * getString throws on the first missing key, and the keys read before it keep their new
     * values. For example, JSON with appId and appKey but no unitId leaves unitId unchanged, which
     * on a new instance fails the empty check.
     */
    private void parseServer(Context context, String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                appId = jsonObject.getString("appId");
                appKey = jsonObject.getString("appKey");
                unitId = jsonObject.getString("unitId");
            } catch (Exception e) {
                Log.e("", e.getMessage(), e);
            }
        }
    }

    /**
     * Stores packageName as text only when the bundle has that key; otherwise the previous value
     * stays.
     */
    private void parseBundle(Bundle bundle) {
        if (bundle != null && bundle.get("packageName") != null) {
            packageName = bundle.get("packageName").toString();
        }
    }

    @Override
    public void showInterstitial() {
        logEvent("show_interstitial", null);
        mInterstitialHandler.show();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onVideoLoadSuccess(String adSource) {
        logEvent("loaded", null);

        // Marks Mintegral as the network holding the loaded interstitial; the load-failure and
        // request paths reset it to null.
        NSDKAdMob.AdMobMediation.loaded_network_interstitial = "mobvista";
        mCustomEventInterstitialListener.onAdLoaded();
    }

    /**
     * Nothing is done here; AdMob learns about a successful load only from onVideoLoadSuccess.
     */
    @Override
    public void onLoadSuccess(String s) {
    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
        logEvent("fail to load", "onVideoLoadFail "+errorMsg);
        // Every SDK load failure is reported as no fill, whatever errorMsg says.
        mCustomEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    @Override
    public void onAdShow() {
        logEvent("started", null);

        mCustomEventInterstitialListener.onAdOpened();
    }

    @Override
    public void onAdClose(boolean b) {
        logEvent("closed", null);

        mCustomEventInterstitialListener.onAdClosed();
    }

    @Override
    public void onShowFail(String s) {
        logEvent("render_fail", "onShowFail "+s);
        // A show failure is reported to AdMob as a close, and the SDK message is kept in the log
        // as "render_fail".
        mCustomEventInterstitialListener.onAdClosed();
    }

    @Override
    public void onVideoAdClicked(String s) {
        logEvent("clicked", null);

        mCustomEventInterstitialListener.onAdClicked();
    }

    @Override
    public void onVideoComplete(String s) {
    }

    @Override
    public void onEndcardShow(String s) {
    }

    /**
     * Builds one funnel event from the action, its timing, the optional error and global mediation
     * state, prints a diagnostic line, then sends a copy to NSDKAdMob.logFunnelEvent on a new
     * thread.
     */
    public void logEvent(String action, String errorMsg) {
        if(eventParams.size() > 0)
            eventParams.clear();

        eventParams.put("ad_network", "mobvista");
        eventParams.put("ad_type", "interstitial");
        eventParams.put("action", action);

        action_time = null;

        // "requested" is timed from SDK init in whole seconds; every other action is timed from
        // the request. For example, "loaded" 12,500 ms after "requested" gives "12" because of
        // integer division.
        if(action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();

            action_time = "" + ((request_time - NSDKAdMob.AdMobMediation.admob_init_time)/1000);
        }
        else {
            state_action_time = System.currentTimeMillis() - request_time;

            action_time = "" + (state_action_time)/1000;
        }

        if(action_time != null && !action_time.isEmpty())
            eventParams.put("action_time", action_time);

        if(action.equalsIgnoreCase("show_interstitial")) {
            ad_start_time = System.currentTimeMillis();
        }

        // For example, a close 31,900 ms after "show_interstitial" gives ad_time "31".
        if(action.equalsIgnoreCase("closed")) {
            ad_time = (System.currentTimeMillis() - ad_start_time)/1000;

            eventParams.put("ad_time", "" + ad_time);
        }

        if(errorMsg != null && !errorMsg.isEmpty())
            eventParams.put("error_msg", errorMsg);

        eventParams.put("admob_priority", ""+ NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial);

        // Load-phase actions report the current interstitial spot index. The other actions report
        // that index minus one together with SPOT_NAME.
        if(action.equalsIgnoreCase("initialize") || action.equalsIgnoreCase("fail to initialize") || action.equalsIgnoreCase("requested") || action.equalsIgnoreCase("loaded") || action.equalsIgnoreCase("fail to load")) {
            eventParams.put("spot_index", ""+ NSDKAdMob.AdMobMediation.spot_index_interstitial);

            NSDKUtils.log("e", "NETWORK_TAG - " + "mobvista" + ", ad_type: interstitial, action: " + action + ", aTime: " + action_time + ", eMsg: " + errorMsg + ", sIndex: " +  NSDKAdMob.AdMobMediation.spot_index_interstitial + ", adTime: " + ad_time);
        }
        else {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", ""+ (NSDKAdMob.AdMobMediation.spot_index_interstitial - 1));

            NSDKUtils.log("e", "NETWORK_TAG - " + "mobvista" + ", ad_type: interstitial, action: " + action + ", aTime: " + action_time + ", eMsg: " + errorMsg + ", sIndex: " +  (NSDKAdMob.AdMobMediation.spot_index_interstitial - 1) + ", adTime: " + ad_time);

            if(action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify")) {
                // SPOT_NAME is cleared only after a close (or "gratify") event has been logged
                // with it.
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
            }
        }

        // A copy is needed because the next logEvent clears eventParams while this thread may
        // still be reading it.
        final HashMap<String, String> params = new HashMap<>(eventParams);
        Thread _logFunnel = new Thread() {
            public void run() {
                NSDKAdMob.logFunnelEvent(params);
            }
        };

        _logFunnel.start();

        // Resetting ad_time makes the diagnostic line show a nonzero adTime only on "closed"
        // events.
        ad_time = 0;
    }
}
