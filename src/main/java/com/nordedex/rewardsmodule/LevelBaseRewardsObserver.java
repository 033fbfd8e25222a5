package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.getLevelBaseRewards.
 */
public interface LevelBaseRewardsObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
