package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's names of the mediation that requests its ads.
 */
public enum InneractiveMediationName {
    ADMOB,
    DFP
}
