package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's controller of the ad unit of a spot, and its display error.
 */
public abstract class InneractiveUnitController {
    InneractiveAdSpot adSpot;

    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
