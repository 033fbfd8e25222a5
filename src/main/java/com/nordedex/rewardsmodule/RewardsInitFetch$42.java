/*
 * Handles a failed score post: it logs the error message, adds a label when the error is one of
 * five known Volley types, and then always calls ScorePostObserver.onFailure with a fixed message.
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

class RewardsInitFetch$42 implements ErrorListener {
    private RewardsInitFetch fetch;
    private ScorePostObserver mListener;

    RewardsInitFetch$42(RewardsInitFetch fetch, ScorePostObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // Order matters because NoConnectionError extends NetworkError. Testing it first keeps it
        // under the timeout label.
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
        // Every error reaches this same call, so callers see one generic failure text and not the
        // specific cause.
        this.mListener.onFailure("Try again later");
    }
}
