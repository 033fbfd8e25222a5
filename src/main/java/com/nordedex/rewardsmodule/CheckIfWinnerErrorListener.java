/*
 * Handles a failed winner-check request from the Volley queue. It logs a message chosen by the
 * error's type, then reports the check to the CheckIfWinnerObserver through onFailure. That call
 * passes the weekly start and end dates held statically on RewardsInitFetch and the timeRemaining
 * of the fetch given at construction.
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

class CheckIfWinnerErrorListener implements Response.ErrorListener {

    private CheckIfWinnerObserver mListener;
    private RewardsInitFetch fetch;

    CheckIfWinnerErrorListener(RewardsInitFetch fetch, CheckIfWinnerObserver observer) {
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
        // the NetworkError branch to get the timeout message. An error that matches no branch gets
        // only the generic log line above.
        if(error instanceof TimeoutError || error instanceof NoConnectionError){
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
        // Any error is reported as "not a winner" with the current weekly dates
        mListener.onFailure(RewardsInitFetch.strWeeklyStartDate, RewardsInitFetch.strWeeklyEndDate, fetch.timeRemaining);
    }
}
