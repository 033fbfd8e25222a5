package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent: the builder keeps the session settings and
 * the app's API key and logs the start; nothing is sent anywhere.
 */
public class FlurryAgent {

    static String apiKey;
    static int performanceMetrics;

    public static class Builder {
        private boolean logEnabled;
        private int logLevel = Log.WARN;
        private int performance;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Builder withLogLevel(int level) {
            logLevel = level;
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            performance = metrics;
            return this;
        }

        public void build(Context context, String key) {
            apiKey = key;
            performanceMetrics = performance;
            if (logEnabled) {
                Log.println(logLevel, "FlurryAgent", "session started for " + context.getPackageName() + " with key " + key);
            }
        }
    }
}
