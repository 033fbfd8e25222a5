package com.nordedex.rewardsmodule;

/**
 * Answer of RewardsInitFetch.addPlayerProfileDetails.
 */
public interface AddPlayerProfileDetailsObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
