package com.zalteza.zapr.bannersdk;

/**
 * Stand-in for the Zapr ad SDK's listener of a banner.
 */
public interface ZaprBannerAdEventListener
{
    void onBannerAdLoaded();

    void onBannerAdClicked();

    void onFailedToLoadBannerAd(int errorCode, String errorMessage);
}
