package com.tellalin.sdk.enums;

/**
 * Where an out-stream video plays.
 */
public enum OutStreamVideoType {
    IN_FEED
}
