/*
 * Volley success listener that logs the winner-details response and hands the raw body to an
 * EventBaseWinnerObserver. Observer exceptions are printed and not rethrown.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

class RewardsInitFetch$23 implements Response.Listener<String> {
    private RewardsInitFetch fetch;
    private EventBaseWinnerObserver mListener;

    RewardsInitFetch$23(RewardsInitFetch fetch, EventBaseWinnerObserver mListener) {
        this.fetch = fetch;
        this.mListener = mListener;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", "Winner details response :: " + response);
        try {
            // The body reaches the observer unparsed, as received.
            this.mListener.onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
