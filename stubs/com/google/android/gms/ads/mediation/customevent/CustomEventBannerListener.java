package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

/**
 * Stand-in for Google Mobile Ads' listener that a custom event banner reports to.
 */
public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdOpened();

    void onAdLeftApplication();
}
