package com.nordedex.admobnsdk;

import com.nordedex.admobnsdk.mediation.BannerCallback;
import com.nordedex.admobnsdk.mediation.InterstitialCallback;
import com.nordedex.admobnsdk.mediation.VideoCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's side of the ad managers in tests: records each callback by name, in order.
 */
public class AdEvents implements BannerCallback, InterstitialCallback, VideoCallback, com.nordedex.mopub.mediation.VideoCallback {
    public final List<String> events = new ArrayList<>();

    public int count(String event) {
        return Collections.frequency(events, event);
    }

    @Override public void onAdLoaded() { events.add("loaded"); }
    @Override public void onAdFailToLoaded() { events.add("failed"); }
    @Override public void onAdShown() { events.add("shown"); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onAdLeftApplication() { events.add("left"); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onAdDismissed() { events.add("dismissed"); }
    @Override public void onVideoLoaded() { events.add("loaded"); }
    @Override public void onVideoFailToLoad() { events.add("failed"); }
    @Override public void onVideoStarted() { events.add("started"); }
    @Override public void onVideoPlaybackError() { events.add("playbackError"); }
    @Override public void onVideoClicked() { events.add("clicked"); }
    @Override public void onVideoClosed() { events.add("closed"); }
    @Override public void onVideoCompleted() { events.add("rewarded"); }
}
