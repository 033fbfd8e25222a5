/*
 * Parses the winner-check reply as JSON and tells the CheckIfWinnerObserver whether the user won.
 * On a win it stores the campaign id in the shared static RewardsInitFetch.mWinnerCampaignID
 * before calling onSuccess. On a loss or any parse error it calls onFailure with the shared weekly
 * dates and the fetch's timeRemaining.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class CheckIfWinnerResponseListener implements Response.Listener<String> {
    private RewardsInitFetch fetch;
    private CheckIfWinnerObserver mListener;

    CheckIfWinnerResponseListener(RewardsInitFetch fetch, CheckIfWinnerObserver observer) {
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e" ,  response );
        try {
            JSONObject jObj = new JSONObject(response);
            String isSuccess = jObj.optString("Success");
            String msg = jObj.optString("Message");

            // optString yields an empty string for a missing Success key, so only an explicit
            // "false" (in any case) counts as a loss, and a reply without Success takes the winner
            // path.
            if(!isSuccess.equalsIgnoreCase("false")){
                //WINNER case
                RMUtils.printLog("e", "......User is winner.....0000000");
                // A missing "Data" throws into the catch, which reports failure.
                JSONArray mainArray = jObj.getJSONArray("Data");
                int size = mainArray.length();
                if(size>0) {
                    // Each entry overwrites the same static field, so with entries carrying "A"
                    // then "B" the stored id ends as "B". An empty array leaves it untouched and
                    // still reports success.
                    for (int i = 0; i < size; i++) {
                        JSONObject childObj = mainArray.getJSONObject(i);
                        //CAMPAIGNID
                        RewardsInitFetch.mWinnerCampaignID = childObj.optString("campaignid");
                    }
                }
                mListener.onSuccess();
            } else {
                RMUtils.printLog("v" , "Message ::" + msg);
                RMUtils.printLog("e", "......User is not winner.....");
                mListener.onFailure(RewardsInitFetch.strWeeklyStartDate, RewardsInitFetch.strWeeklyEndDate, fetch.timeRemaining);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFailure(RewardsInitFetch.strWeeklyStartDate, RewardsInitFetch.strWeeklyEndDate, fetch.timeRemaining);
        }

    }
}
