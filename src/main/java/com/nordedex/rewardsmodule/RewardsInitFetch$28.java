/*
 * Volley GET request that only adds one header. The header joins this fetch's deviceId and the
 * shared gcmId as deviceId||gcmId|; responses go to the caller's listeners.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardsInitFetch$28 extends StringRequest {
    private RewardsInitFetch fetch;

    // The request is always sent as GET (method 0), whatever method is passed in.
    RewardsInitFetch$28(RewardsInitFetch fetch, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(0, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    public Map<String, String> getHeaders() {
        RMUtils.printLog("e", "Headers: " + this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap();
        // Here gcmId is used as is, so a null value shows up as the text null, as in abc||null|.
        headers.put("Nordedex-X-Device-Info", this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
