package com.mopub.common;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for MoPub's activity lifecycle entry points. It keeps the activity that the app
 * started, resumed or restarted last, until that activity is destroyed: rewarded videos show in
 * it.
 */
public class MoPub {
    private static final String TAG = "MoPub";
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void onStart(Activity a) {
        activity = a;
    }

    public static void onResume(Activity a) {
        activity = a;
    }

    public static void onRestart(Activity a) {
        activity = a;
    }

    public static void onPause(Activity a) {
        Log.d(TAG, "onPause " + a);
    }

    public static void onStop(Activity a) {
        Log.d(TAG, "onStop " + a);
    }

    public static void onBackPressed(Activity a) {
        Log.d(TAG, "onBackPressed " + a);
    }

    public static void onDestroy(Activity a) {
        if (activity == a) {
            activity = null;
        }
    }
}
