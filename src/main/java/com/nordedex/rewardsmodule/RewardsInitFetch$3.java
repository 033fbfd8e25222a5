/*
 * Volley error listener with no observer attached. It logs the error message and a label chosen by
 * the error's class, and does nothing else.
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

class RewardsInitFetch$3 implements Response.ErrorListener {
    private RewardsInitFetch fetch;

    RewardsInitFetch$3(RewardsInitFetch fetch) {
        this.fetch = fetch;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // The negated test sends TimeoutError and NoConnectionError to the else branch first. That
        // matters because Volley's NoConnectionError extends NetworkError.
        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
            if (error instanceof AuthFailureError) {
                RMUtils.printLog("e", "AuthFailureError. Try again");
            } else if (error instanceof ServerError) {
                RMUtils.printLog("e", "ServerError. Try again");
            } else if (error instanceof NetworkError) {
                RMUtils.printLog("e", "NetworkError. Try again");
            } else if (error instanceof ParseError) {
                RMUtils.printLog("e", "ParseError. Try again");
            }
        } else {
            // Beyond these log lines no callback fires, so whoever started this request is never
            // told it failed.
            RMUtils.printLog("e", "Network timeout. Try again");
        }
    }
}
