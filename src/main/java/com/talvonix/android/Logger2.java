package com.talvonix.android;

import android.util.Log;

/**
 * The agent's log: messages only in debug mode (talvonix_debug), errors always.
 */
public class Logger2 {
    private static final String TAG = "TalvoNix";
    public static boolean debug;

    static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
