/*
 * Passes the raw upcoming-campaigns reply to the UpcomingCampaignsObserver after logging it.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

class UpcomingCampaignsResponseListener implements Response.Listener<String> {
    private UpcomingCampaignsObserver mListener;
    private RewardsInitFetch fetch;

    UpcomingCampaignsResponseListener(RewardsInitFetch fetch, UpcomingCampaignsObserver observer) {
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", response);
        // Any exception thrown by the observer is printed and swallowed here, so it never reaches
        // the caller of onResponse.
        try {
            mListener.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
     }
}
