/*
 * Parses the JSON reply to a score post and calls ScorePostObserver.onSuccess when "Success"
 * equals "true", or onFailure with the server's "Message" otherwise.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class RewardsInitFetch$41 implements Listener<String> {
    private RewardsInitFetch fetch;
    private ScorePostObserver mListener;

    RewardsInitFetch$41(RewardsInitFetch fetch, ScorePostObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", "Score Post details response :: " + response);
        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("Success");
            String msg = jObj.getString("Message");
            RMUtils.printLog("v", "isSuccess ::" + status);
            RMUtils.printLog("v", "Message ::" + msg);
            // The match is exact and case-sensitive, so any other value goes to onFailure.
            if (status.equals("true")) {
                this.mListener.onSuccess();
            } else {
                this.mListener.onFailure(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
