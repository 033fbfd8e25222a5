package com.zalteza.zapr.bannersdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalteza.zapr.basesdk.model.UserInfo;

/**
 * Stand-in for the Zapr ad SDK's banner view (an ad service, not rebuilt). loadAd answers on the
 * main looper: loaded, or failed (1004 without an ad unit id, 1002 without a connection); a tap on
 * the banner is a click. A loaded banner refreshes itself through the SDK's own AdRefreshTimer
 * while it is shown, the screen is on and the device is online.
 */
public class ZaprBannerAd extends TextView
{
    static final long REFRESH_MILLIS = 30000L;
    static final long REFRESH_TICK_MILLIS = 1000L;

    private String adUnitId;
    private String adServerUrl;
    private boolean locationDetectionEnabled;
    private boolean testModeEnabled;
    private boolean requestForPermissionsEnabled;
    private boolean useInAppBrowser;
    private UserInfo userInfo;
    private ZaprBannerAdEventListener listener;
    private AdRefreshTimer refreshTimer;

    public ZaprBannerAd(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        setTextColor(Color.WHITE);
        setText("Zapr banner");
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onBannerAdClicked();
                }
            }
        });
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

    public void setBannerAdEventListener(ZaprBannerAdEventListener listener)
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
                if (listener == null)
                {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId))
                {
                    listener.onFailedToLoadBannerAd(1004, "ad unit id missing");
                }
                else if (!isOnline(getContext()))
                {
                    listener.onFailedToLoadBannerAd(1002, "no network connection");
                }
                else
                {
                    listener.onBannerAdLoaded();
                    if (refreshTimer != null)
                    {
                        refreshTimer.cancel();
                    }
                    refreshTimer = new AdRefreshTimer(ZaprBannerAd.this, REFRESH_MILLIS, REFRESH_TICK_MILLIS, false);
                    refreshTimer.start();
                }
            }
        });
    }

    public void destroy()
    {
        listener = null;
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    void onRefreshTimerTick(long millisUntilFinished)
    {
    }

    /**
     * Ads refresh only while the screen is on and the device is online.
     */
    static boolean canRefreshAd(Context context)
    {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive() && isOnline(context);
    }

    void refreshAd()
    {
        loadAd();
    }

    private static boolean isOnline(Context context)
    {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
