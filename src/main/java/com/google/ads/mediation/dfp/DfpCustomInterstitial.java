/*
 * Loads a DFP native custom template ad as a mediated interstitial and shows it in a full-screen
 * dialog. The ad request targets only packages from a configured list that are not installed on
 * the device. requestInterstitialAd parses the JSON server parameter and builds an AdLoader. Its
 * ad listener forwards load, open, close and failure callbacks to the mediation listener, and its
 * template callback stores the ad in loaded_ad. showInterstitial must come after a successful
 * load, because showDFP_CP reads loaded_ad's assets. Lifecycle steps are reported through
 * logEvent, which keeps timing fields across calls and reads and writes static AdMobMediation
 * state.
 */
package com.google.ads.mediation.dfp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.NSDKAdMob.AdMobMediation;
import com.nordedex.admobnsdk.utils.NSDKGeneralUtil;
import com.nordedex.admobnsdk.utils.NSDKUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DfpCustomInterstitial implements CustomEventInterstitial {

    /**
     * Built once per request in requestInterstitialAd; loadDFP calls loadAd on it, so it must be
     * built first.
     */
    private AdLoader adLoader = null;
    CustomEventInterstitialListener mInterstitialListener;
    /**
     * Set only by the template-loaded callback; showDFP_CP dereferences it without a check.
     */
    NativeCustomTemplateAd loaded_ad = null;
    /**
     * A ';'-separated list of package names from the server parameter, split by
     * getUninstalledPackages.
     */
    private String gamePackages = null;
    private AdListener adListener;
    /**
     * request_time is set by the "requested" event; every other event measures its action_time
     * from it.
     */
    long state_action_time = 0, request_time = 0;
    private String action_time = null;
    /**
     * ad_start_time is set by "show_interstitial"; ad_time is computed on "closed" and reset to 0
     * after every logEvent.
     */
    long ad_start_time = 0, ad_time = 0;
    Context mContext;
    private Activity mActivity;
    /**
     * Reused by every logEvent call, which clears it first; a copy is what gets sent.
     */
    HashMap<String, String> eventParams = new HashMap<>();

    @Override
    public void requestInterstitialAd(Context context,
                                      final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter,
                                      MediationAdRequest mediationAdRequest, Bundle bundle) {
        // The counter grows on each request and is reported as admob_priority in every event. The
        // loaded network is cleared until onAdLoaded sets it again.
        AdMobMediation.admob_calling_priority_interstitial++;
        AdMobMediation.loaded_network_interstitial = null;
        mContext = context;
        // The context must be an Activity: this cast throws ClassCastException otherwise, before
        // the try block.
        mActivity = (Activity) context;
        mInterstitialListener = customEventInterstitialListener;
        NSDKUtils.log("e", "DfpCustomInterstitial :: serverParameter " + serverParameter);
        // Only checks that the three key names appear somewhere in the text, not that the JSON
        // parses; serverParameter must be non-null.
        if (extrasAreValid(serverParameter)) {
            try {
                if (!TextUtils.isEmpty(serverParameter)) {
                    // A malformed JSON string throws JSONException here, which the catch below
                    // reports as NO_FILL.
                    JSONObject jsonObject = new JSONObject(serverParameter);
                    // Missing keys become "" after optString and trim, so empty IDs still reach
                    // the builder.
                    String appId = jsonObject.optString("applicationID", "").trim();
                    String adUnitId = jsonObject.optString("adUnitID", "").trim();
                    gamePackages = jsonObject.optString("gamePackages", "").trim();
                    // Must run before the builder, because withAdListener reads the adListener
                    // field.
                    setAdsListener();
                    adLoader = new AdLoader.Builder(mContext, adUnitId)
                            .withAdListener(adListener)
                            .forCustomTemplateAd(appId, new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                                @Override
                                public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
                                    // Only stored for showDFP_CP; mediation learns of the load
                                    // through the AdListener's onAdLoaded.
                                    loaded_ad = nativeCustomTemplateAd;
                                    loaded_ad.getText("Caption").toString();
                                }
                            }, new NativeCustomTemplateAd.OnCustomClickListener() {
                                @Override
                                public void onCustomClick(NativeCustomTemplateAd nativeCustomTemplateAd, String s) {
                                    if (nativeCustomTemplateAd != null) {
                                        // "clicklink" is optional. "Caption" holds the package
                                        // name used for the store fallback.
                                        String clickLink = nativeCustomTemplateAd.getText("clicklink") != null ? nativeCustomTemplateAd.getText("clicklink").toString() : null;
                                        String appPackageName = nativeCustomTemplateAd.getText("Caption").toString();

                                        try {
                                            NSDKUtils.log("e", "DfpCustomInterstitial :: clicklink-" + clickLink + " & appPackageName-" + appPackageName
                                                    + " & s-" + s);
                                            // A non-empty clicklink is opened as given. Otherwise
                                            // the Play Store details page for the Caption package
                                            // is opened, e.g. Caption "com.example.game" gives a
                                            // URL ending in id=com.example.game.
                                            if (clickLink != null && clickLink.length() > 0) {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink)));
                                            } else {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        } catch (ActivityNotFoundException anfe) {
                                            // Retries the store page only when a package name
                                            // exists. A second ActivityNotFoundException is not
                                            // caught here.
                                            if (appPackageName != null && appPackageName.length() > 0) {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }

                                        // The click is logged and reported after the navigation
                                        // attempt, whichever intent was used.
                                        if (mInterstitialListener != null) {
                                            logEvent("clicked", null);
                                            mInterstitialListener.onAdClicked();
                                        }
                                    }
                                }
                            })
                            .build();
                    // May fail at once with NO_FILL, without a network request, when no listed
                    // package is missing.
                    loadDFP();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mInterstitialListener != null) {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        } else {
            NSDKUtils.log("e", "DfpCustomInterstitial :: ERROR :: Could not parse server parameters");
            if (mInterstitialListener != null) {
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    /**
     * Each DFP callback is mapped to the matching mediation callback, with a funnel event logged
     * first.
     */
    private void setAdsListener() {
        adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                NSDKUtils.log("e", "DFP Interstitial onAdClosed");
                if (mInterstitialListener != null) {
                    logEvent("closed", null);
                    mInterstitialListener.onAdClosed();
                }
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                NSDKUtils.log("e", "DFP Interstitial onAdFailedToLoad " + errorCode);
                // Cleared so that a failed request never leaves this network recorded as loaded.
                AdMobMediation.loaded_network_interstitial = null;
                if (mInterstitialListener != null) {
                    logEvent("fail to load", "DFP Interstitial onAdFailedToLoad " + errorCode);
                    // The mediation layer always receives ERROR_CODE_NO_FILL; the real DFP code is
                    // kept only in the logged error message.
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                NSDKUtils.log("e", "DFP Interstitial onAdLeftApplication");
                // Logged even when there is no listener, unlike the other callbacks.
                logEvent("game_exit", null);
                if (mInterstitialListener != null)
                    mInterstitialListener.onAdLeftApplication();
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                NSDKUtils.log("e", "DFP Interstitial onAdOpened");
                if (mInterstitialListener != null) {
                    logEvent("started", null);
                    mInterstitialListener.onAdOpened();
                }
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // Set before the listener is notified, so code reacting to onAdLoaded already sees
                // "dfp_cp".
                AdMobMediation.loaded_network_interstitial = "dfp_cp";
                NSDKUtils.log("e", "DFP Interstitial onAdLoaded");
                if (mInterstitialListener != null) {
                    logEvent("loaded", null);
                    mInterstitialListener.onAdLoaded();
                }
                super.onAdLoaded();
            }
        };
    }

    @Override
    public void showInterstitial() {
        // This event sets ad_start_time, from which the "closed" event computes ad_time.
        logEvent("show_interstitial", null);
        // The dialog has to be built and shown on the UI thread of the Activity saved at request
        // time.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDFP_CP();
            }
        });
    }

    /**
     * Nothing is released here; the loader, ad and listener stay referenced by this instance.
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

    /**
     * Throws NullPointerException on a null parameter. A value that merely contains the key names
     * also passes.
     */
    private boolean extrasAreValid(String serverParameter) {
        return (serverParameter.contains("applicationID")
                && serverParameter.contains("adUnitID")
                && serverParameter.contains("gamePackages"));
    }

    /**
     * Sends the not-installed packages as "app_android_package" custom targeting. For example,
     * "a;b" with only b installed sends ["a"]. An empty list, where every package is installed or
     * none is configured, ends in NO_FILL.
     */
    private void loadDFP() {
        List<String> uninstalledPackages = getUninstalledPackages();
        if (uninstalledPackages.size() > 0) {
            NSDKUtils.log("e", "DfpCustomInterstitial :: Requesting... " + uninstalledPackages);
            logEvent("requested", null);
            adLoader.loadAd(new PublisherAdRequest.Builder().addCustomTargeting("app_android_package", uninstalledPackages).build());
        } else {
            NSDKUtils.log("e", "DfpCustomInterstitial :: ERROR :: No packages found");
            if (mInterstitialListener != null) {
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    // Collects the ';'-separated packages that are not installed, each cut to at most 40 characters.
    private List<String> getUninstalledPackages() {
        List<String> appPackages = new ArrayList();
        // Index of the last added package; used only to log it.
        int index_c = 0;
        String remainingPackages = gamePackages;
        // Each pass takes the text before the first ';' and keeps the rest. A trailing ';' leaves
        // "" and ends the loop. Duplicates are kept.
        while (remainingPackages != null && !remainingPackages.isEmpty()) {
            if (remainingPackages.indexOf(';') != -1) {
                if (!appInstalledOrNot(remainingPackages.substring(0, remainingPackages.indexOf(';')))) {
                    String packageName = remainingPackages.substring(0, remainingPackages.indexOf(';'));
                    // Names longer than 40 characters are cut, e.g. a 45-character name keeps its
                    // first 40.
                    if (packageName.length() > 40) {
                        appPackages.add(packageName.substring(0, 40));
                    } else {
                        appPackages.add(packageName);
                    }
                    NSDKUtils.log("e", "DfpCustomInterstitial :: appPackages == " + appPackages.get(index_c));
                    index_c++;
                }
                // Skips past the ';' whether or not the package was added.
                remainingPackages = remainingPackages.substring(remainingPackages.indexOf(';') + 1);
            } else {
                // The last segment has no ';'; after checking it, the loop always ends.
                if (!appInstalledOrNot(remainingPackages)) {
                    if (remainingPackages.length() > 40) {
                        NSDKUtils.log("e", "DfpCustomInterstitial :: appPackages = " + remainingPackages.substring(0, 40));
                        appPackages.add(remainingPackages.substring(0, 40));
                    } else {
                        NSDKUtils.log("e", "DfpCustomInterstitial :: appPackages = " + remainingPackages);
                        appPackages.add(remainingPackages);
                    }
                }
                break;
            }
        }
        return appPackages;
    }

    /**
     * A NameNotFoundException means the package is not installed. The GET_ACTIVITIES flag only
     * affects which details are returned.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            int flags = PackageManager.GET_ACTIVITIES;
            pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Layout and view IDs are resolved by name at runtime. loaded_ad must be non-null and have a
     * "MainImage" asset.
     */
    final void showDFP_CP() {
        NSDKUtils.log("e", "DfpCustomInterstitial :: showDFP_CP :: Rendering");
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(NSDKGeneralUtil.getResId(mActivity, "dfp_custom_template_ad", "layout"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // This replaces the black background set just above, so the window ends up transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        int height = mActivity.getResources().getDisplayMetrics().heightPixels;
        // Sized to the display's current pixel width and height.
        dialog.getWindow().setLayout(width, height);
        ImageView mainImgView = (ImageView) dialog.findViewById(NSDKGeneralUtil.getResId(mActivity, "mainImage", "id"));
        mainImgView.setImageDrawable(loaded_ad.getImage("MainImage").getDrawable());
        NSDKUtils.log("e", "DfpCustomInterstitial :: " + loaded_ad.getAvailableAssetNames().toString());
        // Recorded before the isFinishing check, so an impression is recorded even when the dialog
        // is not shown.
        loaded_ad.recordImpression();
        mainImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reaches the template's custom click listener, which opens the link and
                // reports it. Dismissing runs the OnDismissListener, which reports the close.
                loaded_ad.performClick("MainImage");
                dialog.cancel();
                dialog.dismiss();
            }
        });
        ((ImageView) dialog.findViewById(NSDKGeneralUtil.getResId(mActivity, "button_close", "id"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSDKUtils.log("e", "DfpInterstitial :: Close button clicked");
                // The OnDismissListener reports the close.
                dialog.cancel();
                dialog.dismiss();
            }
        });

        // Outside touches do not close the dialog. Back still cancels it, since the dialog stays
        // cancelable, and that leads to onDismiss.
        dialog.setCanceledOnTouchOutside(false);
        // The image click, the close button and the back key all end in dismiss, so this listener
        // is the single place that reports "closed".
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NSDKUtils.log("e", "DfpInterstitial :: onDismiss CanceledOnTouchOutside");
                if (mInterstitialListener != null) {
                    logEvent("closed", null);
                    mInterstitialListener.onAdClosed();
                }
                dialog.cancel();
                dialog.dismiss();
            }
        });

        // Nothing is shown on a finishing Activity, so no open or close is reported in that case.
        if (!mActivity.isFinishing()) {
            NSDKUtils.log("e", "DfpInterstitial :: showDFP_CP isFinishing");
            dialog.show();
        }
    }

    /**
     * Builds a flat string map for one funnel event and sends a copy from a new thread.
     * Request-phase actions use the current spot index. Display-phase actions use the index minus
     * one, plus the spot name.
     */
    final void logEvent(String action, String errorMsg) {
        if (eventParams.size() > 0) {
            eventParams.clear();
        }

        eventParams.put("ad_network", "dfp_cp");
        eventParams.put("ad_type", "interstitial");
        eventParams.put("action", action);
        action_time = null;
        // "requested" reports whole seconds since mediation init. Other actions report whole
        // seconds since the last request, e.g. 2500 ms gives "2".
        if (action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            action_time = (request_time - AdMobMediation.admob_init_time) / 1000 + "";
        } else {
            state_action_time = System.currentTimeMillis() - request_time;
            action_time = state_action_time / 1000 + "";
        }
        // Both branches above always set action_time, so this check always passes.
        if (action_time != null && !action_time.isEmpty()) {
            eventParams.put("action_time", action_time);
        }
        if (action.equalsIgnoreCase("show_interstitial"))
            ad_start_time = System.currentTimeMillis();
        if (action.equalsIgnoreCase("closed")) {
            // Shown-to-closed duration in whole seconds, e.g. closed 7900 ms after show gives "7".
            ad_time = (System.currentTimeMillis() - ad_start_time) / 1000;
            eventParams.put("ad_time", "" + ad_time);
        }
        if (errorMsg != null && !errorMsg.isEmpty()) {
            eventParams.put("error_msg", errorMsg);
        }
        eventParams.put("admob_priority", "" + AdMobMediation.admob_calling_priority_interstitial);
        // These actions happen before the ad is displayed and keep the current spot index.
        if(action.equalsIgnoreCase("initialize") || action.equalsIgnoreCase("fail to initialize") || action.equalsIgnoreCase("requested") || action.equalsIgnoreCase("loaded") || action.equalsIgnoreCase("fail to load")){
            eventParams.put("spot_index", AdMobMediation.spot_index_interstitial + "");
            NSDKUtils.log("e", "NETWORK_TAG - dfp_cp, ad_type: interstitial, action: " + action + ", aTime: " + action_time + ", eMsg: " + errorMsg + " sIndex: " + AdMobMediation.spot_index_interstitial+ " adTime: " + ad_time);
        } else {
            eventParams.put("spot_name", AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", (AdMobMediation.spot_index_interstitial - 1) + "");
            NSDKUtils.log("e", "NETWORK_TAG - dfp_cp ad_type: interstitial action: " + action + " aTime: " + action_time + ", eMsg: " + errorMsg + ", sIndex: " + (AdMobMediation.spot_index_interstitial - 1) + ", adTime: " + ad_time);
            // Close and gratify end the spot, so the shared spot name is cleared for the next one.
            if(action.equalsIgnoreCase("closed") || action.equalsIgnoreCase("gratify")) {
                AdMobMediation.SPOT_NAME = null;
            }
        }
        // The thread gets a snapshot, since the next call clears and refills eventParams.
        final HashMap<String, String> params = new HashMap<>(eventParams);
        new Thread() {
            public void run() {
                NSDKAdMob.logFunnelEvent(params);
            }
        }.start();
        // Reset so that log lines for later events print an adTime of 0.
        ad_time = 0;
    }
}
