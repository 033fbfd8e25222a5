/*
 * On a failed upcoming-campaigns request, logs the error with a type-specific note. It then hands
 * the UpcomingCampaignsObserver a fixed failure body through the same onResponse callback used for
 * real replies. The observer must therefore read Success or Data to tell a failure from an actual
 * list.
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

class UpcomingCampaignsErrorListener implements Response.ErrorListener {

    private UpcomingCampaignsObserver mListener;
    private RewardsInitFetch fetch;

    UpcomingCampaignsErrorListener(RewardsInitFetch fetch, UpcomingCampaignsObserver observer) {
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RMUtils.printLog("e", "Error: " + error.getMessage());
        // NoConnectionError extends NetworkError in Volley, so it has to be tested before the
        // NetworkError branch. Unmatched types are logged only by the generic line above.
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
        // Hand the observer a fixed "not found" response
        mListener.onResponse("{Status: 400,Success: false,Message: \"Data Not Found\",Data: null}");
    }
}
