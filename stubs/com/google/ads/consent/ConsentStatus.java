package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's consent status of the user.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
