/*
 * Builds a GET string request carrying a single device header. The header combines the fetch's
 * deviceId with the static RewardsInitFetch.gcmId in the form deviceId||gcmId|, read at send time.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DeviceInfoGetRequestSecond extends StringRequest {
    private RewardsInitFetch fetch;

    DeviceInfoGetRequestSecond(RewardsInitFetch fetch, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The request is fixed to GET here, so the method parameter has no effect on what is sent.
        super(Request.Method.GET, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    public Map<String,String> getHeaders()  {
        RMUtils.printLog("e" ,  "Headers: " + fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap<String, String>();
        // For deviceId "d1" and an empty gcmId the header is "d1|||". If gcmId is null, Java
        // string concatenation writes "null" in its place.
        headers.put("Nordedex-X-Device-Info", fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
