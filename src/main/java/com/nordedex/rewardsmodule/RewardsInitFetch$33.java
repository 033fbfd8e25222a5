/*
 * Handles a failed request for an EventBaseRewardsObserver. It logs the error's message and a
 * label for its type, then reports one fixed failure text.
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

class RewardsInitFetch$33 implements ErrorListener {
    private RewardsInitFetch fetch;
    private EventBaseRewardsObserver mListener;

    RewardsInitFetch$33(RewardsInitFetch fetch, EventBaseRewardsObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // The branches run in order. NoConnectionError subclasses Volley's NetworkError, so it
        // takes the timeout label and never reaches the NetworkError branch. An error matching
        // none of the types gets only the message line above.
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
        // Every error ends with this same call and text, matched or not, so the observer cannot
        // tell timeouts, auth, server or parse failures apart.
        this.mListener.onFailure("Try again later");
    }
}
