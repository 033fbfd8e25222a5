package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK's ad: the message of its last failure.
 */
public class Ad {
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
