/*
 * Turns the profile-submission reply into a boolean for the AddPlayerProfileDetailsObserver. It
 * reports true only when the JSON field Success is the string "true", and false for any other
 * value, an unparsable body or a thrown exception.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

import org.json.JSONObject;

class PlayerProfileResponseListener implements Response.Listener<String> {
    private RewardsInitFetch fetch;
    private AddPlayerProfileDetailsObserver mListener;

    PlayerProfileResponseListener(RewardsInitFetch fetch, AddPlayerProfileDetailsObserver observer){
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onResponse(String response) {

        RMUtils.printLog("e" ,  "Player Profile details response :: " + response);

        try {
            JSONObject jObj = new JSONObject(response);
            // A missing "Success" key throws into the catch, which reports false.
            String isSuccess = jObj.getString("Success");
            RMUtils.printLog("v" , "isSuccess ::" + isSuccess);
            // The compare is case-sensitive, so "TRUE" counts as not submitted, unlike the winner
            // check, which ignores case.
            if(!isSuccess.equals("true")){
                mListener.onPlayerDetailsSubmitted(false);
            } else {
                mListener.onPlayerDetailsSubmitted(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onPlayerDetailsSubmitted(false);
        }
    }
}
