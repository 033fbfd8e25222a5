/*
 * Builds a Volley GET request that adds a device-info header to the caller's URL and listeners.
 * The header reads deviceId from the owning fetch and gcmId from the static field on
 * RewardsInitFetch each time Volley asks for headers.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardsInitFetch$34 extends StringRequest {
    private RewardsInitFetch fetch;

    RewardsInitFetch$34(RewardsInitFetch fetch, int method, String url, Listener listener, ErrorListener errorListener) {
        // always sent as GET, whatever method is passed
        super(0, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    public Map<String, String> getHeaders() {
        RMUtils.printLog("e", "Headers: " + this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap();
        // Format is deviceId, "||", gcmId, "|", for example "abc||xyz|". A null gcmId is left as
        // is and shows up as the text "null".
        headers.put("Nordedex-X-Device-Info", this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
