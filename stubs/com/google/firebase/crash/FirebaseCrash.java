package com.google.firebase.crash;

import android.util.Log;

/** Stand-in for Firebase Crash Reporting: logs each report; nothing is sent. */
public class FirebaseCrash {
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
