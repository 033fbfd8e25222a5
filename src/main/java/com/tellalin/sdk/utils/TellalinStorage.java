package com.tellalin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in its own preferences file: the feedback server's address (the
 * feedback page is loaded from it and feedback is posted to it) and the advertising id.
 */
public class TellalinStorage {
    private static final String PREFS_NAME = "tellalin_storage";
    private static final String KEY_FEEDBACK_URL = "feedback_url";
    private static final String KEY_AD_ID = "ad_id";

    private final SharedPreferences preferences;

    private TellalinStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static TellalinStorage getStore(Context context) {
        return new TellalinStorage(context);
    }

    public String getFeedbackUrl() {
        return preferences.getString(KEY_FEEDBACK_URL, "");
    }

    /**
     * @return the advertising id, or "" while it is not known.
     */
    public String getAdId() {
        return preferences.getString(KEY_AD_ID, "");
    }
}
