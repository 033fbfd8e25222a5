package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

/**
 * Stand-in for the StartApp SDK's full-screen ad. A load answers on the main looper: received, or
 * failed without a connection. A show opens the ad as a full-screen dialog: a tap on it is a
 * click and dismissing it hides the ad; a rewarded video completes as it shows.
 */
public class StartAppAd extends Ad {
    private final Context context;
    private AdMode adMode;
    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        loadAd(mode, new AdPreferences(), listener);
    }

    public void loadAd(final AdMode mode, AdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    errorMessage = "No internet connection";
                    listener.onFailedToReceiveAd(StartAppAd.this);
                } else {
                    adMode = mode;
                    ready = true;
                    listener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public void showAd(final AdDisplayListener listener) {
        if (!ready) {
            errorMessage = "Ad is not loaded";
            listener.adNotDisplayed(this);
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(context);
        ad.setId(android.R.id.text1);
        ad.setText("StartApp " + adMode);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adClicked(StartAppAd.this);
            }
        });
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.adHidden(StartAppAd.this);
            }
        });
        dialog.show();
        listener.adDisplayed(this);
        if (adMode == AdMode.REWARDED_VIDEO && videoListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    videoListener.onVideoCompleted();
                }
            });
        }
    }

    public enum AdMode {
        FULLPAGE,
        OVERLAY,
        OFFERWALL,
        AUTOMATIC,
        REWARDED_VIDEO
    }
}
