package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.isUserWinner: whether winner details are stored for the campaign.
 */
public interface IsWinnerObserver {
    void onWinnerDetailsAvailable();

    void onWinnerDetailsNotAvailable(String campaignId);
}
