/*
 * Connects StartApp banner and interstitial ads to the Google Mobile Ads custom-event interfaces.
 * For banners, requestBannerAd builds AdPreferences from the request's keywords and location,
 * picks a banner class in loadBanner, wraps it in a FrameLayout and forwards StartApp banner
 * callbacks to the banner listener. For interstitials, requestInterstitialAd calls
 * StartAppSDK.init from a JSON server parameter only while the static STARTAPP_SDK_ON flag is
 * false, then loads a StartAppAd into mAd and stores the listener. showInterstitial uses both, so
 * it depends on a prior request. Every interstitial step goes through logEvent, which shares
 * timing fields and the static counters on NSDKAdMob.AdMobMediation to build a funnel event.
 */
package com.google.ads.mediation.startapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerBase;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link StartAppCustomEvent} class is used to load and show StartApp Ads using Google Mediation.
 */
public class StartAppCustomEvent implements CustomEventBanner, CustomEventInterstitial {

    /**
     * Wrapper version
     */
    public static final String WRAPPER_VERSION = "1.6.1";

    /**
     * Whether the StartApp SDK has been initialized
     */
    public static boolean STARTAPP_SDK_ON = false;

    /**
     * Milliseconds from request_time to the latest logged event other than "requested".
     */
    long state_action_time = 0;
    /**
     * Set at the start of requestInterstitialAd and set again when "requested" is logged, so the
     * load and display events that follow are timed from that second point.
     */
    long request_time = 0;
    /**
     * Whole seconds as a decimal string, rebuilt on every logEvent call.
     */
    private String action_time = null;
    /**
     * ad_start_time is stamped by "show_interstitial"; ad_time is computed on "closed" and reset
     * to 0 at the end of every logEvent, so only the "closed" event reports a nonzero ad_time.
     */
    long ad_start_time = 0;
    long ad_time = 0;

    /**
     * Cleared and refilled on each event; the logging thread gets its own copy, so refilling it
     * does not change an event already handed off.
     */
    HashMap<String,String> eventParams = new HashMap<>();

    /**
     * Remains null until requestInterstitialAd reaches its load step, and showInterstitial calls
     * it directly.
     */
    private StartAppAd mAd;
    /**
     * Kept so the display callbacks created in showInterstitial can report to the listener from
     * the last request.
     */
    CustomEventInterstitialListener mInterstitialListener;


    /**
     * Compares the whole string with each mode name, ignoring case, so "adMode.overlay" gives
     * OVERLAY, while a JSON string such as {"startapp_enable":true} matches none of them.
     */
    private StartAppAd.AdMode getAdMode(String extra, Bundle networkExtras)
    {
        if (extra!=null)
        {
            if (extra.equalsIgnoreCase("AdMode.FULLPAGE"))
            {
                return StartAppAd.AdMode.FULLPAGE;
            }
            else if (extra.equalsIgnoreCase("AdMode.OVERLAY"))
            {
                return StartAppAd.AdMode.OVERLAY;
            }
            else if (extra.equalsIgnoreCase("AdMode.OFFERWALL"))
            {
                return StartAppAd.AdMode.OFFERWALL;
            }
            else if (extra.equalsIgnoreCase("AdMode.AUTOMATIC"))
            {
                return StartAppAd.AdMode.AUTOMATIC;
            }
        }
        // Reached when extra is null or matches no mode name.
        return StartAppAd.AdMode.AUTOMATIC;
    }

/*			### Banner Ad ###              */


    @VisibleForTesting
    public BannerBase loadBanner(String adTag,Bundle extras, Context context, AdPreferences adPreferences, BannerListener adListener, AdSize adSize)
    {
        // The StartApp banner constructors here take an Activity; any other Context gives null,
        // which requestBannerAd reports as a failed load.
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;

        BannerBase mBanner = null;
        // The size check runs before the tag, so a 300x250 request always gets an Mrec, even if
        // the tag says BannerMode.STANDARD.
        if ((adSize.getWidth() == AdSize.MEDIUM_RECTANGLE.getWidth()) && (adSize.getHeight() == AdSize.MEDIUM_RECTANGLE.getHeight()))
        {
            mBanner = new Mrec(activity, adPreferences, adListener);
        }
        // Tags are matched as whole strings, ignoring case.
        if (mBanner==null && adTag!=null)
        {
            if (adTag.equalsIgnoreCase("BannerMode.STANDARD"))
            {
                mBanner = new BannerStandard(activity, adPreferences, adListener);
            }
            else if (adTag.equalsIgnoreCase("BannerMode.THREED"))
            {
                mBanner = new Banner3D(activity, adPreferences, adListener);
            }
            else if (adTag.equalsIgnoreCase("BannerMode.AUTO"))
            {
                mBanner = new Banner(activity, adPreferences, adListener);
            }
        }
        //-----default------
        if (mBanner == null)
        {
            // Reached for a null tag, an unknown tag, or a JSON tag, none of which match a
            // BannerMode name.
            mBanner = new Banner(activity, adPreferences, adListener);
        }

        // The same string is read again as JSON: {"adTag":"home"} sets the tag "home", and because
        // that string is no BannerMode name the banner is a plain Banner unless the size is MREC.
        String adtagStr = getAdTag(adTag);
        if (!TextUtils.isEmpty(adtagStr)) {
            mBanner.setAdTag(adtagStr);
        }

        // The load uses the AdSize width and height in dp, while requestBannerAd sizes the view in
        // pixels.
        mBanner.loadAd(adSize.getWidth(), adSize.getHeight());
        return mBanner;
    }

    /**
     * Returns null when the input is null, does not contain "adtag" in any case, is not valid
     * JSON, or lacks the exact key "adTag"; a JSONException is dropped and yields null.
     */
    private String getAdTag(String adTagJSON) {
        String adTag = null;

        try {
            if (adTagJSON != null && adTagJSON.toLowerCase().contains("adtag")) {
                JSONObject serverParameter = new JSONObject(adTagJSON);
                adTag = serverParameter.getString("adTag");
            }
        }
        catch(JSONException jsonEx){
        }
        return adTag;
    }



    /**
     * This methods extract the parameters from {@link MediationAdRequest}
     * and creates {@link AdPreferences} object from them.
     *
     * @param mediationAdRequest the mediation request
     * @return AdPreferences
     */
    private AdPreferences extractAdPrefs(MediationAdRequest mediationAdRequest) {

        AdPreferences adPreferences = new AdPreferences();
        setKeywords(adPreferences, mediationAdRequest);
        setLocation(adPreferences, mediationAdRequest);
        return adPreferences;
    }

    /**
     * Insert keywords into the {@link AdPreferences}
     *
     * @param adPreferences   the ad preference object to insert into
     * @param mediationAdRequest the mediation request
     */
    private void setKeywords(AdPreferences adPreferences, MediationAdRequest mediationAdRequest) {
        if (null != mediationAdRequest.getKeywords() && !mediationAdRequest.getKeywords().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String keyword : mediationAdRequest.getKeywords()) {
                stringBuilder.append(keyword + ",");
            }
            // Every keyword is followed by a comma, so the last character is cut off: ["a","b"]
            // builds "a,b," and stores "a,b". The non-empty check above ensures there is a comma
            // to remove.
            adPreferences.setKeywords(stringBuilder.substring(0, stringBuilder.length() - 1));
        }
    }

    /**
     * Insert location information into the {@link AdPreferences}
     *
     * @param adPreferences   the ad preference object to insert into
     * @param mediationAdRequest the mediation request
     */
    private void setLocation(AdPreferences adPreferences, MediationAdRequest mediationAdRequest) {
        // Coordinates are copied only when the request has a location; otherwise the preferences
        // keep their defaults.
        if (null != mediationAdRequest.getLocation()) {
            adPreferences.setLongitude(mediationAdRequest.getLocation().getLongitude());
            adPreferences.setLatitude(mediationAdRequest.getLocation().getLatitude());
        }
    }

    /**
     * Called to load an ad from StartApp servers.
     *
     * @param context        the activity context
     * @param customEventBannerListener the listener to invoke methods on
     * @param serverParameter    the label for this {@link CustomEventBanner}
     * @param adSize         the size of the desired ad
     * @param mediationAdRequest    the {@link MediationAdRequest} with additional targeting information
     * @param extras         any additional information
     */
    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener customEventBannerListener,
                                final String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle extras) {

        // Reads keywords and location straight from mediationAdRequest, so that argument must not
        // be null.
        final AdPreferences adPreferences = extractAdPrefs(mediationAdRequest);

        // The container is created first so the load callback can pass it, not the bare banner, to
        // onAdLoaded.
        final FrameLayout layout = new FrameLayout(context);


        BannerBase mBanner = loadBanner(serverParameter, extras, context, adPreferences, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                // StartApp callback
                customEventBannerListener.onAdLoaded(layout);
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                // Every failure goes to the listener with the same code, -1.
                customEventBannerListener.onAdFailedToLoad(-1);
            }

            @Override
            public void onClick(View banner) {
                // One StartApp click is reported as three events in this order: clicked, opened,
                // left application.
                customEventBannerListener.onAdClicked();
                customEventBannerListener.onAdOpened();
                customEventBannerListener.onAdLeftApplication();
            }
        }, adSize);

        // loadBanner returns null only for a non-Activity context, and in that case no load was
        // started.
        if (mBanner == null) {
            customEventBannerListener.onAdFailedToLoad(-1);
            return;
        }


        // The container fills its parent while the banner inside is given the requested size in
        // pixels, centred both ways.
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(mBanner, new FrameLayout.LayoutParams(adSize.getWidthInPixels(context), adSize.getHeightInPixels(context), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
    }

/*			### Interstitial Ad ###              */


    /**
     * Called to load an ad from StartApp servers.
     *
     * @param context        the activity context
     * @param customEventInterstitialListener the listener to invoke methods on
     * @param serverParameter    the label for this {@link CustomEventInterstitial}
     * @param mediationAdRequest    the {@link MediationAdRequest} with additional targeting information
     * @param extras         any additional information
     */
    @Override
    public void requestInterstitialAd(final Context context, final CustomEventInterstitialListener customEventInterstitialListener,final String serverParameter
            , MediationAdRequest mediationAdRequest, Bundle extras) {
        // Stamped before "initialize" is logged, so that event's action_time counts from this
        // call.
        request_time = System.currentTimeMillis();

        try {

            // Cleared here and set to "startapp" only when a load succeeds, so a failed or pending
            // load leaves it null.
            NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
            logEvent("initialize", null);

            // Raised on every request and sent with each event as admob_priority.
            NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial++;

            mInterstitialListener = customEventInterstitialListener;


            if (serverParameter != null && !TextUtils.isEmpty(serverParameter)) {
                // A parameter that is not valid JSON throws here. The catch at the end then skips
                // the load and reports a failure to the listener.
                JSONObject serverParameters = new JSONObject(serverParameter);
                // A missing key reads as false, which takes the disable path.
                boolean startapp_sdk_enable = serverParameters.optBoolean("startapp_enable");

                NSDKUtils.log("e", "StartAppCustomEvent :: startapp_sdk_enable - " + startapp_sdk_enable);
                if (startapp_sdk_enable) {

                    // The flag is static, so all instances share it, and init runs only while it
                    // is false.
                    if (!STARTAPP_SDK_ON) {
                        String mAppId = serverParameters.optString("appId");
                        NSDKUtils.log("e", "StartAppCustomEvent :: appId - " + mAppId);
                        StartAppSDK.init(context, mAppId, false);
                        STARTAPP_SDK_ON = true;
                    } else {
                        NSDKUtils.log("e", "StartAppCustomEvent :: StartAppSDK init() already called...");
                    }

                } else {
                    // Resetting the flag means a later request with startapp_enable true calls
                    // init again. The load below runs on either path.
                    STARTAPP_SDK_ON = false;
                    NSDKUtils.log("e", "StartAppCustomEvent :: StartApp SDK is disabled..");
                }
            }
            else {
                NSDKUtils.log("e", "StartAppCustomEvent :: serverParameter is null or empty");
            }

            mAd = new StartAppAd(context);
            // getAdMode receives the whole server parameter, not a value read from its JSON.
            mAd.loadAd(getAdMode(serverParameter, extras), extractAdPrefs(mediationAdRequest), new AdEventListener() {
                @Override
                public void onReceiveAd(Ad arg0) {
                    NSDKAdMob.AdMobMediation.loaded_network_interstitial = "startapp";
                    logEvent("loaded",null);
                    customEventInterstitialListener.onAdLoaded();
                }

                @Override
                public void onFailedToReceiveAd(Ad arg0) {
                    NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
                    // A failed load is logged under the name "fail to initialize", with the SDK's
                    // error message.
                    logEvent("fail to initialize", arg0.getErrorMessage());
                    customEventInterstitialListener.onAdFailedToLoad(-1);
                }
            });
            // Logged after loadAd returns, which restarts request_time for the events that come
            // later.
            logEvent("requested",null);
        }catch (Exception e)
        {
            // A failure anywhere above, including invalid JSON, reaches the listener as a failed
            // load with code -1.
            e.printStackTrace();
            customEventInterstitialListener.onAdFailedToLoad(-1);
        }
    }

    /**
     * StartApp has nothing to pause, resume or release here, so these lifecycle calls do nothing.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void showInterstitial() {
        // Logging this first stamps ad_start_time, which "closed" later uses to compute ad_time.
        logEvent("show_interstitial",null);
        mAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad)
            {
                // "closed" computes ad_time and clears SPOT_NAME inside logEvent.
                logEvent("closed",null);
                mInterstitialListener.onAdClosed();
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                // The network name is cleared and a failed display is reported as a close.
                NSDKAdMob.AdMobMediation.loaded_network_interstitial = null;
                logEvent("fail to load", "INTERNAL_ERROR-" + ad.getErrorMessage());
                mInterstitialListener.onAdClosed();
            }

            @Override
            public void adDisplayed(Ad ad) {
                // Display-phase events, "started" included, are logged with spot_name and
                // spot_index minus one.
                logEvent("started",null);
                mInterstitialListener.onAdOpened();
            }

            @Override
            public void adClicked(Ad ad) {
                logEvent("clicked",null);
                // A click is reported to the listener as a click followed by leaving the
                // application.
                mInterstitialListener.onAdClicked();
                mInterstitialListener.onAdLeftApplication();
            }
        });
    }

    /**
     * Builds one funnel event from the action, elapsed time, optional error and the shared
     * mediation counters, writes a log line and sends the event on a new thread.
     */
    final void logEvent(final String action, final String eMsg) {

        if (eventParams.size() > 0)
            eventParams.clear();

        eventParams.put("ad_network","startapp");
        eventParams.put("ad_type","interstitial");
        eventParams.put("action",action);

        action_time = null;
        // "requested" is timed from admob_init_time and every other action from request_time; for
        // example, 12,500 ms after init gives "12", since integer division drops the remainder.
        if (action.equalsIgnoreCase("requested"))
        {
            request_time = System.currentTimeMillis();
            action_time = "" +((request_time-NSDKAdMob.AdMobMediation.admob_init_time)/1000);
        }
        else
        {
            // For example, "loaded" arriving 3,900 ms after "requested" gives state_action_time
            // 3900 and action_time "3".
            state_action_time = System.currentTimeMillis() - request_time;
            action_time = "" +(state_action_time/1000);
        }

        // Both branches above always give a non-empty string, so action_time is always added.
        if (action_time!=null && !action_time.isEmpty())
            eventParams.put("action_time", action_time);

        if (action.equalsIgnoreCase("show_interstitial"))
            ad_start_time = System.currentTimeMillis();

        if (action.equalsIgnoreCase("closed")) {
            // For example, closing 15,200 ms after show_interstitial gives ad_time 15.
            ad_time = (System.currentTimeMillis() - ad_start_time) / 1000;
            eventParams.put("ad_time", "" + ad_time);
        }

        if (eMsg!=null && !eMsg.isEmpty())
            eventParams.put("error_msg",eMsg);

        // Read at send time, so it holds the priority after this request's increment.
        eventParams.put("admob_priority", "" + NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial);

        // Load-phase actions report the current spot_index; every other action goes to the branch
        // below.
        if (action.equalsIgnoreCase("initialize") ||
                action.equalsIgnoreCase("fail to initialize") ||
                action.equalsIgnoreCase("requested") ||
                action.equalsIgnoreCase("loaded") ||
                action.equalsIgnoreCase("fail to load") )
        {
            eventParams.put("spot_index", "" + NSDKAdMob.AdMobMediation.spot_index_interstitial);
            NSDKUtils.log("e", "NETWORK_TAG - startapp, ad_type: interstitial, action: " + action + ", aTime: "
                    +action_time+ ", eMsg: " +eMsg+ ", sIndex: " +NSDKAdMob.AdMobMediation.spot_index_interstitial+ ", adTime: "+ad_time);
        }
        else
        {
            // Display-phase events carry the spot name and the index minus one:
            // spot_index_interstitial 4 is reported as "3".
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_interstitial -1));
            NSDKUtils.log("e","NETWORK_TAG - startapp, ad_type: interstitial, action: "+action+", aTime: "
                    +action_time+ ", eMsg: " +eMsg+ ", sIndex: " +(NSDKAdMob.AdMobMediation.spot_index_interstitial -1)+ ", adTime: "+ad_time);

           // Clearing SPOT_NAME here means events logged after a close send a null spot_name until
           // something sets it again.
           if (action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify"))
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
        }

        // Each event is sent on its own thread, which is given a copy of the shared map.
        final HashMap<String, String> params = new HashMap<>(eventParams);
        // Sending happens off the calling thread, so the ad callbacks do not wait for
        // NSDKAdMob.logFunnelEvent.
        Thread d = new Thread()
        {
            @Override
            public void run()
            {
                NSDKAdMob.logFunnelEvent(params);
            }
        };
        d.start();

        // Reset after every event, so a duration is reported only on the "closed" event that
        // computed it.
        ad_time = 0;
    }

}
