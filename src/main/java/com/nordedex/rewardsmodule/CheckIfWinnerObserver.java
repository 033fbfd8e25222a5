package com.nordedex.rewardsmodule;

/**
 * Answer of the retention winner check (RewardsInitFetch.checkIfUserIsWinner).
 */
public interface CheckIfWinnerObserver {
    void onSuccess(boolean isWinner, String campaignType, String message);

    void onFailure(String campaignType, String campaignId, long timeRemaining);
}
