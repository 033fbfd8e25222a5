package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fyber (Inneractive) SDK's start: it keeps the app context and id.
 */
public class InneractiveAdManager {
    static Context appContext;
    private static String appId;

    public static boolean wasInitialized() {
        return appContext != null;
    }

    public static void initialize(Context context, String applicationId) {
        appContext = context.getApplicationContext();
        appId = applicationId;
        Log.i("InneractiveAdManager", "initialized for app " + applicationId);
    }
}
