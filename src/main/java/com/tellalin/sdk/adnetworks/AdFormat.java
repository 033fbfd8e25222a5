package com.tellalin.sdk.adnetworks;

/**
 * Ad formats a network may be asked for.
 */
public enum AdFormat {
    VIDEO,
    INTERSTITIAL,
    BANNER,
    BRANDING
}
