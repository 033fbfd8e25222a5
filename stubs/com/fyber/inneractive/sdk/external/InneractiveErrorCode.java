package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's errors of an ad request.
 */
public enum InneractiveErrorCode {
    CONNECTION_ERROR,
    CONNECTION_TIMEOUT,
    NO_FILL,
    SDK_NOT_INITIALIZED
}
