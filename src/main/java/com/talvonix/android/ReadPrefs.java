package com.talvonix.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the deferred deep-link values that SavePrefs keeps ("" when none).
 */
class ReadPrefs {
    private final SharedPreferences prefs;

    ReadPrefs(Context context) {
        prefs = context.getSharedPreferences(SavePrefs.PREFS, Context.MODE_PRIVATE);
    }

    String readApplicationId() {
        return prefs.getString("applicationId", "");
    }

    String readAppVersion() {
        return prefs.getString("appVersion", "");
    }

    String readSdkVersion() {
        return prefs.getString("sdkVersion", "");
    }

    String readPlatformVersion() {
        return prefs.getString("platformVersion", "");
    }
}
