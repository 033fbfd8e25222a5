package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics kit: logs and keeps each exception; nothing is sent. */
public class Crashlytics extends Kit {
    private static Crashlytics sInstance;
    public static final List<Throwable> loggedExceptions = new ArrayList<>();

    public Crashlytics() {
        sInstance = this;
    }

    public static Crashlytics getInstance() {
        return sInstance;
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
        loggedExceptions.add(throwable);
    }
}
