package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.common.model.AdPreferences;

/**
 * Stand-in for the StartApp SDK's banner view. loadAd answers on the main looper: received, or
 * failed without a connection; a tap on the banner is a click.
 */
public class BannerBase extends TextView {
    private final BannerListener listener;
    private String adTag;

    public BannerBase(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x39, 0x49, 0xAB));
        setTextColor(Color.WHITE);
        setText(getClass().getSimpleName());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerBase.this.listener.onClick(BannerBase.this);
            }
        });
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void loadAd(int width, int height) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onFailedToReceiveAd(BannerBase.this);
                } else {
                    listener.onReceiveAd(BannerBase.this);
                }
            }
        });
    }
}
