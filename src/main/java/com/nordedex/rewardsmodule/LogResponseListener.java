/*
 * Writes the raw response body to the error-level log and takes no other action on the reply.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

class LogResponseListener implements Response.Listener<String> {
    private RewardsInitFetch fetch;

    LogResponseListener(RewardsInitFetch fetch){
        this.fetch = fetch;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e" ,  response);
    }
}
