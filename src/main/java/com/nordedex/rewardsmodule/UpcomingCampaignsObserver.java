package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.getUpcomingCampaigns and getWinnersList.
 */
public interface UpcomingCampaignsObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
