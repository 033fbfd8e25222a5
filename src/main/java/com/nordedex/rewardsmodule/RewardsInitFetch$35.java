/*
 * Parses the JSON reply to a winner-details submission and tells a CheckWinnerDetailsSubmitted
 * observer true only when the "Success" field reads exactly "true". Every other outcome, including
 * exceptions, reports false.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class RewardsInitFetch$35 implements Listener<String> {
    private RewardsInitFetch fetch;
    private CheckWinnerDetailsSubmitted mListener;

    RewardsInitFetch$35(RewardsInitFetch fetch, CheckWinnerDetailsSubmitted listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", "Winner details response :: " + response);
        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("Success");
            // Message must be present though only logged; a missing key or non-JSON body reports
            // false to the observer.
            String msg = jObj.getString("Message");
            RMUtils.printLog("v", "isSuccess ::" + status);
            // The comparison is case-sensitive, so "True" or "TRUE" reports false.
            if (status.equals("true")) {
                RMUtils.printLog("v", "Message ::" + msg);
                this.mListener.onWinnerDetailsSubmitted(true);
                // Returning here keeps the false call below from also firing after a success.
                return;
            }
            this.mListener.onWinnerDetailsSubmitted(false);
        } catch (Exception e) {
            e.printStackTrace();
            this.mListener.onWinnerDetailsSubmitted(false);
        }
    }
}
