/*
 * Builds a Volley POST request that submits a score with an extra customid field. It first copies
 * the game name, user name, tag and custom id into static fields on RewardsInitFetch and fills
 * blanks with defaults. The form body is then built from those statics rather than the instance
 * fields, so the values stay on the class after the request. The lock on RewardsInitFetch.class
 * stops two bodies of this class from interleaving their write-then-read of the statics.
 */
package com.nordedex.rewardsmodule;

import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardsInitFetch$43 extends StringRequest {
    private RewardsInitFetch fetch;
    private String gameName;
    private String score;
    private String userName;
    private String tag;
    private String customId;

    /**
     * The argument order differs from the stored fields: gameName, userName, tag and customId come
     * first, and score comes last.
     */
    RewardsInitFetch$43(RewardsInitFetch fetch, int method, String url, Listener listener, ErrorListener errorListener, String gameName, String userName, String tag, String customId, String score) {
        // always sent as POST, whatever method is passed
        super(1, url, listener, errorListener);
        this.fetch = fetch;
        this.gameName = gameName;
        this.userName = userName;
        this.tag = tag;
        this.customId = customId;
        this.score = score;
    }

    @Override
    protected final Map<String, String> getParams() {
        // Without this lock, a concurrent body build could overwrite the statics between the
        // assignments and the map below, sending another request's name or tag.
        synchronized (RewardsInitFetch.class) {
        RewardsInitFetch.gamename = this.gameName;
        RewardsInitFetch.username = this.userName;
        RewardsInitFetch.tag = this.tag;
        RewardsInitFetch.customid = this.customId;
        // TextUtils.isEmpty already treats null as empty. An empty game name becomes
        // "SwachhBharat", while the other three become "". For example, gameName null and tag "t"
        // send game_name "SwachhBharat" and tag "t".
        if (RewardsInitFetch.gamename == null || TextUtils.isEmpty(RewardsInitFetch.gamename)) {
            RewardsInitFetch.gamename = "SwachhBharat";
        }
        if (RewardsInitFetch.username == null || TextUtils.isEmpty(RewardsInitFetch.username)) {
            RewardsInitFetch.username = "";
        }
        if (RewardsInitFetch.tag == null || TextUtils.isEmpty(RewardsInitFetch.tag)) {
            RewardsInitFetch.tag = "";
        }
        if (RewardsInitFetch.customid == null || TextUtils.isEmpty(RewardsInitFetch.customid)) {
            RewardsInitFetch.customid = "";
        }
        Map<String, String> params = new HashMap();
        params.put("device_id", this.fetch.deviceId);
        params.put("game_id", RewardsInitFetch.gameId);
        params.put("game_name", RewardsInitFetch.gamename);
        // The score is neither defaulted nor checked and goes in as passed.
        params.put("score", this.score);
        params.put("user_id", RewardsInitFetch.username);
        params.put("tag", RewardsInitFetch.tag);
        params.put("customid", RewardsInitFetch.customid);
        RMUtils.printLog("e", ".....Params submitting....submitScore()");
        RMUtils.printLog("e", "GameId::" + RewardsInitFetch.gameId);
        RMUtils.printLog("e", "Game Name::" + RewardsInitFetch.gamename);
        RMUtils.printLog("e", "Score::" + this.score);
        RMUtils.printLog("e", "User Name::" + RewardsInitFetch.username);
        RMUtils.printLog("e", "Tag::" + RewardsInitFetch.tag);
        RMUtils.printLog("e", "Id::" + RewardsInitFetch.customid);
        return params;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null or "null" gcmId is blanked in the shared static before the header is built, so
        // "abc" gives "abc|||".
        if (RewardsInitFetch.gcmId == null || RewardsInitFetch.gcmId.equalsIgnoreCase("null")) {
            RewardsInitFetch.gcmId = "";
        }
        RMUtils.printLog("e", "Headers: " + this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        Map<String, String> headers = new HashMap();
        headers.put("Nordedex-X-Device-Info", this.fetch.deviceId + "||" + RewardsInitFetch.gcmId + "|");
        return headers;
    }
}
