package com.google.firebase.perf;

/**
 * Stand-in for Firebase Performance Monitoring's entry point: it measures nothing and keeps the
 * collection switch it was given.
 */
public class FirebasePerformance {
    private static FirebasePerformance sInstance;
    private boolean collectionEnabled = true;

    public static synchronized FirebasePerformance getInstance() {
        if (sInstance == null) {
            sInstance = new FirebasePerformance();
        }
        return sInstance;
    }

    public void setPerformanceCollectionEnabled(boolean enable) {
        collectionEnabled = enable;
    }

    public boolean isPerformanceCollectionEnabled() {
        return collectionEnabled;
    }
}
