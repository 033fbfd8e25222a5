package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for MoPub's rewarded videos, one per ad unit. A load answers on the main looper: loaded,
 * or failed without an ad unit id or a connection. A show plays the video as a full-screen dialog
 * in the activity that MoPub's lifecycle calls last gave (a playback error without one): it starts,
 * completes with its reward, a tap on it is a click, and dismissing it closes it.
 */
public class MoPubRewardedVideos {
    private static final Set<String> LOADED = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = MoPub.getActivity();
                NetworkInfo network = activity == null ? null
                        : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else if (activity != null && (network == null || !network.isConnected())) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_CONNECTION);
                } else {
                    LOADED.add(adUnitId);
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!LOADED.remove(adUnitId)) {
            return;
        }
        final Activity activity = MoPub.getActivity();
        if (activity == null) {
            listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(activity);
        video.setId(android.R.id.text1);
        video.setText("MoPub rewarded video " + adUnitId);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardedVideoClicked(adUnitId);
            }
        });
        dialog.setContentView(video);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
        dialog.show();
        listener.onRewardedVideoStarted(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1));
            }
        });
    }
}
