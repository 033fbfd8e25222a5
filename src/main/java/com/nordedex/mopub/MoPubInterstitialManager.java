/*
 * Keeps one MoPub interstitial loaded and shows it, through a singleton created on first use.
 * loadMoPubInterstitial logs a funnel event and builds or reuses a MoPubInterstitial for the given
 * Activity. It then attaches a listener and starts a load. The listener keeps
 * isMoPubInterstitialLoaded in step with the SDK and forwards each event to the
 * InterstitialCallback. After a load failure or a dismissal it schedules another load two seconds
 * later on the stored Activity's UI thread. showInterstitialAd shows the MoPub ad when it is
 * loaded and ready, and otherwise falls back to the house ads manager, which each load initialises
 * with the callback as it stands at that moment.
 */
package com.nordedex.mopub;

import android.app.Activity;

import com.mopub.houseads.NzMoPubHouseAdsManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.nordedex.admobnsdk.NSDKApplication;
import com.nordedex.mopub.NSDKMoPub.MoPubMediation;
import com.nordedex.admobnsdk.mediation.InterstitialCallback;
import com.nordedex.admobnsdk.utils.NSDKUtils;

import java.util.HashMap;

/**
 * MoPubInterstitialManager for handling interstitial
 */

public class MoPubInterstitialManager {

    /**
     * Created by the first getInstance call; every method reads and writes state through this
     * reference rather than through this.
     */
    private static MoPubInterstitialManager sInstance = null;
    private MoPubInterstitial mInterstitial;
    private Activity mInterstitialActivity;
    /**
     * True only from onInterstitialLoaded until the next load start, failure or dismissal;
     * showInterstitialAd and isInterstitialAvailable both rely on it.
     */
    private boolean isMoPubInterstitialLoaded = false;
    /**
     * Post-incremented for each load, retries included, so the first funnel event reports 1, the
     * second 2, and so on.
     */
    private int unique_request_count_interstitial = 1;

    public static MoPubInterstitialManager getInstance() {
        if (sInstance == null) {
            sInstance = new MoPubInterstitialManager();
        }
        return sInstance;
    }

    InterstitialCallback interstitialCallback;

    public void setInterstitialCallback(InterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    // ---------------------------------- INTERSTITIAL -----------------------------------
    public void loadMoPubInterstitial(final Activity interstitialActivity) {
        // Reset to -1 at the start of every load, including the automatic reloads after failure or
        // dismissal.
        NSDKMoPub.MoPubMediation.moPub_calling_priority_interstitial = -1;

        /**
         * Funnel Event Log
         */
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "unique_request");
        map.put("ad_type", "interstitial");
        String action_time = null;
        try {
            // Whole seconds since MoPub init, by integer division: 12,345 ms elapsed gives "12".
            // If this throws, action_time stays null and the map stores null for it.
            action_time = (System.currentTimeMillis() - MoPubMediation.mopub_init_time) / 1000 + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("action_time", action_time);
        map.put("unique_request_count", unique_request_count_interstitial++ + "");
        map.put("spot_index", MoPubMediation.spot_index_interstitial + "");

        NSDKMoPub.logFunnelEvent(map);

        // load mopub Interstitial Ad
        if (sInstance.mInterstitial != null && sInstance.mInterstitialActivity != interstitialActivity) {
            sInstance.mInterstitial.destroy();
            sInstance.mInterstitial = null;
        }
        sInstance.mInterstitialActivity = interstitialActivity;
        // The house ads stand by for the show when no MoPub interstitial is ready.
        NzMoPubHouseAdsManager.getInstance().init(interstitialActivity, interstitialCallback);
        sInstance.isMoPubInterstitialLoaded = false;
        final String adUnitId = NSDKApplication.interstitialId;
        NSDKUtils.log("e", "Loading MoPubInterstitial... adUnitId :" + adUnitId);

        // Built with the current activity and ad unit id. Later loads reuse this object unless a
        // different activity is passed.
        if (sInstance.mInterstitial == null) {
            sInstance.mInterstitial = new MoPubInterstitial(interstitialActivity, adUnitId);
        }

        // The listener is replaced on every load, so only one listener is attached to the current
        // interstitial at a time.
        sInstance.mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                NSDKUtils.log("e", "**************** Interstitial loaded *******************");
                sInstance.isMoPubInterstitialLoaded = true;

                // set load success callback
                if (interstitialCallback != null) {
                    interstitialCallback.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                NSDKUtils.log("e", "**************** Interstitial failed to load: " + (errorCode != null ? errorCode.toString() : ""));
                sInstance.isMoPubInterstitialLoaded = false;

                /* retry to load for new Ad */
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(2000L); // 2 sec timer - No Ad => switch to new ad call(it may have ad available) or may be the same old [no ad]
                            // The reload uses whichever Activity is stored when the delayed
                            // runnable runs, not necessarily the one passed to the failed load.
                            sInstance.mInterstitialActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Consecutive failures keep raising this count (1, 2, 3…);
                                    // only a dismissal resets it to 1.
                                    MoPubMediation.request_cycle_count_interstitial++;
                                    MoPubMediation.loaded_network_interstitial = null;
                                    sInstance.loadMoPubInterstitial(sInstance.mInterstitialActivity);
                                }
                            });
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                    }
                }).start();

                // set load failed callback
                if (interstitialCallback != null) {
                    // The failure callback fires at once, before the delayed retry starts.
                    interstitialCallback.onAdFailToLoaded();
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                NSDKUtils.log("e", "**************** Interstitial shown.");

                // set isShown callback
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShown();
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                NSDKUtils.log("e", "**************** Interstitial clicked.");

                // set click callback
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked();
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                NSDKUtils.log("e", "**************** Interstitial dismissed.");
                // Cleared before the reload so that a show attempt during the two-second gap goes
                // to the house ads instead.
                sInstance.isMoPubInterstitialLoaded = false;

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(2000L); // request new Interstitial after some time of closing the current one.
                            sInstance.mInterstitialActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // A dismissal starts a fresh request cycle, so a count raised
                                    // to 4 by failures returns to 1 here.
                                    MoPubMediation.request_cycle_count_interstitial = 1;
                                    MoPubMediation.loaded_network_interstitial = null;
                                    sInstance.loadMoPubInterstitial(sInstance.mInterstitialActivity);
                                }
                            });
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                    }
                }).start();

                // set close callback
                if (interstitialCallback != null) {
                    interstitialCallback.onAdDismissed();
                }
            }
        });
        sInstance.mInterstitial.load();
    }

    public boolean isInterstitialAvailable() {
        // Reports only the listener-maintained flag; it does not ask the SDK whether the ad is
        // ready.
        return sInstance.isMoPubInterstitialLoaded;
    }

    public void showInterstitialAd() {
        // Counted on every show attempt, even when nothing is shown; the next load's funnel event
        // reports the new value.
        MoPubMediation.spot_index_interstitial++;
        // Not loaded: the house ad is shown if it is ready, and otherwise nothing is shown and no
        // callback fires.
        if ((sInstance.mInterstitial == null || !sInstance.isMoPubInterstitialLoaded)) {
            NSDKUtils.log("e", "showInterstitialAd() :: sInstance.mInterstitial is null" +
                    " or isMoPubInterstitialLoaded ::" + sInstance.isMoPubInterstitialLoaded);
            if (NzMoPubHouseAdsManager.getInstance().isInterstitialReady()) {
                NSDKUtils.log("e", "showHouseAds 2222");
                NzMoPubHouseAdsManager.getInstance().showInterstitial("mInterstitial not loaded");
            }
        } else {
            // Checked even when the flag is set, which gives a second route to the house ads when
            // the SDK reports the ad as not ready.
            if (mInterstitial.isReady()) {
                sInstance.mInterstitial.show();
            } else if (NzMoPubHouseAdsManager.getInstance().isInterstitialReady()) {
                NSDKUtils.log("e", "showHouseAds 1111");
                NzMoPubHouseAdsManager.getInstance().showInterstitial("mInterstitial not ready");
            }
        }
    }

    public void onDestroy() {
        // After this the next load builds a new MoPubInterstitial, since the field is null.
        if ((sInstance != null && sInstance.mInterstitial != null)) {
            sInstance.mInterstitial.destroy();
            sInstance.mInterstitial = null;
        } else {
            NSDKUtils.log("e", "onDestroy() :: sInstance.mInterstitial is null");
        }
    }
}
