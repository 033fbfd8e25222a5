package com.zalteza.zapr.bannersdk;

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

/**
 * Stand-in for the Zapr ad SDK's interstitial (an ad service, not rebuilt). The load answers on
 * the main looper: loaded, or failed (1004 without an ad unit id, 1002 without a connection). The
 * show opens the ad as a full-screen dialog: a tap on it is a click, and dismissing it closes it.
 */
public class ZaprInterstitialAd
{
    private final Context context;
    private String adUnitId;
    private String adServerUrl;
    private boolean locationDetectionEnabled;
    private boolean testModeEnabled;
    private boolean requestForPermissionsEnabled;
    private boolean useInAppBrowser;
    private UserInfo userInfo;
    private ZaprInterstitialAdEventListener listener;
    private boolean loaded;
    private Dialog dialog;

    public ZaprInterstitialAd(Context context)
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

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setInterstitialAdEventListener(ZaprInterstitialAdEventListener listener)
    {
        this.listener = listener;
    }

    public void loadInterstitialAd()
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
                    listener.onFailedToLoadInterstitialAd(1004, "ad unit id missing");
                }
                else if (network == null || !network.isConnected())
                {
                    listener.onFailedToLoadInterstitialAd(1002, "no network connection");
                }
                else
                {
                    loaded = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public void showInterstitialAd()
    {
        if (!loaded || listener == null)
        {
            return;
        }
        loaded = false;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(context);
        ad.setId(android.R.id.text1);
        ad.setText("Zapr interstitial " + adUnitId);
        ad.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onInterstitialAdClicked();
                }
            }
        });
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface d)
            {
                if (listener != null)
                {
                    listener.onInterstitialAdClosed();
                }
            }
        });
        dialog.show();
        listener.onInterstitialAdShown();
    }

    public void destroy()
    {
        listener = null;
        loaded = false;
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
