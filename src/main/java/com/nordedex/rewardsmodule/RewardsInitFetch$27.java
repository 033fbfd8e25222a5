/*
 * Volley error listener paired with a LeaderboardRewardsObserver. It logs the error message and a
 * label chosen by the error's class, then sends the observer one fixed failure text.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class RewardsInitFetch$27 implements Response.ErrorListener {
    private RewardsInitFetch fetch;
    private LeaderboardRewardsObserver mListener;

    RewardsInitFetch$27(RewardsInitFetch fetch, LeaderboardRewardsObserver mListener) {
        this.fetch = fetch;
        this.mListener = mListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // Timeout and no-connection are tested before NetworkError because Volley's
        // NoConnectionError is a subclass of it.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            RMUtils.printLog("e", "Network timeout. Try again");
        } else if (error instanceof AuthFailureError) {
            RMUtils.printLog("e", "AuthFailureError. Try again");
        } else if (error instanceof ServerError) {
            RMUtils.printLog("e", "ServerError. Try again");
        } else if (error instanceof NetworkError) {
            RMUtils.printLog("e", "NetworkError. Try again");
        } else if (error instanceof ParseError) {
            RMUtils.printLog("e", "ParseError. Try again");
        }
        // Runs for every error type, including ones that match no branch, so the observer always
        // gets a failure callback here.
        this.mListener.onFailure("Try again later");
    }
}
