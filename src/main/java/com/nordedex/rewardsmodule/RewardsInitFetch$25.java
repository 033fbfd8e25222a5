/*
 * Volley POST request that submits an event-based winner entry. It sends campaign, gift and the
 * level argument, plus this fetch's deviceId and the shared gameId as form parameters, and adds
 * the device-info header.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardsInitFetch$25 extends StringRequest {
    private String campaignId;
    private RewardsInitFetch fetch;
    private String giftId;
    private String level;

    // The request is always sent as POST (method 1), whatever method is passed in.
    RewardsInitFetch$25(RewardsInitFetch fetch, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String campaignId, String giftId, String level) {
        super(1, url, listener, errorListener);
        this.fetch = fetch;
        this.campaignId = campaignId;
        this.giftId = giftId;
        this.level = level;
    }

    @Override
    protected final Map<String, String> getParams() {
        // Volley builds the body from this map when sending, so deviceId and gameId are read then,
        // not at construction.
        Map<String, String> params = new HashMap();
        params.put("campaign_id", this.campaignId);
        params.put("device_id", this.fetch.deviceId);
        params.put("game_id", RewardsInitFetch.gameId);
        params.put("gift_id", this.giftId);
        // The same level argument is sent under both difficulty_level and event_name.
        params.put("difficulty_level", this.level);
        params.put("event_name", this.level);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null gcmId or the text null is overwritten with an empty string in the shared static
        // field, affecting later requests too. For deviceId abc the header becomes abc|||.
        if (RewardsInitFetch.gcmId == null || RewardsInitFetch.gcmId.equalsIgnoreCase("null")) {
            RewardsInitFetch.gcmId = "";
        }
        RMUtils.printLog("e", "Headers: " + this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap();
        headers.put("Nordedex-X-Device-Info", this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
