/*
 * Builds a GET string request that sends one header identifying the device. It joins the fetch's
 * deviceId and the static RewardsInitFetch.gcmId as deviceId||gcmId| each time Volley asks for
 * headers.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DeviceInfoGetRequestAlt extends StringRequest {
    private RewardsInitFetch fetch;

    DeviceInfoGetRequestAlt(RewardsInitFetch fetch, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Whatever is passed as method, the superclass is given GET, so this request never carries
        // a body.
        super(Request.Method.GET, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    public Map<String,String> getHeaders()  {
        RMUtils.printLog("e" ,  "Headers: " + fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap<String, String>();
        // Example: deviceId "d1" with gcmId "g1" gives "d1||g1|". Since gcmId is static, a change
        // made elsewhere shows up on the next send.
        headers.put("Nordedex-X-Device-Info", fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
