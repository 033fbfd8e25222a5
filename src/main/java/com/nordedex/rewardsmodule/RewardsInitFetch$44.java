/*
 * Reads a player profile from a JSON reply. When "Success" equals "true", ignoring case, it passes
 * name, mobilenumber and emailid from the "data" object to GetPlayerProfileObserver.onSuccess;
 * otherwise it calls onFailure.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class RewardsInitFetch$44 implements Listener<String> {
    private RewardsInitFetch fetch;
    private GetPlayerProfileObserver mListener;

    RewardsInitFetch$44(RewardsInitFetch fetch, GetPlayerProfileObserver listener) {
        this.fetch = fetch;
        this.mListener = listener;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", response);
        try {
            JSONObject jObj = new JSONObject(response);
            String success = jObj.getString("Success");
            RMUtils.printLog("e", "isSuccess :: " + success);
            // Unlike the score listeners, this check ignores case, so "TRUE" also counts as
            // success.
            if (success.equalsIgnoreCase("true")) {
                // All three data keys must be present; a missing one throws before onSuccess is
                // reached.
                JSONObject jData = jObj.getJSONObject("data");
                String name = jData.getString("name");
                String mobileNo = jData.getString("mobilenumber");
                String emailId = jData.getString("emailid");
                RMUtils.printLog("e", "name:" + name + " && mobileNo:" + mobileNo + " && emailId:" + emailId);
                this.mListener.onSuccess(name, mobileNo, emailId);
                return;
            }
            this.mListener.onFailure();
        } catch (Exception e) {
            // A parse error is only printed, and neither observer method is called.
            e.printStackTrace();
        }
    }
}
