package com.nordedex.admobnsdk.utils;

import android.util.Log;

/**
 * Log output of the ad classes at the level named by its first letter: "e", "i" or "d".
 */
public class NSDKUtils {

    private static final String TAG = "NSDKAdMob";

    public static void log(String level, String msg) {
        if ("e".equals(level)) {
            Log.e(TAG, msg);
        } else if ("i".equals(level)) {
            Log.i(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }
}
