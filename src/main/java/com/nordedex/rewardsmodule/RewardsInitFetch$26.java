/*
 * Volley success listener that logs the body and passes it unchanged to a
 * LeaderboardRewardsObserver. Any exception the observer throws is printed and not rethrown.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

class RewardsInitFetch$26 implements Response.Listener<String> {
    private RewardsInitFetch fetch;
    private LeaderboardRewardsObserver mListener;

    RewardsInitFetch$26(RewardsInitFetch fetch, LeaderboardRewardsObserver mListener) {
        this.fetch = fetch;
        this.mListener = mListener;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", response);
        try {
            // The observer parses the body itself.
            this.mListener.onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
