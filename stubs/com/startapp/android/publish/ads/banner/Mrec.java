package com.startapp.android.publish.ads.banner;

import android.app.Activity;

import com.startapp.android.publish.common.model.AdPreferences;

/**
 * Stand-in for the StartApp SDK's medium rectangle banner.
 */
public class Mrec extends BannerBase {
    public Mrec(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity, preferences, listener);
    }
}
