package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.getPlayerProfile.
 */
public interface GetPlayerProfileObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
