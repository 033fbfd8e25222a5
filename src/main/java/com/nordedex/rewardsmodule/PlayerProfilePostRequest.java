/*
 * Builds a form POST that submits a player profile. The name, email and mobile given at
 * construction become body fields, together with the fetch's deviceId and the static
 * RewardsInitFetch.gameId, and a header identifies the device. Volley calls getParams and
 * getHeaders when it sends the request, so deviceId, gameId and gcmId are read at that moment, not
 * at construction.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PlayerProfilePostRequest extends StringRequest {
    private RewardsInitFetch fetch;
    private String strName, strEmail, strMobile;

    PlayerProfilePostRequest(RewardsInitFetch fetch, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String name, String email, String mobile) {
        // The request is a POST whatever method value is passed.
        super(Request.Method.POST, url, listener, errorListener);
        this.fetch = fetch;
        strName = name;
        strEmail = email;
        strMobile = mobile;
    }

    @Override
    protected final Map<String, String> getParams() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", fetch.deviceId);
        params.put("game_id", RewardsInitFetch.gameId);
        params.put("name", strName);
        params.put("email_id", strEmail);
        params.put("mobile_number", strMobile);

        //log them
        RMUtils.printLog("e" ,  ".....Params submitting....addPlayerProfileDetails()");
        RMUtils.printLog("e" ,  "GameId::" + RewardsInitFetch.gameId);
        RMUtils.printLog("e" ,  "Name::" +strName);
        RMUtils.printLog("e" ,  "MobileNo::" +strMobile);
        RMUtils.printLog("e" ,  "Email::" +strEmail);
        RMUtils.printLog("e" ,  "DeviceId::" +fetch.deviceId);

        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null gcmId or the literal text "null" is replaced by an empty string in the shared
        // static field, so deviceId "d1" gives the header "d1|||". This also changes what later
        // requests read.
        if(RewardsInitFetch.gcmId==null || RewardsInitFetch.gcmId.equalsIgnoreCase("null")){
            RewardsInitFetch.gcmId = "";
        }

        RMUtils.printLog("e" ,  "Headers: " + fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Nordedex-X-Device-Info", fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
