package com.talvonix.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps AppConfig in the preferences file talvonix_config. Without a context nothing is read or
 * written.
 */
public class AppManager2 {
    private static final String PREFS = "talvonix_config";
    private static AppManager2 instance;

    public static synchronized AppManager2 getInstance() {
        if (instance == null) {
            instance = new AppManager2();
        }
        return instance;
    }

    public synchronized void load(AppConfig config) {
        if (config.context == null) {
            return;
        }
        SharedPreferences prefs = config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        config.userId = prefs.getString("userId", null);
        config.appKey = prefs.getString("appKey", null);
        config.fcmToken = prefs.getString("fcmToken", null);
        config.referrer = prefs.getString("referrer", null);
        config.tokenRefreshed = prefs.getBoolean("tokenRefreshed", false);
        config.deepLinkHandled = prefs.getBoolean("deepLinkHandled", false);
    }

    public synchronized void save(AppConfig config) {
        if (config.context == null) {
            return;
        }
        config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("userId", config.userId)
                .putString("appKey", config.appKey)
                .putString("fcmToken", config.fcmToken)
                .putString("referrer", config.referrer)
                .putBoolean("tokenRefreshed", config.tokenRefreshed)
                .putBoolean("deepLinkHandled", config.deepLinkHandled)
                .apply();
    }
}
