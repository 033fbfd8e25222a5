/*
 * Passes a successful response body, logged and unparsed, to an EventBaseRewardsObserver.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.Listener;

class RewardsInitFetch$32 implements Listener<String> {
    private RewardsInitFetch fetch;
    private EventBaseRewardsObserver mListener;

    RewardsInitFetch$32(RewardsInitFetch fetch, EventBaseRewardsObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onResponse(String s) {
        RMUtils.printLog("e", s);
        // Anything the observer throws from onSuccess is printed and caught here, so it never
        // propagates back into Volley's response delivery.
        try {
            this.mListener.onSuccess(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
