package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes of a failed load or playback.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID,
    NO_CONNECTION,
    VIDEO_PLAYBACK_ERROR
}
