package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' reward of a rewarded video.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
