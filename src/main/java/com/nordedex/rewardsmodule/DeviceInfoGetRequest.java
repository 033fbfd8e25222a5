/*
 * Builds a GET string request whose only custom header carries the device identity. Volley reads
 * it when it asks for headers: the fetch's deviceId and the static RewardsInitFetch.gcmId, joined
 * as deviceId||gcmId|.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DeviceInfoGetRequest extends StringRequest {
    private RewardsInitFetch fetch;

    DeviceInfoGetRequest(RewardsInitFetch fetch, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The method argument is not passed on, so the request is a GET whatever value it holds.
        super(Request.Method.GET, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    public Map<String, String> getHeaders() {
        RMUtils.printLog("e" ,  "Headers: " + fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap<String, String>();
        // With deviceId "d1" and gcmId "g1" the value is "d1||g1|". A null gcmId is concatenated
        // as the text "null", giving "d1||null|".
        headers.put("Nordedex-X-Device-Info", fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
