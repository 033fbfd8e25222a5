package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's ad request for a spot.
 */
public class InneractiveAdRequest {
    private final String spotId;
    private InneractiveUserConfig userParams;
    private String keywords;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public void setUserParams(InneractiveUserConfig userParams) {
        this.userParams = userParams;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
