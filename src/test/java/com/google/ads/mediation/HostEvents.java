package com.google.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's listener on the ads host in tests: records each event that the host relays from an
 * adapter, in order; a failure with its error code, a reward with its type and amount.
 */
public class HostEvents extends AdListener implements RewardedVideoAdListener {
    public final List<String> events = new ArrayList<>();

    @Override public void onAdLoaded() { events.add("loaded"); }
    @Override public void onAdFailedToLoad(int errorCode) { events.add("failed:" + errorCode); }
    @Override public void onAdOpened() { events.add("opened"); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onAdLeftApplication() { events.add("left"); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onRewardedVideoAdLoaded() { events.add("loaded"); }
    @Override public void onRewardedVideoAdOpened() { events.add("opened"); }
    @Override public void onRewardedVideoStarted() { events.add("started"); }
    @Override public void onRewardedVideoAdClosed() { events.add("closed"); }
    @Override public void onRewarded(RewardItem reward) { events.add("rewarded:" + reward.getType() + ":" + reward.getAmount()); }
    @Override public void onRewardedVideoAdLeftApplication() { events.add("left"); }
    @Override public void onRewardedVideoAdFailedToLoad(int errorCode) { events.add("failed:" + errorCode); }
    @Override public void onRewardedVideoCompleted() { events.add("completed"); }
}
