/*
 * Logs a failed winner-list request with its message and a note chosen by Volley error type. No
 * observer is held, so nothing outside the log learns of the failure and no fallback body is
 * delivered.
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

class WinnerListErrorListener implements Response.ErrorListener {

    private RewardsInitFetch fetch;

    WinnerListErrorListener(RewardsInitFetch fetch) {
        this.fetch = fetch;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e" ,  "Error: " + error.getMessage());
        // NoConnectionError extends NetworkError in Volley, so this check must come before the
        // NetworkError one. Unlisted types get only the generic line.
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
    }
}
