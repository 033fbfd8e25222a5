package com.nordedex.rewardsmodule;

/**
 * Answer of the active-campaign fetch that RewardsInitFetch starts on construction.
 */
public interface CampaignAvailabilityObserver {
    void onCampaignAvailable(boolean isAvailable, String response);
}
