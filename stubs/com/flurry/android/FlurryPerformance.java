package com.flurry.android;

/**
 * Stand-in for the Flurry SDK's performance metric flags: ALL turns on every metric.
 */
public class FlurryPerformance {
    public static final int ALL = 0xFF;
}
