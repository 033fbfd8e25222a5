package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mintegral.msdk.out.MIntegralSDKFactory;

/**
 * Stand-in for the Mintegral SDK's interstitial video of an ad unit. load() answers on the main
 * looper: loaded, or failed before the SDK's start or without a connection. show() plays the
 * video as a full-screen dialog: it completes, a tap on it is a click, and dismissing it closes
 * the ad.
 */
public class MTGInterstitialVideoHandler {
    private final Activity activity;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;
    private boolean completed;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (!MIntegralSDKFactory.getMIntegralSDK().isInitialized()) {
                    listener.onVideoLoadFail("SDK not initialized");
                } else if (network == null || !network.isConnected()) {
                    listener.onVideoLoadFail("network error");
                } else {
                    loaded = true;
                    listener.onLoadSuccess(unitId);
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onShowFail("video not loaded");
            return;
        }
        loaded = false;
        completed = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(activity);
        video.setId(android.R.id.text1);
        video.setText("Mintegral video " + unitId);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoAdClicked(unitId);
            }
        });
        dialog.setContentView(video);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose(completed);
            }
        });
        dialog.show();
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completed = true;
                listener.onVideoComplete(unitId);
                listener.onEndcardShow(unitId);
            }
        });
    }
}
