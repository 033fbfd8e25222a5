/*
 * Builds a GET string request whose header identifies the device. The header is made by joining
 * the fetch's deviceId and the shared static RewardsInitFetch.gcmId as deviceId||gcmId| when
 * Volley requests headers.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DeviceInfoGetRequestThird extends StringRequest {
    private RewardsInitFetch fetch;

    DeviceInfoGetRequestThird(RewardsInitFetch fetch, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The request is always a GET, because the method argument is ignored in favour of
        // Request.Method.GET.
        super(Request.Method.GET, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    public Map<String,String> getHeaders()  {
        RMUtils.printLog("e" ,  "Headers: " + fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap<String, String>();
        // Values are read on each call, not at construction: deviceId "d1" and gcmId "g1" produce
        // "d1||g1|".
        headers.put("Nordedex-X-Device-Info", fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
