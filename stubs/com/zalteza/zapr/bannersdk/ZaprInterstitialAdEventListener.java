package com.zalteza.zapr.bannersdk;

/**
 * Stand-in for the Zapr ad SDK's listener of an interstitial.
 */
public interface ZaprInterstitialAdEventListener
{
    void onInterstitialAdLoaded();

    void onInterstitialAdShown();

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();

    void onFailedToLoadInterstitialAd(int errorCode, String errorMessage);
}
