package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.getEventBaseRewards.
 */
public interface EventBaseRewardsObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
