package com.startapp.android.publish.ads.banner;

import android.app.Activity;

import com.startapp.android.publish.common.model.AdPreferences;

/**
 * Stand-in for the StartApp SDK's automatic banner.
 */
public class Banner extends BannerBase {
    public Banner(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity, preferences, listener);
    }
}
