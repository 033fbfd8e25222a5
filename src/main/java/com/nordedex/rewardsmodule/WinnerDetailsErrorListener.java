/*
 * Handles a failed winner-details submission for a CheckWinnerDetailsSubmitted observer. Every
 * VolleyError, whatever its type, ends in the same false report after its log lines, so the
 * observer cannot tell a timeout from a server error.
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

/**
 * Logs a failed submit and reports it to the observer as not submitted.
 */
class WinnerDetailsErrorListener implements Response.ErrorListener {
    private RewardsInitFetch fetch;
    private CheckWinnerDetailsSubmitted mListener;

    WinnerDetailsErrorListener(RewardsInitFetch fetch, CheckWinnerDetailsSubmitted observer) {
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e" ,  "Error: " + error.getMessage());
        // Volley's NoConnectionError is a NetworkError subclass, so this branch must precede the
        // NetworkError test. Other types fall through with only the generic message logged.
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
        mListener.onWinnerDetailsSubmitted(false);
    }
}
