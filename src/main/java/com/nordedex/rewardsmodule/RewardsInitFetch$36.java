/*
 * Handles a failed winner-details request: it logs the message and a type label, then reports
 * false to CheckWinnerDetailsSubmitted. This is the same signal the success listener gives for a
 * rejected or unreadable reply.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class RewardsInitFetch$36 implements ErrorListener {
    private RewardsInitFetch fetch;
    private CheckWinnerDetailsSubmitted mListener;

    RewardsInitFetch$36(RewardsInitFetch fetch, CheckWinnerDetailsSubmitted listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // NoConnectionError extends NetworkError, so the combined first test claims it before the
        // later NetworkError branch. Types outside these five log only the message line above.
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
        // This runs for every error type, so the observer sees a plain false and cannot tell a
        // network failure from a server rejection.
        this.mListener.onWinnerDetailsSubmitted(false);
    }
}
