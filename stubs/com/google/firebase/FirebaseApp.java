package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object: one default app per process, created by initializeApp. No
 * Firebase project or server is reached.
 */
public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static FirebaseApp sDefault;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            sDefault = new FirebaseApp();
        }
        return sDefault;
    }

    /** As the real one, this throws until initializeApp has run. */
    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sDefault;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }
}
