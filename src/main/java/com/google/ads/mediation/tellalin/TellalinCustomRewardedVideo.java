/*
 * Connects a rewarded video SDK to AdMob mediation and reports each step to a funnel log.
 * initialize reads a JSON string from the server bundle's "parameter" key, checks the credentials,
 * configures the SDK, passes on consent and starts caching. loadAd and showVideo register this
 * object as the delegate again, then cache or show for the configured screen. SDK callbacks are
 * posted to the main looper and relayed to the stored AdMob listener. logEvent keeps its timing in
 * fields shared across calls: a "requested" event must come before later actions and a
 * "show_video" event before "closed" or "gratify" for their elapsed times to count from those
 * points.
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
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.utils.NSDKUtils;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.models.TellalinAdViewConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class adapts TellalinAds rewarded video to AdMob mediation. It is also the Tellalin delegate and
 * relays each Tellalin callback to the AdMob listener.
 */
public class TellalinCustomRewardedVideo
  implements MediationRewardedVideoAdAdapter, TellalinAds.VideoAd.VideoAdDelegate
{
  private final String TAG = "TellalinAdMobWrapperVideo";
  /**
   * When the server JSON lacks a key, the matching field keeps the default below; initialize
   * overwrites each field that it parses.
   */
  private String screenName = "Default";
  private String appId = "";
  private String secKey = "";
  private String thirdPartyUserid = "12345";
  String rewardCurrency = "";
  /**
   * Gates most diagnostic logging here; the null-bundle branch, videoAdClicked and logEvent log
   * whatever its value.
   */
  private boolean isDebug = true;
  private int skipTime = 10;
  private Context context;
  /**
   * Set to true only once initialize has parsed the JSON and found a non-empty app id and security
   * key.
   */
  private boolean isInitialized;
  /**
   * Assigned only on successful initialize, so SDK callbacks that arrive earlier skip the listener
   * call.
   */
  MediationRewardedVideoAdListener videoAdListener;
  /**
   * Milliseconds since the last request, recomputed by every logEvent call except "requested".
   */
  long state_action_time = 0L;
  /**
   * Stays 0 until the first "requested" event; logEvent then measures from admob_init_time.
   */
  long request_time = 0L;
  private String action_time = null;
  /**
   * Stamped by a "show_video" event and read when "closed" or "gratify" works out ad_time.
   */
  long ad_start_time = 0L;
  /**
   * logEvent resets this to 0 at its end, so only closed and gratify events carry a nonzero
   * duration.
   */
  long ad_time = 0L;
  /**
   * Reused by every logEvent call, which clears it first and hands a copy to its background
   * thread.
   */
  HashMap<String, String> eventParams = new HashMap();
  
  /**
   * Destroy, pause and resume do no work for this network.
   */
  public void onDestroy()
  {
  }
  
  public void onPause()
  {
  }
  
  public void onResume()
  {
  }
  
  /**
   * Returns early with ERROR_CODE_INVALID_REQUEST on a null bundle, bad JSON or empty credentials.
   * Otherwise it stores the listener, configures the SDK, starts caching and reports success
   * without waiting for the cache result.
   */
  public void initialize(Context context, MediationAdRequest request, String userId, MediationRewardedVideoAdListener listener, Bundle serverParameters, Bundle networkExtras)
  {
    try
    {
      // A non-null bundle with a missing or empty "parameter" skips parsing and leaves the fields
      // as they were, which on a first call means empty credentials and failure below.
      if (serverParameters != null)
      {
        String parameter = serverParameters.getString("parameter");
        if (!TextUtils.isEmpty(parameter))
        {
          // Malformed JSON throws here and ends in the catch block. Every value read is trimmed,
          // so a key of only spaces counts as empty.
          JSONObject json = new JSONObject(parameter);
          this.screenName = json.optString("TELLALIN_SCREEN_NAME", "Default").trim();
          this.appId = json.optString("TELLALIN_APP_ID", "").trim();
          this.secKey = json.optString("TELLALIN_SEC_KEY", "").trim();
          this.thirdPartyUserid = json.optString("TELLALIN_THIRD_PARTY_USERID", "12345").trim();
          this.rewardCurrency = json.optString("TELLALIN_REWARD_NAME", "").trim();
          this.isDebug = json.optBoolean("TELLALIN_DEBUG", true);
          this.skipTime = json.optInt("TELLALIN_SKIP_TIME", 10);
        }
      }
      else
      {
        logEvent("fail to initialize", "Could not parse server parameters");
        // This error log ignores isDebug.
        NSDKUtils.log("e", "TellalinCustomRewardedVideo :: bundle is null");
        this.isInitialized = false;
        listener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
        return;
      }
    }
    catch (Throwable e)
    {
      // If parsing failed before TELLALIN_DEBUG was read, isDebug still holds its default of true.
      if (this.isDebug)
      {
        NSDKUtils.log("e", "TellalinCustomRewardedVideo :: Failed to parse server parameters: " + userId);
      }
      logEvent("fail to initialize", "Could not parse server parameters");
      this.isInitialized = false;
      listener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
      return;
    }
    // A parse failure or a null bundle ends initialization before this check.
    // Empty credentials end initialization with isInitialized false and no listener stored.
    if ((TextUtils.isEmpty(this.appId)) || (TextUtils.isEmpty(this.secKey)))
    {
      if (this.isDebug) {
        NSDKUtils.log("e", "TellalinCustomRewardedVideo :: Invalid details. Abort request");
      }
      logEvent("fail to initialize", "Could not parse server parameters");
      this.isInitialized = false;
      listener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
      return;
    }
    if (this.isDebug) {
      NSDKUtils.log("d", "TellalinCustomRewardedVideo :: Initialize wrapper");
    }
    // The listener is kept only after validation has passed.
    this.videoAdListener = listener;
    // context must be an Activity. This cast sits outside the try block, so a ClassCastException
    // here is not turned into onInitializationFailed.
    TellalinAds.setTellalinConfig(this.appId, this.secKey, (Activity)context);
    TellalinAds.setThirdPartyUserId(this.thirdPartyUserid);
    TellalinAds.Debugging.shouldDebug(context, this.isDebug);
    
    TellalinAdViewConfig config = new TellalinAdViewConfig();
    config.setDefaultSkipTime(this.skipTime);
    TellalinAds.setAdPlayerViewConfig(config);
    // loadAd and showVideo read consent through this context, so they rely on an earlier
    // successful initialize.
    this.context = context;
    this.isInitialized = true;
    
    // Consent is forwarded only for PERSONALIZED or NON_PERSONALIZED. Any other status leaves
    // Tellalin's consent settings unchanged. loadAd and showVideo repeat the same mapping, so each
    // call uses the status current at that moment.
    ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
    if (ConsentStatus.NON_PERSONALIZED == consentStatus)
    {
      TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
      consentInfo.setGDPRApplicable(true);
      consentInfo.setGDPRConsentAvailable(false);
      TellalinAds.setDataAccessConsent(consentInfo);
    }
    else if (ConsentStatus.PERSONALIZED == consentStatus)
    {
      TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
      consentInfo.setGDPRApplicable(true);
      consentInfo.setGDPRConsentAvailable(true);
      TellalinAds.setDataAccessConsent(consentInfo);
    }
    // The "initialize" event comes before "requested", and "requested" stamps request_time for the
    // events that follow.
    logEvent("initialize", null);
    logEvent("requested", "initialize request");
    
    // The delegate is set before caching starts, so the caching callbacks reach this instance.
    TellalinAds.VideoAd.setDelegate(this);
    TellalinAds.VideoAd.cacheRewarded(this.screenName);
    // Success is reported right after caching begins; the cache result arrives later through
    // videoAdCachingCompleted or videoAdCachingFailed.
    listener.onInitializationSucceeded(this);
  }
  
  /**
   * Each call adds one to the shared priority counter, which every later event reports as
   * admob_priority.
   */
  public void loadAd(MediationAdRequest request, Bundle serverParameters, Bundle networkExtras)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: Load ad from wrapper");
    }
    NSDKAdMob.AdMobMediation.admob_calling_priority_video += 1;
    
    ConsentStatus consentStatus = ConsentInformation.getInstance(this.context).getConsentStatus();
    if (ConsentStatus.NON_PERSONALIZED == consentStatus)
    {
      TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
      consentInfo.setGDPRApplicable(true);
      consentInfo.setGDPRConsentAvailable(false);
      TellalinAds.setDataAccessConsent(consentInfo);
    }
    else if (ConsentStatus.PERSONALIZED == consentStatus)
    {
      TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
      consentInfo.setGDPRApplicable(true);
      consentInfo.setGDPRConsentAvailable(true);
      TellalinAds.setDataAccessConsent(consentInfo);
    }
    // This is cleared before the request, so it names "tellalin" only after a caching-completed
    // callback.
    NSDKAdMob.AdMobMediation.loaded_network_video = null;
    logEvent("requested", null);
    
    // The delegate is registered again before each cache or show request so that the SDK callbacks
    // for it come to this instance.
    TellalinAds.VideoAd.setDelegate(this);
    TellalinAds.VideoAd.cacheRewarded(this.screenName);
  }
  
  /**
   * logEvent("show_video") stamps ad_start_time before showRewarded, so the ad duration counts
   * from the show request.
   */
  public void showVideo()
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: Show video from wrapper");
    }
    ConsentStatus consentStatus = ConsentInformation.getInstance(this.context).getConsentStatus();
    if (ConsentStatus.NON_PERSONALIZED == consentStatus)
    {
      TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
      consentInfo.setGDPRApplicable(true);
      consentInfo.setGDPRConsentAvailable(false);
      TellalinAds.setDataAccessConsent(consentInfo);
    }
    else if (ConsentStatus.PERSONALIZED == consentStatus)
    {
      TellalinAds.ConsentInfo consentInfo = new TellalinAds.ConsentInfo();
      consentInfo.setGDPRApplicable(true);
      consentInfo.setGDPRConsentAvailable(true);
      TellalinAds.setDataAccessConsent(consentInfo);
    }
    logEvent("show_video", null);
    
    TellalinAds.VideoAd.setDelegate(this);
    TellalinAds.VideoAd.showRewarded(this.screenName);
  }
  
  public boolean isInitialized()
  {
    return this.isInitialized;
  }
  
  /**
   * The screen, rewarded and reward arguments are ignored. The work is posted so that the AdMob
   * listener is called on the main thread.
   */
  public void videoAdCachingCompleted(String screen, boolean rewarded, double reward)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video caching completed");
    }
    if (this.videoAdListener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          // This is set on the main thread inside the posted task, after the clear in loadAd.
          NSDKAdMob.AdMobMediation.loaded_network_video = "tellalin";
          TellalinCustomRewardedVideo.this.logEvent("loaded", null);
          TellalinCustomRewardedVideo.this.videoAdListener.onAdLoaded(TellalinCustomRewardedVideo.this);
        }
      });
    }
  }
  
  /**
   * Every caching failure reaches AdMob as ERROR_CODE_NO_FILL; only the funnel event keeps the
   * SDK's message, as error_msg.
   */
  public void videoAdCachingFailed(String screen, boolean rewarded, final String errorMessage)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video caching failed " + errorMessage);
    }
    if (this.videoAdListener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          NSDKAdMob.AdMobMediation.loaded_network_video = null;
          TellalinCustomRewardedVideo.this.logEvent("fail to load", errorMessage);
          TellalinCustomRewardedVideo.this.videoAdListener.onAdFailedToLoad(TellalinCustomRewardedVideo.this, AdRequest.ERROR_CODE_NO_FILL);
        }
      });
    }
  }
  
  /**
   * A single display callback is reported to AdMob as both opened and started.
   */
  public void videoAdDisplayed(String screen, boolean rewarded)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video displayed");
    }
    if (this.videoAdListener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          TellalinCustomRewardedVideo.this.logEvent("started", null);
          TellalinCustomRewardedVideo.this.videoAdListener.onAdOpened(TellalinCustomRewardedVideo.this);
          TellalinCustomRewardedVideo.this.videoAdListener.onVideoStarted(TellalinCustomRewardedVideo.this);
        }
      });
    }
  }
  
  /**
   * A failure to show is reported to AdMob as a close, and the funnel event records it as
   * "render_fail" with error_msg "3".
   */
  public void videoAdFailedToShow(String screen, boolean rewarded, String errorMessage)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video failed to show " + errorMessage);
    }
    if (this.videoAdListener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          TellalinCustomRewardedVideo.this.logEvent("render_fail", "3");
          TellalinCustomRewardedVideo.this.videoAdListener.onAdClosed(TellalinCustomRewardedVideo.this);
        }
      });
    }
  }
  
  public void videoAdClosed(String screen, boolean rewarded)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video closed");
    }
    if (this.videoAdListener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          TellalinCustomRewardedVideo.this.logEvent("closed", null);
          TellalinCustomRewardedVideo.this.videoAdListener.onAdClosed(TellalinCustomRewardedVideo.this);
        }
      });
    }
  }
  
  /**
   * A skip is only logged: no funnel event is sent and the listener is not told.
   */
  public void videoAdSkipped(String screen, boolean rewarded)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video skipped");
    }
  }
  
  /**
   * The funnel event is logged on the calling thread, not posted, and the listener gets nothing;
   * the reward comes through videoAdGratified.
   */
  public void videoAdCompleted(String screen, boolean rewarded)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video completed");
    }
    logEvent("completed", null);
  }
  
  /**
   * The "gratify" event is logged on the calling thread before the reward is posted, and it works
   * out ad_time from ad_start_time.
   */
  public void videoAdGratified(String screen, boolean rewarded, final double rewardAmount)
  {
    if (this.isDebug) {
      NSDKUtils.log("i", "TellalinCustomRewardedVideo :: video gratified");
    }
    if (this.videoAdListener != null)
    {
      logEvent("gratify", null);
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          // The reward amount is truncated to an int, so 2.9 becomes 2. The type is
          // TELLALIN_REWARD_NAME, which is empty if it was not configured.
          TellalinCustomRewardedVideo.this.videoAdListener.onRewarded(TellalinCustomRewardedVideo.this, new RewardItem()
          {
            public String getType()
            {
              return TellalinCustomRewardedVideo.this.rewardCurrency;
            }
            
            public int getAmount()
            {
              return (int)rewardAmount;
            }
          });
        }
      });
    }
  }
  
  /**
   * The click is logged and sent as a funnel event whatever isDebug is, but it is not passed on to
   * the AdMob listener.
   */
  public void videoAdClicked(String screen, boolean rewarded)
  {
    NSDKUtils.log("e", "TellalinCustomRewardedVideo :: videoAdClicked");
    logEvent("clicked", null);
  }
  
  // Builds the funnel event parameters for this network and sends them on a background thread.
  final void logEvent(String action, String event_msg)
  {
    // Clearing the map first keeps keys such as error_msg or ad_time from an earlier call out of
    // this event.
    if (this.eventParams.size() > 0) {
      this.eventParams.clear();
    }
    this.eventParams.put("ad_network", "tellalin");
    this.eventParams.put("ad_type", "video");
    this.eventParams.put("action", action);
    this.action_time = null;
    // A "requested" event stamps request_time and reports whole seconds since admob_init_time.
    // Every other action reports whole seconds since the last request, or since admob_init_time
    // before the first request. For example, a request at
    // 10,000 ms and a load at 13,500 ms gives action_time "3", because integer division truncates.
    if (action.equalsIgnoreCase("requested"))
    {
      this.request_time = System.currentTimeMillis();
      this.action_time = "" + ((this.request_time - NSDKAdMob.AdMobMediation.admob_init_time) / 1000L);
    }
    else
    {
      this.state_action_time = (System.currentTimeMillis() - (this.request_time != 0L ? this.request_time : NSDKAdMob.AdMobMediation.admob_init_time));
      this.action_time = "" + (this.state_action_time / 1000L);
    }
    if ((this.action_time != null) && (!this.action_time.isEmpty())) {
      this.eventParams.put("action_time", "" + this.action_time);
    }
    // This is the only place ad_start_time is set.
    if (action.equalsIgnoreCase("show_video")) {
      this.ad_start_time = System.currentTimeMillis();
    }
    // A show at 20,000 ms and a close at 50,700 ms give ad_time 30,700 / 1000 = "30".
    if ((action.equalsIgnoreCase("closed")) || (action.equalsIgnoreCase("gratify")))
    {
      this.ad_time = ((System.currentTimeMillis() - this.ad_start_time) / 1000L);
      this.eventParams.put("ad_time", "" + this.ad_time);
    }
    if ((event_msg != null) && (!event_msg.isEmpty())) {
      this.eventParams.put("error_msg", event_msg);
    }
    this.eventParams.put("admob_priority", "" + NSDKAdMob.AdMobMediation.admob_calling_priority_video);
    // Events up to the load result report spot_index_video as it stands. Later events report one
    // less plus SPOT_NAME; with spot_index_video 3 they send "2".
    if ((action.equalsIgnoreCase("initialize")) || (action.equalsIgnoreCase("fail to initialize")) || (action.equalsIgnoreCase("requested")) || (action.equalsIgnoreCase("loaded")) || (action.equalsIgnoreCase("fail to load")))
    {
      this.eventParams.put("spot_index", "" + NSDKAdMob.AdMobMediation.spot_index_video);
      NSDKUtils.log("e", "NETWORK_TAG - tellalin, ad_type: video, action: " + action + ", aTime: " + this.action_time + ", eMsg: " + event_msg + ", sIndex: " + NSDKAdMob.AdMobMediation.spot_index_video + ", adTime: " + this.ad_time);
    }
    else
    {
      this.eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
      this.eventParams.put("spot_index", "" + (NSDKAdMob.AdMobMediation.spot_index_video - 1));
      NSDKUtils.log("e", "NETWORK_TAG - tellalin, ad_type: video, action: " + action + ", aTime: " + this.action_time + ", eMsg: " + event_msg + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_video - 1) + ", adTime: " + this.ad_time);
      // SPOT_NAME is cleared after closed or gratify. If gratify arrives first, the closed event
      // that follows puts a null spot_name into the map.
      if ((action.equalsIgnoreCase("closed")) || (action.equalsIgnoreCase("gratify"))) {
        NSDKAdMob.AdMobMediation.SPOT_NAME = null;
      }
    }
    // The copy keeps the background thread's map intact when the next call clears eventParams.
    final HashMap<String, String> params = new HashMap<String, String>(this.eventParams);
    new Thread()
    {
      public void run()
      {
        NSDKAdMob.logFunnelEvent(params);
      }
    }.start();
    // ad_time goes back to 0 so that a later event without a duration does not log a stale value.
    this.ad_time = 0L;
  }
}
