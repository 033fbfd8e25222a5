/*
 * Handles a failed score post: it logs the error message and a label naming its Volley type, then
 * calls ScorePostObserver.onFailure with a fixed retry text.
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

class RewardsInitFetch$39 implements ErrorListener {
    private RewardsInitFetch fetch;
    private ScorePostObserver mListener;

    RewardsInitFetch$39(RewardsInitFetch fetch, ScorePostObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // NoConnectionError is a subclass of NetworkError, so this first branch catches it and the
        // NetworkError label is reserved for other network failures. Unlisted error types skip
        // every label.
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
        // This is reached for every error. The observer gets the same text whatever the cause,
        // while the detail stays in the log.
        this.mListener.onFailure("Try again later");
    }
}
