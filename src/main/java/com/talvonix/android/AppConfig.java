package com.talvonix.android;

import android.content.Context;

/**
 * The agent's state in memory. AppManager2 loads and saves it; init sets the context, app key
 * and channel at each start.
 */
public class AppConfig {
    private static AppConfig instance;

    public Context context;
    public String userId;
    public String appKey;
    public String channel;
    public String fcmToken;
    public String referrer;
    public boolean tokenRefreshed;
    public boolean deepLinkHandled;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
