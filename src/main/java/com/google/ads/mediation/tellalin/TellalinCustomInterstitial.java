/*
 * Adapts TellalinAds video and static interstitial ads to AdMob's custom-event interstitial
 * interface. requestInterstitialAd reads keys from the JSON server parameter, configures
 * TellalinAds and its consent, registers this object as both the video and interstitial delegate,
 * and caches a non-rewarded video; if that fails, videoAdCachingFailed falls back to caching a
 * static interstitial. The delegate callbacks forward load, open and close to the stored AdMob
 * listener on the main looper, and record in cachedAdType which kind is cached so showInterstitial
 * can pick video or interstitial. Each step also passes through logEvent, which builds a funnel
 * event from counters held in NSDKAdMob.AdMobMediation and sends it on a new thread.
 */
package com.google.ads.mediation.tellalin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;
import com.tellalin.TellalinAds;

import java.util.HashMap;

import org.json.JSONObject;

public class TellalinCustomInterstitial implements CustomEventInterstitial , TellalinAds.Interstitial.InterstitialDelegate, TellalinAds.VideoAd.VideoAdDelegate {

    private final String TAG = "TellalinAdMobWrapperInter";
    CustomEventInterstitialListener interstitialListener = null;
    private int cachedAdType = 0; // 0 -> no input from tellalin; 1 -> Video; 2 -> Interstitial

    private String screenName = "Default";
    private String appId = "";
    private String secKey = "";
    /**
     * Defaults used when the server string is empty or a key is absent; isDebug starts true, so a
     * parse failure on the first request is always logged.
     */
    private String thirdPartyUserid = "12345";
    private boolean isDebug = true;
    private Context context;
    /**
     * request_time is the base for every later action_time; state_action_time keeps the last
     * elapsed milliseconds since the request.
     */
    long state_action_time = 0, request_time = 0;
    private String action_time = null;
    /**
     * ad_start_time is set when a show is logged, and ad_time is computed only on "closed";
     * logEvent resets ad_time to 0 after every event.
     */
    long ad_start_time = 0, ad_time = 0;
    /**
     * Reused and cleared on each logEvent call, so it only ever holds the event being built.
     */
    HashMap<String, String> eventParams = new HashMap<>();

    /**
     * These lifecycle hooks do nothing; no TellalinAds state is released or paused here.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String s, MediationAdRequest mediationAdRequest, Bundle bundle) {
        request_time = System.currentTimeMillis();
        try {
            // Cleared on every request so the previous load's network is not reported. It is set
            // to "tellalin" only once a cache completes.
            NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
            // Each request raises the shared counter, which logEvent reports as admob_priority on
            // every event.
            NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial++;
            // An empty server string skips parsing, so the values from an earlier request or the
            // field defaults are used.
            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                /* Check server parameters */
                screenName = jsonObject.optString("TELLALIN_SCREEN_NAME", "Default").trim();
                appId = jsonObject.optString("TELLALIN_APP_ID", "").trim();
                secKey = jsonObject.optString("TELLALIN_SEC_KEY", "").trim();
                thirdPartyUserid = jsonObject.optString("TELLALIN_THIRD_PARTY_USERID", "12345").trim();
                isDebug = jsonObject.optBoolean("TELLALIN_DEBUG", true);
            }
        } catch (Throwable t) {
            if (isDebug)
                NSDKUtils.log("e", "TellalinCustomInterstitial :: Failed to parse server parameters");

        }
        // Both keys are required. Without them the listener is not stored and the load is
        // reported to AdMob as failed at once.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secKey)) {
            if (isDebug)
                NSDKUtils.log("e", "TellalinCustomInterstitial :: Request Interstitial from wrapper");
            this.interstitialListener = customEventInterstitialListener;
            logEvent("requested", null);
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException, which is outside the try and reaches the caller.
            TellalinAds.setTellalinConfig(appId, secKey, (Activity) context);
            TellalinAds.setThirdPartyUserId(thirdPartyUserid);
            TellalinAds.Debugging.shouldDebug(context, isDebug);
            TellalinAds.Interstitial.setDelegate(this);
            TellalinAds.VideoAd.setDelegate(this);
            // Kept for the consent lookup in showInterstitial; it is only assigned on this
            // valid-key path.
            this.context = context;
            // NON_PERSONALIZED maps to GDPR applicable without consent, and PERSONALIZED to
            // applicable with consent. Any other status leaves the consent set earlier in TellalinAds
            // unchanged.
            ConsentStatus status = ConsentInformation.getInstance(context).getConsentStatus();
            if (ConsentStatus.NON_PERSONALIZED == status) {
                TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
                consentInfo.setGDPRApplicable(true);
                consentInfo.setGDPRConsentAvailable(false);// Set this to true if you are GDPR user and Consent is available
                TellalinAds.setDataAccessConsent(consentInfo);
            } else if (ConsentStatus.PERSONALIZED == status) {
                TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
                consentInfo.setGDPRApplicable(true);
                consentInfo.setGDPRConsentAvailable(true);// Set this to true if you are GDPR user and Consent is available
                TellalinAds.setDataAccessConsent(consentInfo);
            }
            // Loading always tries a video first; the static interstitial is only cached from
            // videoAdCachingFailed.
            TellalinAds.VideoAd.cacheNonRewarded(screenName);
        } else {
            if (isDebug)
                NSDKUtils.log("e", "TellalinCustomInterstitial :: Invalid details. Abort request");
            logEvent("fail to initialize", null);
            if (customEventInterstitialListener != null)
                customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    @Override
    public void showInterstitial() {
        if (isDebug)
            NSDKUtils.log("e", "TellalinCustomInterstitial :: Show Interstitial from wrapper");

        // The delegates are registered globally on TellalinAds.VideoAd and TellalinAds.Interstitial,
        // so another request may have replaced them since loading.
        TellalinAds.VideoAd.setDelegate(this);
        TellalinAds.Interstitial.setDelegate(this);
        // The consent mapping is applied again so a status changed between load and show reaches
        // TellalinAds before display.
        ConsentStatus status = ConsentInformation.getInstance(context).getConsentStatus();
        if (ConsentStatus.NON_PERSONALIZED == status) {
            TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
            consentInfo.setGDPRApplicable(true);
            consentInfo.setGDPRConsentAvailable(false);// Set this to true if you are GDPR user and Consent is available
            TellalinAds.setDataAccessConsent(consentInfo);
        } else if (ConsentStatus.PERSONALIZED == status) {
            TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
            consentInfo.setGDPRApplicable(true);
            consentInfo.setGDPRConsentAvailable(true);// Set this to true if you are GDPR user and Consent is available
            TellalinAds.setDataAccessConsent(consentInfo);
        }
        // Only 1 selects the video; 2 and also 0 (nothing cached or already reset) go to the
        // static interstitial.
        if (cachedAdType == 1){
            logEvent("show_interstitial", "video");
            TellalinAds.VideoAd.showNonRewarded(screenName);
        }
        else {
            logEvent("show_interstitial", "interstitial");
            TellalinAds.Interstitial.showNonRewarded(screenName);
        }

    }

    @Override
    public void interstitialCachingCompleted(String adId, boolean rewarded, double rewardAmount) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Interstitial cached");
        // The listener is null unless a request had both keys, so on that path no AdMob callback
        // is made and only cachedAdType changes.
        if (interstitialListener != null){
            // Posting puts the listener call and logEvent on the main looper whatever thread
            // TellalinAds used.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NSDKAdMob.AdMobMediation.loaded_network_interstitial = "tellalin";
                    logEvent("loaded", null);
                    interstitialListener.onAdLoaded();
                }
            });
        }
        // Assigned on the calling thread at once, before the posted runnable runs, so a show
        // issued from the load callback already sees type 2.
        cachedAdType = 2;
    }

    @Override
    public void interstitialCachingFailed(String adId, boolean rewarded, final String error) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Interstitial caching failed " + error);
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
                    logEvent("fail to load", error);
                    // A static interstitial miss is the final outcome of a load, so it is reported
                    // to AdMob as no fill.
                    interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
        // Reset so a later show does not choose a type that is no longer cached.
        cachedAdType = 0;
    }

    @Override
    public void interstitialDisplayed(String adId, boolean rewarded) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Interstitial displayed");
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logEvent("started", null);
                    interstitialListener.onAdOpened();
                }
            });
        }
    }

    @Override
    public void interstitialFailedToShow(String adId, boolean rewarded, final String error) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Interstitial failed to show " + error);
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logEvent("render_fail", "interstitialFailedToShow " + error);
                    // A failure to show is reported to AdMob as a close, with the error only kept
                    // in the funnel event.
                    interstitialListener.onAdClosed();
                }
            });
        }
        cachedAdType = 0;
    }

    @Override
    public void interstitialClosed(String adId, boolean rewarded) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Interstitial closed");
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logEvent("closed", null);
                    interstitialListener.onAdClosed();
                }
            });
        }
        cachedAdType = 0;
    }

    @Override
    public void interstitialSkipped(String adId, boolean rewarded) {
        // A skip makes no listener call; it only resets the cached type and logs the event.
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Interstitial skipped");
        cachedAdType = 0;
        logEvent("skipped", null);
    }

    @Override
    public void interstitialCompleted(String adId, boolean rewarded) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Interstitial completed");
        logEvent("completed", null);
    }

    @Override
    public void interstitialGratified(String adId, boolean rewarded, double rewardAmount) {
        // Logged as "gratify", which makes logEvent clear SPOT_NAME just as a close does.
        logEvent("gratify", null);
    }

    @Override
    public void videoAdCachingCompleted(String adId, boolean rewarded, double rewardAmount) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Video caching completed");
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NSDKAdMob.AdMobMediation.loaded_network_interstitial = "tellalin";
                    logEvent("loaded", null);
                    interstitialListener.onAdLoaded();
                }
            });
        }
        cachedAdType = 1;
    }

    @Override
    public void videoAdCachingFailed(String adId, boolean rewarded, String error) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Video caching failed " + error);
        // Cleared directly rather than posted, and no AdMob failure callback is made, because the
        // load continues with the static interstitial.
        NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
        logEvent("fail to load", error);
        // The fallback reuses this delegate, so its result arrives in interstitialCachingCompleted
        // or interstitialCachingFailed.
        TellalinAds.Interstitial.cacheNonRewarded(adId);
    }

    @Override
    public void videoAdDisplayed(String adId, boolean rewarded) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Video displayed");
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logEvent("started", null);
                    interstitialListener.onAdOpened();
                }
            });
        }
    }

    @Override
    public void videoAdFailedToShow(String adId, boolean rewarded, final String error) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: ideo failed to show " + error);
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logEvent("render_fail", "interstitialFailedToShow " + error);
                    interstitialListener.onAdClosed();
                }
            });
        }
        cachedAdType = 0;
    }

    @Override
    public void videoAdClosed(String adId, boolean rewarded) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Video closed");
        if (interstitialListener != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logEvent("closed", null);
                    interstitialListener.onAdClosed();
                }
            });
        }
        // After a video closes, the next show defaults to the static interstitial until another
        // cache completes.
        cachedAdType = 0;
    }

    @Override
    public void videoAdSkipped(String adId, boolean rewarded) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Video skipped");
        cachedAdType = 0;
        logEvent("skipped", null);
    }

    @Override
    public void videoAdCompleted(String adId, boolean rewarded) {
        if (isDebug)
            NSDKUtils.log("i", "TellalinCustomInterstitial :: Video completed");
        logEvent("completed", null);
    }

    @Override
    public void videoAdGratified(String adId, boolean rewarded, double rewardAmount) {
        // Unlike most callbacks this logs whether or not isDebug is set.
        NSDKUtils.log("e", "TellalinCustomInterstitial :: :: videoAdGratified");
        logEvent("gratify", null);
    }

    @Override
    public void interstitialClicked(String s, boolean b) {
        NSDKUtils.log("e", "TellalinCustomInterstitial :: :: interstitialClicked");
        logEvent("clicked", null);
    }

    @Override
    public void videoAdClicked(String s, boolean b) {
        NSDKUtils.log("e", "TellalinCustomInterstitial :: :: videoAdClicked");
        logEvent("clicked", null);
    }

    /**
     * Builds one funnel event from the action, timing fields and the shared
     * NSDKAdMob.AdMobMediation state, writes a log line, and sends a copy on a new thread; it also
     * updates request_time, ad_start_time and ad_time, so calling it changes later timings.
     */
    final void logEvent(String action, String error_msg) {
        if (eventParams.size() > 0)
            eventParams.clear();
        eventParams.put("ad_network", "tellalin");
        eventParams.put("ad_type", "interstitial");
        eventParams.put("action", action);
        action_time = null;
        // "requested" restarts the clock and measures from AdMob init; for example init at 2,000
        // ms and request at 12,500 ms gives "10", as the division truncates to whole seconds.
        if (action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            action_time = "" + (request_time - NSDKAdMob.AdMobMediation.admob_init_time) / 1000L;
        } else {
            // Every other action is measured from the last request, for example 4,800 ms later
            // gives action_time "4".
            state_action_time = (System.currentTimeMillis() - request_time);
            action_time = "" + state_action_time / 1000L;
        }
        if (action_time != null && !action_time.isEmpty())
            eventParams.put("action_time", action_time);
        // Marks the display start that the later "closed" event measures against.
        if(action.equalsIgnoreCase("show_interstitial"))
            ad_start_time = System.currentTimeMillis();
        if(action.equalsIgnoreCase("closed")) {
            // A close 7,900 ms after the show gives ad_time 7; it stays 0 for all other actions
            // because of the reset at the end.
            ad_time = (System.currentTimeMillis() - ad_start_time) / 1000L;
            eventParams.put("ad_time", ""+ ad_time);
        }
        if (error_msg != null && !error_msg.isEmpty())
            eventParams.put("error_msg", error_msg);
        eventParams.put("admob_priority", "" + NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial);
        // Load-side actions report the current spot index, while show-side actions report it minus
        // one and also carry SPOT_NAME.
        if (!action.equalsIgnoreCase("initialize") &&
                !action.equalsIgnoreCase("fail to initialize") &&
                !action.equalsIgnoreCase("requested") &&
                !action.equalsIgnoreCase("loaded") &&
                !action.equalsIgnoreCase("fail to load")) {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            // For example a spot_index_interstitial of 3 is sent as "2" on show-side events.
            eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_interstitial -1));
            NSDKUtils.log("e", "NETWORK_TAG - tellalin, ad_type: interstitial"
                    + ", action: " + action + ", aTime: " + action_time + ", eMsg: " + error_msg
                    + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_interstitial-1) + ", adTime: " + ad_time);
            // Clearing SPOT_NAME after a close or gratify means later show-side events carry null
            // until it is set again elsewhere.
            if(action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify"))
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
        } else {
            eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_interstitial));
            NSDKUtils.log("e", "NETWORK_TAG - tellalin, ad_type: interstitial"
                    + ", action: " + action + ", aTime: " + action_time + ", eMsg: " + error_msg
                    + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_interstitial) + ", adTime: " + ad_time);

        }
        // Copied because the next logEvent call clears eventParams while this thread may still be
        // sending.
        final HashMap<String, String> params = new HashMap<>(eventParams);
        // Each event gets its own thread, so logFunnelEvent never blocks the main looper, and
        // events may be sent out of order.
        new Thread() {
            public void run() {
                NSDKAdMob.logFunnelEvent(params);
            }
        }.start();
        // Reset so the next event's log line shows an adTime of 0 unless it is itself a close.
        ad_time =0;
    }
}
