package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for Fabric: with() logs how many kits it was given; nothing is sent anywhere. */
public class Fabric {
    private static Fabric sInstance;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        if (sInstance == null) {
            sInstance = new Fabric();
            Log.i("Fabric", "initialized with " + kits.length + " kit(s)");
        }
        return sInstance;
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }
}
