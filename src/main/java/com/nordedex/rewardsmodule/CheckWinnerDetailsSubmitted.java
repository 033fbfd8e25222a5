package com.nordedex.rewardsmodule;

/**
 * Answer of a prize claim (RewardsInitFetch.submitWinnerDetails and submitWinnerRewardsDetails).
 */
public interface CheckWinnerDetailsSubmitted {
    void onSuccess(boolean isSubmitted, String response);
}
