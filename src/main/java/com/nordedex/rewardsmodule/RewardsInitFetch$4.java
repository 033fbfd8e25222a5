/*
 * Builds a Volley GET request that attaches a device-info header, made from the fetch's deviceId
 * and the static gcmId, to the caller's URL and listeners.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardsInitFetch$4 extends StringRequest {
    private RewardsInitFetch fetch;

    RewardsInitFetch$4(RewardsInitFetch fetch, int method, String url, Listener listener, ErrorListener errorListener) {
        // always sent as GET, whatever method is passed
        super(0, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    public Map<String, String> getHeaders() {
        RMUtils.printLog("e", "Headers: " + this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap();
        // The header is deviceId + "||" + gcmId + "|", for example "abc||xyz|". Unlike the POST
        // requests, this one does not normalize a null gcmId, which becomes the text "null".
        headers.put("Nordedex-X-Device-Info", this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
