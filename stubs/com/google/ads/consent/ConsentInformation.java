package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the Google consent SDK's ConsentInformation: the consent status that the app's
 * consent form set, UNKNOWN until then.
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

    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }
}
