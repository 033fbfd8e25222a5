package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the Google consent SDK's ConsentInformation: the consent status, UNKNOWN, as the
 * app holds no consent form that sets it.
 */
public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }
}
