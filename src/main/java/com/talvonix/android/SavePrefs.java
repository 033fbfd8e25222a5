package com.talvonix.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the deferred deep-link values taken from the install referrer.
 */
class SavePrefs {
    static final String PREFS = "talvonix_deeplink";
    private final SharedPreferences prefs;

    SavePrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void saveApplicationId(String value) {
        prefs.edit().putString("applicationId", value).apply();
    }

    void saveAppVersion(String value) {
        prefs.edit().putString("appVersion", value).apply();
    }

    void saveSdkVersion(String value) {
        prefs.edit().putString("sdkVersion", value).apply();
    }

    void savePlatformVersion(String value) {
        prefs.edit().putString("platformVersion", value).apply();
    }
}
