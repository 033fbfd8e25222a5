/*
 * Handles a failed player-profile submission. It logs the error's message and a note chosen by its
 * Volley type, then reports onPlayerDetailsSubmitted(false) to the AddPlayerProfileDetailsObserver
 * supplied at construction.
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

class PlayerProfileErrorListener implements Response.ErrorListener {

    private RewardsInitFetch fetch;
    private AddPlayerProfileDetailsObserver mListener;

    PlayerProfileErrorListener(RewardsInitFetch fetch, AddPlayerProfileDetailsObserver observer) {
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e" ,  "Error: " + error.getMessage());
        // NoConnectionError is a NetworkError subclass in Volley, so it must be checked first to
        // get the timeout message rather than the NetworkError one.
        if(error instanceof TimeoutError || error instanceof NoConnectionError){
            RMUtils.printLog("e" ,  "Network timeout. Try again");
        } else if (error instanceof AuthFailureError) {
            RMUtils.printLog("e" ,  "AuthFailureError. Try again");
        } else if (error instanceof ServerError) {
            RMUtils.printLog("e" ,  "ServerError. Try again");
        } else if (error instanceof NetworkError) {
            RMUtils.printLog("e" ,  "NetworkError. Try again");
        } else if (error instanceof ParseError) {
            RMUtils.printLog("e" ,  "ParseError. Try again");
        }
        // This runs after the logging for every error type, so each failure ends in the same false
        // result.
        mListener.onPlayerDetailsSubmitted(false);
    }
}
