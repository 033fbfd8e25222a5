package com.nordedex.admobnsdk.mediation;

/**
 * The game's listener for the AdMob banner.
 */
public interface BannerCallback {
    void onAdLoaded();

    void onAdFailToLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdLeftApplication();

    void onAdClosed();
}
