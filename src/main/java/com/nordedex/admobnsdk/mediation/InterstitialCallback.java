package com.nordedex.admobnsdk.mediation;

/**
 * The game's listener for the interstitial, the house-ad one included.
 */
public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailToLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdDismissed();
}
