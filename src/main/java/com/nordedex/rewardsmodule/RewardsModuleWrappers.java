package com.nordedex.rewardsmodule;

/**
 * Result codes that RewardsInitFetch hands to its observers with each answer.
 */
public class RewardsModuleWrappers {

    public static final int RESULT_CODE_OK = 200;

    public static final int RESULT_CODE_INVALID = 400;
}
