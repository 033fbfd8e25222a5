/*
 * Builds a Volley POST request that submits a winner's contact details for a campaign as form
 * fields, along with identifiers from the owning fetch and static fields on RewardsInitFetch.
 * Volley calls getParams to build the body and getHeaders for the device-info header. Both read
 * gameId, gcmId and deviceId when the request is sent, not when it is built, so changes to them
 * before dispatch reach a queued request.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardsInitFetch$37 extends StringRequest {
    /**
     * These values are captured at construction and copied into the form body unchanged, with no
     * defaults or checks.
     */
    private String campaignId;
    private RewardsInitFetch fetch;
    private String mobile;
    private String name;
    private String email;
    private String type;

    RewardsInitFetch$37(RewardsInitFetch fetch, int method, String url, Listener listener, ErrorListener errorListener, String campaignId, String name, String mobile, String email, String type) {
        // always sent as POST, whatever method is passed
        super(1, url, listener, errorListener);
        this.fetch = fetch;
        this.campaignId = campaignId;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.type = type;
    }

    @Override
    protected final Map<String, String> getParams() {
        // A HashMap gives the fields no order. Volley url-encodes each entry into the request
        // body.
        Map<String, String> params = new HashMap();
        params.put("CampaignId", this.campaignId);
        params.put("DeviceId", this.fetch.deviceId);
        params.put("GameId", RewardsInitFetch.gameId);
        params.put("GCMId", RewardsInitFetch.gcmId);
        // The same deviceId fills both the DeviceId and IMEI fields.
        params.put("IMEI", this.fetch.deviceId);
        params.put("Name", this.name);
        params.put("MobileNo", this.mobile);
        params.put("EmailId", this.email);
        // Type is sent but not logged, unlike the other user-supplied fields.
        params.put("Type", this.type);
        RMUtils.printLog("e", ".....Params submitting....submitWinnerRewardsDetails()");
        RMUtils.printLog("e", "GameId::" + RewardsInitFetch.gameId);
        RMUtils.printLog("e", "CampaignId::" + this.campaignId);
        RMUtils.printLog("e", "DeviceId::" + this.fetch.deviceId);
        RMUtils.printLog("e", "Name::" + this.name);
        RMUtils.printLog("e", "MobileNo::" + this.mobile);
        RMUtils.printLog("e", "EmailId::" + this.email);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null gcmId, or the text "null" in any letter case, is turned into an empty string. It
        // is written back to the shared static, so later requests see the blank too. For example,
        // "NULL" with deviceId "abc" yields the header "abc|||".
        if (RewardsInitFetch.gcmId == null || RewardsInitFetch.gcmId.equalsIgnoreCase("null")) {
            RewardsInitFetch.gcmId = "";
        }
        RMUtils.printLog("e", "Headers: " + this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap();
        headers.put("Nordedex-X-Device-Info", this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
