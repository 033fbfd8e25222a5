/*
 * Reads the reply to a winner-details submission and reports to the CheckWinnerDetailsSubmitted
 * observer. It reports true when Success is exactly "true" and a Message key is present, and false
 * otherwise, including for a body that is not JSON.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

import org.json.JSONObject;

class WinnerDetailsResponseListener implements Response.Listener<String> {
    private RewardsInitFetch fetch;
    private CheckWinnerDetailsSubmitted mListener;

    WinnerDetailsResponseListener(RewardsInitFetch fetch, CheckWinnerDetailsSubmitted observer){
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onResponse(String response) {

        RMUtils.printLog("e" ,  "Winner details response :: " + response);

        try {
            JSONObject jObj = new JSONObject(response);
            String isSuccess = jObj.getString("Success");
            // "Message" is required too: if it is absent this throws into the catch, which
            // reports failure even when Success is "true".
            String msg = jObj.getString("Message");
            RMUtils.printLog("v" , "isSuccess ::" + isSuccess);
            // The compare is case-sensitive, so a Success of "TRUE" reports false. Message is
            // logged only on the true path and is never passed to the observer.
            if(!isSuccess.equals("true")){
                mListener.onWinnerDetailsSubmitted(false);
            } else {
                RMUtils.printLog("v" , "Message ::" + msg);
                mListener.onWinnerDetailsSubmitted(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onWinnerDetailsSubmitted(false);
        }
    }
}
