package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.checkIfUserIsLevelBaseWinner.
 */
public interface LevelBaseWinnerObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
