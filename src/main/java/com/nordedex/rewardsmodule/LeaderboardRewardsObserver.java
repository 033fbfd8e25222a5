package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.getLeaderboardRewards.
 */
public interface LeaderboardRewardsObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
