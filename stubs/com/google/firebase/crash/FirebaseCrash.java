package com.google.firebase.crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firebase Crash Reporting: logs and keeps each report; nothing is sent. */
public class FirebaseCrash {
    public static final List<Throwable> reports = new ArrayList<>();

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
        reports.add(throwable);
    }
}
