package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics kit: logs each exception; nothing is sent. */
public class Crashlytics extends Kit {
    private static Crashlytics sInstance;

    public Crashlytics() {
        sInstance = this;
    }

    public static Crashlytics getInstance() {
        return sInstance;
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
