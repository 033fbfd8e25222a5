/*
 * Adapts StartApp rewarded video to AdMob's mediation rewarded-video interface. initialize reads a
 * JSON "parameter" string from the server parameters to decide whether to start the StartApp SDK,
 * creates the StartAppAd and reports success to the listener. loadAd and showVideo then drive that
 * ad and forward its callbacks to the stored listener. Calls must come in the order initialize,
 * loadAd, showVideo, because the later two use the ad built in initialize. Most steps also pass
 * through logEvent, which builds a funnel event from instance timestamps and static counters in
 * NSDKAdMob.AdMobMediation and sends it on a new thread.
 */
package com.google.ads.mediation.startapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The {@link StartAppRewardedVideo} class is used to display rewarded ads using the
 * StartApp SDK.
 */
public class StartAppRewardedVideo implements MediationRewardedVideoAdAdapter {

    private static final String TAG = "StartAppRewardedVideo";

    /**
     * Rewarded video listener.
     */
    static MediationRewardedVideoAdListener listener;

    /**
     * Rewarded video listener of this instance.
     */
    private MediationRewardedVideoAdListener mListener;

    /**
     * Whether the instance is initialized.
     */
    private boolean mInitialized;

    /**
     * StartApp ad instance.
     */
    private StartAppAd ad;
    // Log event
    long state_action_time = 0L;
    /**
     * Millisecond timestamps read by logEvent: request_time is the base for action_time, and
     * ad_start_time is the base for ad_time.
     */
    long request_time = 0L;
    private String action_time = null;
    long ad_start_time = 0L;
    long ad_time = 0l;

    /**
     * Reused by every logEvent call, which clears it first, so it only holds the most recent
     * event.
     */
    HashMap<String, String> eventParams = new HashMap<String, String>();

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String adUnit,
            MediationRewardedVideoAdListener listener, Bundle serverParameters,
            Bundle mediationExtras) {
        // Sets the base time so that the "initialize" event logged below gets an action_time
        // measured from this call.
        request_time = System.currentTimeMillis();


        try {
            // The static listener is shared by every instance. Each instance also keeps its own
            // listener, which the ad callbacks below read when they fire.
            StartAppRewardedVideo.listener = listener;
            mListener = listener;

            if (serverParameters != null) {
                String serverParams = serverParameters.getString("parameter");
                if (serverParams != null && !TextUtils.isEmpty(serverParams)) {
                    JSONObject json = new JSONObject(serverParams);

                    // optBoolean yields false when the key is missing, so a JSON without
                    // "startapp_enable" takes the disabled branch.
                    boolean startApp_sk_enable = json.optBoolean("startapp_enable");
                    NSDKUtils.log("e","StartAppCustomEvent :: startapp_sdk_enable - "+startApp_sk_enable);

                    if (startApp_sk_enable) {
                        // STARTAPP_SDK_ON is a static flag that keeps StartAppSDK.init to one call
                        // per process while enabled. A disabled config resets it to false, so a
                        // later enabled config calls init again.
                        if (!StartAppCustomEvent.STARTAPP_SDK_ON) {
                            String appId = json.optString("appId");
                            NSDKUtils.log("e","StartAppCustomEvent :: appId - "+appId);
                            StartAppSDK.init(context, appId, false);
                            StartAppCustomEvent.STARTAPP_SDK_ON=true;
                        } else {
                            NSDKUtils.log("e","StartAppCustomEvent :: StartAppSDK init() already called...");
                        }
                    } else {
                        StartAppCustomEvent.STARTAPP_SDK_ON=false;
                        NSDKUtils.log("e","StartAppCustomEvent :: StartApp SDK is disabled..");
                    }

                } else {
                    NSDKUtils.log("e","StartAppCustomEvent :: serverParameter is null or empty");
                }
            } else {
                NSDKUtils.log("e","StartAppCustomEvent :: Bundle serverParameters is null or empty");
            }

            // Init ad instance if needed.
            if (!mInitialized) {
                ad = new StartAppAd(context);
                ad.setVideoListener(new VideoListener() {
                    @Override
                    public void onVideoCompleted() {
                        logEvent("completed",null);
                        // Reports completion before the reward, and always grants one unit of type
                        // "startapp".
                        mListener.onVideoCompleted(StartAppRewardedVideo.this);
                        mListener.onRewarded(StartAppRewardedVideo.this, new StartAppReward(StartAppRewardedVideo.this, "startapp", 1));
                    }
                });

                mInitialized = true;
            }
            logEvent("initialize",null);
            StartAppRewardedVideo.listener.onInitializationSucceeded(StartAppRewardedVideo.this);
        }catch (Exception e){
            e.printStackTrace();
            // This is the only path that reports failure, with error code 0, and it logs no funnel
            // event.
            listener.onInitializationFailed(StartAppRewardedVideo.this, 0);
        }

    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters,
            Bundle mediationExtras) {
    	// The shared priority counter increases on every load, and logEvent reports it as
    	// "admob_priority".
    	NSDKAdMob.AdMobMediation.admob_calling_priority_video++;
        // Cleared before the request so that it names "startapp" only after onReceiveAd succeeds.
        NSDKAdMob.AdMobMediation.loaded_network_video = null;
        logEvent("requested",null);
        // Needs initialize to have run, because ad is only assigned there.
        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad receivedAd) {
                logEvent("loaded",null);
                NSDKAdMob.AdMobMediation.loaded_network_video = "startapp";
                mListener.onAdLoaded(StartAppRewardedVideo.this);
            }

            @Override
            public void onFailedToReceiveAd(Ad failedAd) {
                NSDKAdMob.AdMobMediation.loaded_network_video = null;
                logEvent("fail to load","" + failedAd.getErrorMessage());
                mListener.onAdFailedToLoad(StartAppRewardedVideo.this, 0);
            }
        });
    }

    @Override
    public void showVideo() {
        // Logging "show_video" stamps ad_start_time, which the "closed" event later uses to work
        // out how long the ad was on screen.
        logEvent("show_video",null);
        ad.showAd(new AdDisplayListener() {

            @Override
            public void adHidden(Ad hiddenAd) {
                logEvent("closed",null);
                mListener.onAdClosed(StartAppRewardedVideo.this);
            }

            @Override
            public void adDisplayed(Ad displayedAd) {
                // The callback fires onAdOpened first and then onVideoStarted.
                logEvent("started",null);
                mListener.onAdOpened(StartAppRewardedVideo.this);
                mListener.onVideoStarted(StartAppRewardedVideo.this);
            }

            @Override
            public void adClicked(Ad clickedAd) {
                logEvent("clicked",null);
                mListener.onAdClicked(StartAppRewardedVideo.this);
            }

            @Override
            public void adNotDisplayed(Ad notDisplayedAd) {
                // Here the code clears the loaded network, logs the error and reports the ad as
                // closed.
                NSDKAdMob.AdMobMediation.loaded_network_video = null;
                logEvent("fail to load","showVideo-" + notDisplayedAd.getErrorMessage());
                mListener.onAdClosed(StartAppRewardedVideo.this);
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    public void onDestroy() {
        mInitialized = false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * StartApp ad reward.
     */
    class StartAppReward implements RewardItem {

        /**
         * Reward data.
         */
        private final String mType;
        private final int mAmount;
        private StartAppRewardedVideo video;

        /**
         * Create a StartApp ad reward. The amount is always 1.
         */
        StartAppReward(StartAppRewardedVideo video, String type, int amount) {
            this.video = video;
            mType = type;
            mAmount = 1;
        }

        @Override
        public int getAmount() {
            return mAmount;
        }

        @Override
        public String getType() {
            return mType;
        }
    }

    final void logEvent(final String action, final String eMsg) {
        
        /*
         * ad_time : if action==closed/gratify then calculate ad_time
         * */

        if(eventParams.size()>0) {
            // Clearing removes keys such as error_msg or ad_time left over from the previous
            // event.
            eventParams.clear();
        }

        eventParams.put("ad_network","startapp");
        eventParams.put("ad_type","video");
        eventParams.put("action",action);

        action_time = null;
        // A "requested" event restarts request_time and measures seconds from the mediation init
        // time. For example, 12,500 ms after admob_init_time gives "12". Every other event
        // measures seconds since the last request, so 3,999 ms gives "3" because of integer
        // division.
        if(action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            action_time = ""+(request_time - NSDKAdMob.AdMobMediation.admob_init_time)/1000;
        }else{
            state_action_time = System.currentTimeMillis() - request_time;
            action_time = ""+(state_action_time/1000);
        }

        if(action_time!=null && !action_time.isEmpty()) {
            eventParams.put("action_time",action_time);
        }
        if(action.equalsIgnoreCase("show_video")) {
            ad_start_time = System.currentTimeMillis();
        }
        // If show_video was logged at 10,000 ms and the close comes at 41,700 ms, ad_time is 31.
        if(action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify")) {
            ad_time = (System.currentTimeMillis() - ad_start_time)/1000;
            eventParams.put("ad_time", ""+ad_time);
        }
        if(eMsg!=null && !eMsg.isEmpty()) {
            eventParams.put("error_msg",eMsg);
        }
        eventParams.put("admob_priority",""+ NSDKAdMob.AdMobMediation.admob_calling_priority_video);
        // Events up to loading carry the current spot_index_video. Later events add SPOT_NAME and
        // report spot_index_video minus 1, so a counter of 4 is logged as "3".
        if(action.equalsIgnoreCase("initialize") || action.equalsIgnoreCase("fail to initialize") || action.equalsIgnoreCase("requested")  || action.equalsIgnoreCase("loaded")  || action.equalsIgnoreCase("fail to load")) {
            eventParams.put("spot_index",""+ NSDKAdMob.AdMobMediation.spot_index_video);
            NSDKUtils.log("e","NETWORK_TAG - startapp, ad_type: video, action: "+action+", aTime: "+action_time+", eMsg: "+eMsg+", sIndex: "+ NSDKAdMob.AdMobMediation.spot_index_video +", adTime: "+ad_time);
        }else {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index",""+(NSDKAdMob.AdMobMediation.spot_index_video-1));
            NSDKUtils.log("e","NETWORK_TAG - startapp, ad_type: video, action: "+action+", aTime: "+action_time+", eMsg: "+eMsg+", sIndex: "+ (NSDKAdMob.AdMobMediation.spot_index_video-1) +", adTime: "+ad_time);
            if(action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify")) {
                // Clearing the shared spot name after a close means the next shown ad's events get
                // whatever name is set after this point.
                NSDKAdMob.AdMobMediation.SPOT_NAME = null;
            }
        }

        // The thread gets its own copy because eventParams is cleared and refilled by the next
        // logEvent call, which could run while this one is still being sent.
        final HashMap<String, String> finalEventParams = new HashMap<>(eventParams);
        Thread event_thread = new Thread() {
            public void run() {
                NSDKAdMob.logFunnelEvent(finalEventParams);
            }
        };
        event_thread.start();

        // Resetting here keeps an earlier ad duration out of the adTime field logged for later,
        // unrelated events.
        ad_time = 0; // reset

    }
}
