package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.checkIfUserIsEventBaseWinner.
 */
public interface EventBaseWinnerObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
