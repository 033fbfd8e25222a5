package com.tellalin.sdk.models;

/**
 * How the SDK's ad player looks and behaves; given to TellalinAds.setAdPlayerViewConfig.
 */
public class TellalinAdViewConfig {
    /** Seconds before the user may skip a video. */
    private int defaultSkipTime;

    public void setDefaultSkipTime(int defaultSkipTime) {
        this.defaultSkipTime = defaultSkipTime;
    }
}
