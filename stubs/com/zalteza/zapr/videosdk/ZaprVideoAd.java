package com.zalteza.zapr.videosdk;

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

import com.zalteza.zapr.basesdk.model.UserInfo;
import com.zalteza.zapr.videosdk.net.VideoAdResponse;

/**
 * Stand-in for the Zapr ad SDK's video ad (an ad service, not rebuilt). loadAd answers on the main
 * looper: the response and the ready ad, or an error (1004 without an ad unit id, 1002 without a
 * connection). showVideoAd plays the video as a full-screen dialog: it starts and finishes, a tap
 * on it is a click, and dismissing it closes the player.
 */
public class ZaprVideoAd
{
    private final Context context;
    private String adUnitId;
    private String adServerUrl;
    private boolean locationDetectionEnabled;
    private boolean testModeEnabled;
    private boolean requestForPermissionsEnabled;
    private boolean useInAppBrowser;
    private UserInfo userInfo;
    private ZaprVideoAdEventListener listener;
    private boolean ready;
    private Dialog dialog;

    public ZaprVideoAd(Context context)
    {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdServerUrl(String adServerUrl)
    {
        this.adServerUrl = adServerUrl;
    }

    public void setLocationDetectionEnabled(boolean enabled)
    {
        locationDetectionEnabled = enabled;
    }

    public void setTestModeEnabled(boolean enabled)
    {
        testModeEnabled = enabled;
    }

    public void setRequestForPermissionsEnabled(boolean enabled)
    {
        requestForPermissionsEnabled = enabled;
    }

    public void setUseInAppBrowser(boolean use)
    {
        useInAppBrowser = use;
    }

    public void setPreCachingEnabled(boolean enabled)
    {
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setZaprVideoAdEventListener(ZaprVideoAdEventListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (listener == null)
                {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId))
                {
                    listener.onVideoAdError(1004, "ad unit id missing");
                }
                else if (network == null || !network.isConnected())
                {
                    listener.onVideoAdError(1002, "no network connection");
                }
                else
                {
                    VideoAdResponse response = new VideoAdResponse();
                    listener.onResponseReceived(response);
                    ready = true;
                    listener.onAdReady(response, adServerUrl);
                }
            }
        });
    }

    public void showVideoAd()
    {
        if (!ready || listener == null)
        {
            return;
        }
        ready = false;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(context);
        video.setId(android.R.id.text1);
        video.setText("Zapr video " + adUnitId);
        video.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onVideoAdClicked();
                }
            }
        });
        dialog.setContentView(video);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface d)
            {
                if (listener != null)
                {
                    listener.onVideoPlayerClosed();
                }
            }
        });
        dialog.show();
        listener.onVideoAdStarted();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onVideoAdFinished();
                }
            }
        });
    }

    public void destroy()
    {
        listener = null;
        ready = false;
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
