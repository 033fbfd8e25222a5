package com.nordedex.rewardsmodule;

/**
 * Answer of both RewardsInitFetch.submitScore forms.
 */
public interface ScorePostObserver {
    void onSuccess(int resultCode, String response);

    void onFailure(int resultCode, String response);
}
