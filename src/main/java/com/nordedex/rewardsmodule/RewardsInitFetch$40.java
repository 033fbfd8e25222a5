/*
 * Builds a Volley POST request that sends a player's score as the form fields device_id, game_id,
 * game_name, score, user_id and tag. Values given at construction are stored as they are.
 * device_id comes from the owning fetch and game_id from the static gameId at the moment Volley
 * builds the body. The header carries the same device-info value as the other requests, with gcmId
 * normalized first.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardsInitFetch$40 extends StringRequest {
    /**
     * These are set once in the constructor and sent without defaults, so a null or empty argument
     * is passed through to the body as it is.
     */
    private String gameName;
    private RewardsInitFetch fetch;
    private String score;
    private String userName;
    private String tag;

    RewardsInitFetch$40(RewardsInitFetch fetch, int method, String url, Listener listener, ErrorListener errorListener, String gameName, String score, String userName, String tag) {
        // always sent as POST, whatever method is passed
        super(1, url, listener, errorListener);
        this.fetch = fetch;
        this.gameName = gameName;
        this.score = score;
        this.userName = userName;
        this.tag = tag;
    }

    @Override
    protected final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("device_id", this.fetch.deviceId);
        params.put("game_id", RewardsInitFetch.gameId);
        params.put("game_name", this.gameName);
        params.put("score", this.score);
        // The user_id field carries the userName argument.
        params.put("user_id", this.userName);
        params.put("tag", this.tag);
        RMUtils.printLog("e", ".....Params submitting....submitScore()");
        RMUtils.printLog("e", "GameId::" + RewardsInitFetch.gameId);
        RMUtils.printLog("e", "Game Name::" + this.gameName);
        RMUtils.printLog("e", "Score::" + this.score);
        RMUtils.printLog("e", "User Name::" + this.userName);
        RMUtils.printLog("e", "Tag::" + this.tag);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null gcmId, or the literal "null" ignoring case, becomes "" in the shared static
        // before it is used. The blank stays for every later request.
        if (RewardsInitFetch.gcmId == null || RewardsInitFetch.gcmId.equalsIgnoreCase("null")) {
            RewardsInitFetch.gcmId = "";
        }
        RMUtils.printLog("e", "Headers: " + this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap();
        headers.put("Nordedex-X-Device-Info", this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
