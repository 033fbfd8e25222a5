/*
 * Builds a form POST that asks for winner details. It sends the static RewardsInitFetch.gameId as
 * id and the fetch's deviceId as DeviceId, both read when Volley calls getParams. Its headers add
 * a fixed key header, an explicit form content type and the same device header the other requests
 * use.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class WinnersDetailsPostRequest extends StringRequest {
    private RewardsInitFetch fetch;

    WinnersDetailsPostRequest(RewardsInitFetch fetch, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The request is always a POST; the method argument does not change it.
        super(Request.Method.POST, url, listener, errorListener);
        this.fetch = fetch;
    }

    @Override
    protected final Map<String, String> getParams() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", RewardsInitFetch.gameId);
        params.put("DeviceId", fetch.deviceId);

        //log them
        RMUtils.printLog("e" ,  ".....Params submitting....getWinnersDetails()");
        RMUtils.printLog("e" ,  "GameId::" + RewardsInitFetch.gameId);
        RMUtils.printLog("e" ,  "DeviceId::" +fetch.deviceId);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null or "null" gcmId is blanked in the shared static field before use, so deviceId
        // "d1" yields "d1|||" and later requests see the empty value.
        if(RewardsInitFetch.gcmId==null || RewardsInitFetch.gcmId.equalsIgnoreCase("null")){
            RewardsInitFetch.gcmId = "";
        }

        RMUtils.printLog("e" ,  "Headers: " + fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("secret-key", "YOUR_SECRET_KEY");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Nordedex-X-Device-Info", fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
