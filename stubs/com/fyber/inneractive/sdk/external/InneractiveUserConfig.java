package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's user targeting of a request.
 */
public class InneractiveUserConfig {
    private String zipCode;

    public InneractiveUserConfig setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }
}
