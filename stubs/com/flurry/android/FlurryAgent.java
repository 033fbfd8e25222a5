package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent: the builder logs the start with the app's
 * API key, as its log settings say; nothing is sent anywhere.
 */
public class FlurryAgent {

    public static class Builder {
        private boolean logEnabled;
        private int logLevel = Log.WARN;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Builder withLogLevel(int level) {
            logLevel = level;
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        public void build(Context context, String key) {
            if (logEnabled) {
                Log.println(logLevel, "FlurryAgent", "session started for " + context.getPackageName() + " with key " + key);
            }
        }
    }
}
