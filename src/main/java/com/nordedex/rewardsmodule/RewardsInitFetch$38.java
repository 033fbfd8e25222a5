/*
 * Parses the JSON reply to a score post. It calls ScorePostObserver.onSuccess when "Success" is
 * exactly "true", and otherwise calls onFailure with the server's "Message".
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class RewardsInitFetch$38 implements Listener<String> {
    private RewardsInitFetch fetch;
    private ScorePostObserver mListener;

    RewardsInitFetch$38(RewardsInitFetch fetch, ScorePostObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", "Score Post details response :: " + response);
        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("Success");
            // A missing key or non-JSON body is printed and reported to the observer as a failure.
            String msg = jObj.getString("Message");
            RMUtils.printLog("v", "isSuccess ::" + status);
            RMUtils.printLog("v", "Message ::" + msg);
            // The check is case-sensitive, so "True" goes to onFailure along with the message.
            if (status.equals("true")) {
                this.mListener.onSuccess();
            } else {
                this.mListener.onFailure(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's own message is passed on, and for some exception types it may be
            // null.
            this.mListener.onFailure(e.getMessage());
        }
    }
}
