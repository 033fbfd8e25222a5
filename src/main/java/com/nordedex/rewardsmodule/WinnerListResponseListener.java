/*
 * Logs the winner-list reply and passes it unchanged to an UpcomingCampaignsObserver, the same
 * observer type the upcoming-campaigns listeners use.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

class WinnerListResponseListener implements Response.Listener<String> {
    private RewardsInitFetch fetch;
    private UpcomingCampaignsObserver mListener;

    WinnerListResponseListener(RewardsInitFetch fetch, UpcomingCampaignsObserver observer){
        this.fetch = fetch;
        this.mListener = observer;
    }

    @Override
    public void onResponse(String response) {

        RMUtils.printLog("e" ,  "Winner list response :: " + response);
        // There is no try/catch here, so an exception from the observer propagates to the caller
        // of onResponse.
        mListener.onResponse(response);

    }
}
