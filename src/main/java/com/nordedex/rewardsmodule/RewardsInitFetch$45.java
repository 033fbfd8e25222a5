/*
 * Handles a failed profile request: it logs the error message and a label for its Volley type,
 * then calls the argument-free onFailure on GetPlayerProfileObserver.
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

class RewardsInitFetch$45 implements ErrorListener {
    private RewardsInitFetch fetch;
    private GetPlayerProfileObserver mListener;

    RewardsInitFetch$45(RewardsInitFetch fetch, GetPlayerProfileObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // NoConnectionError is a NetworkError subclass, so it is caught by this first test rather
        // than the later NetworkError branch. Error types not listed here log only the message.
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
        // This call runs for every error. It is the same callback the success listener uses for a
        // non-"true" reply, so the observer cannot tell the two apart.
        this.mListener.onFailure();
    }
}
