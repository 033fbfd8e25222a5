package com.mopub.houseads;

import android.app.Activity;

import com.nordedex.admobnsdk.managers.houseads.NzAdMobHouseAdsManager;
import com.nordedex.admobnsdk.mediation.InterstitialCallback;

/**
 * The house-ad interstitial of the MoPub path: the same house ads as the AdMob path
 * (NzAdMobHouseAdsManager), shown when no MoPub interstitial is ready.
 */
public class NzMoPubHouseAdsManager {

    private static NzMoPubHouseAdsManager instance = null;

    public static NzMoPubHouseAdsManager getInstance() {
        if (instance == null) {
            instance = new NzMoPubHouseAdsManager();
        }
        return instance;
    }

    public void init(Activity activity, InterstitialCallback callback) {
        NzAdMobHouseAdsManager.getInstance().init(activity, callback);
    }

    public boolean isInterstitialReady() {
        return NzAdMobHouseAdsManager.getInstance().isInterstitialReady();
    }

    public void showInterstitial(String eventMsg) {
        NzAdMobHouseAdsManager.getInstance().showInterstitial(eventMsg);
    }
}
