/*
 * Keeps one shared interstitial ad for the app, loads it, shows it on request and passes its
 * events to an InterstitialCallback. getInstance creates the shared instance.
 * setInterstitialCallback is best called before loadAdMobMediationInterstitial, because the load
 * hands the current callback to the house-ad manager. Each load records the activity, builds a
 * fresh InterstitialAd and attaches a listener. That listener sets the loaded flag, schedules
 * another load after a failure or a close, and reports each event. showInterstitialAd plays the
 * loaded ad, or a ready house ad in its place, and raises a shown-ads count kept in
 * SharedPreferences.
 */
package com.nordedex.admobnsdk.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.NSDKApplication;
import com.nordedex.admobnsdk.managers.houseads.NzAdMobHouseAdsManager;
import com.nordedex.admobnsdk.mediation.InterstitialCallback;
import com.nordedex.admobnsdk.utils.NSDKUtils;

public class AdMobInterstitialManager {

    @SuppressLint("StaticFieldLeak")
    static AdMobInterstitialManager sInstance = null;
    /**
     * Replaced with a new object on every load and set to null by onDestroy; showInterstitialAd
     * treats null as nothing loaded.
     */
    private InterstitialAd mInterstitialAd;

    // A failed load is requested again after reloadDelayMs, which doubles with each failure in a
    // row up to MAX_RELOAD_DELAY_MS and starts over once an interstitial loads.
    static final long FIRST_RELOAD_DELAY_MS = 1000;
    static final long MAX_RELOAD_DELAY_MS = 64000;
    long reloadDelayMs = FIRST_RELOAD_DELAY_MS;

    /**
     * Set only in onAdLoaded. Cleared on each new load, failure and close, and by
     * showInterstitialAd when the SDK disagrees; it is the value isInterstitialAvailable reports.
     */
    boolean isAdMobInterstitialLoaded = false;
    /**
     * The activity of the latest load; reloads after a failure or a close reuse it, and
     * showInterstitialAd reads its SharedPreferences.
     */
    Activity mInterstitialActivity;
    InterstitialCallback interstitialCallback;

    public static AdMobInterstitialManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdMobInterstitialManager();
        }
        return sInstance;
    }

    /**
     * Stored on the shared instance and read by the listener when each event fires, so a callback
     * set after a load still gets that load's events, while the house-ad manager only receives the
     * one set at load time.
     */
    public void setInterstitialCallback(InterstitialCallback callback) {
        sInstance.interstitialCallback = callback;
    }

    /**
     * Every call replaces the InterstitialAd with a new one and requests it; the loaded flag reads
     * false until a listener reports onAdLoaded.
     */
    public void loadAdMobMediationInterstitial(Activity currentActivity) {
        sInstance.mInterstitialActivity = currentActivity;
        sInstance.isAdMobInterstitialLoaded = false;
        // Each load starts a new mediation call; the adapters count their priority from here.
        NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial = 0;
        // The house ads stand by for the show when no AdMob interstitial is ready.
        NzAdMobHouseAdsManager.getInstance().init(currentActivity, interstitialCallback);
        sInstance.mInterstitialAd = new InterstitialAd(currentActivity);

        String adUnitId = NSDKApplication.interstitialId;
        NSDKUtils.log("e", "AdMobInterstitialManager :: Loading AdMobInterstitial... adUnitId :" + adUnitId);


        if (sInstance.mInterstitialAd == null) {
            sInstance.mInterstitialAd = new InterstitialAd(currentActivity);
        }
        sInstance.mInterstitialAd.setAdUnitId(adUnitId);

        sInstance.mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                NSDKUtils.log("e", "**************** Interstitial loaded *******************");
                sInstance.isAdMobInterstitialLoaded = true;
                sInstance.reloadDelayMs = FIRST_RELOAD_DELAY_MS;
                if (interstitialCallback != null)
                    interstitialCallback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                NSDKUtils.log("e", "**************** Interstitial failed to load: errorCode - " + errorCode);
                sInstance.isAdMobInterstitialLoaded = false;
                try {
                    // A failed load queues another load on the UI thread with the last activity
                    // after the reload delay. Each failure schedules exactly one more request.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sInstance.loadAdMobMediationInterstitial(sInstance.mInterstitialActivity);
                        }
                    }, sInstance.reloadDelayMs);
                    // The doubling is capped: waits for failures in a row go 1000, 2000, 4000,
                    // 8000, 16000, 32000 ms, then 64000 ms for the seventh and every later one
                    // until a load succeeds.
                    sInstance.reloadDelayMs = Math.min(sInstance.reloadDelayMs * 2, MAX_RELOAD_DELAY_MS);
                    if (interstitialCallback != null)
                        interstitialCallback.onAdFailToLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                NSDKUtils.log("e", "**************** Interstitial shown.");
                if (interstitialCallback != null)
                    interstitialCallback.onAdShown();
            }

            @Override
            public void onAdLeftApplication() {
                NSDKUtils.log("e", "**************** Interstitial clicked or opens another app.");
                if (interstitialCallback != null)
                    interstitialCallback.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                NSDKUtils.log("e", "**************** Interstitial closed.");
                sInstance.isAdMobInterstitialLoaded = false;
                try {
                    // After a close the next interstitial is requested through the last activity's
                    // UI thread, ahead of reporting onAdDismissed, so the following show has a
                    // fresh ad on the way.
                    sInstance.mInterstitialActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sInstance.loadAdMobMediationInterstitial(sInstance.mInterstitialActivity);
                        }
                    });
                    if (interstitialCallback != null)
                        interstitialCallback.onAdDismissed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public boolean isInterstitialAvailable() {
        // Reports only the local flag; showInterstitialAd also asks the SDK's isLoaded(), so true
        // here can still end in a house ad or in nothing shown.
        return sInstance.isAdMobInterstitialLoaded;
    }


    public void showInterstitialAd() {
        // Each show is a new spot; its events carry the spot's index and name.
        NSDKAdMob.AdMobMediation.spot_index_interstitial++;
        NSDKAdMob.AdMobMediation.SPOT_NAME = "interstitial";
        // Needs both our flag and the SDK's isLoaded(). Without both, a house ad is shown if one
        // is ready; otherwise nothing is shown and no callback fires. If our flag is set but the
        // SDK reports not loaded, the flag is cleared and a new load is requested first.
        if (sInstance.mInterstitialAd != null && sInstance.isAdMobInterstitialLoaded) {
            if (mInterstitialAd.isLoaded()) {

                NSDKUtils.log("e", "AdMobInterstitialManager :: showing Interstitial Ad");

                // count every ad shown
                long totalAdsRetentionOfSave = sInstance.mInterstitialActivity.getSharedPreferences("TOTAL_ADS_RETENTION_PREFS", Context.MODE_PRIVATE).getLong("NO_OF_ADS_RETENTION", 0);
                totalAdsRetentionOfSave = totalAdsRetentionOfSave + 1;
                SharedPreferences.Editor editor = sInstance.mInterstitialActivity.getSharedPreferences("TOTAL_ADS_RETENTION_PREFS", Context.MODE_PRIVATE).edit();
                editor.putLong("NO_OF_ADS_RETENTION", totalAdsRetentionOfSave);
                editor.apply();

                sInstance.mInterstitialAd.show();


                return;
            }
            sInstance.isAdMobInterstitialLoaded = false;
            // The fresh AdMob request starts before the house-ad fallback, so a later show can use
            // AdMob again.
            sInstance.loadAdMobMediationInterstitial(sInstance.mInterstitialActivity);
            if (NzAdMobHouseAdsManager.getInstance().isInterstitialReady()) {
                NSDKUtils.log("e", "showHouseAds 1111");
                NzAdMobHouseAdsManager.getInstance().showInterstitial("mInterstitial not ready");
            }

        } else {
            NSDKUtils.log("e", "showInterstitialAd() :: sInstance.mInterstitial is null or isAdMobInterstitialLoaded ::" + sInstance.isAdMobInterstitialLoaded);
            if (NzAdMobHouseAdsManager.getInstance().isInterstitialReady()) {
                NSDKUtils.log("e", "showHouseAds 2222");
                NzAdMobHouseAdsManager.getInstance().showInterstitial("mInterstitial not loaded");
            }
        }
    }

    public void onDestroy() {
        if (sInstance != null && sInstance.mInterstitialAd != null) {
            // Only drops the reference; the loaded flag keeps its value, but showInterstitialAd
            // then takes the house-ad branch because the ad is null, and the next load builds a
            // new ad.
            sInstance.mInterstitialAd = null;
        } else {
            NSDKUtils.log("e", "onDestroy() :: sInstance.mInterstitial is null");
        }
    }
}
