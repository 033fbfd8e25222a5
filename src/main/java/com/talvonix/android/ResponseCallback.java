package com.talvonix.android;

import org.json.JSONObject;

/**
 * The answer of the agent's server: the HTTP status (-1 when no answer came) and its JSON body
 * (empty when there was none).
 */
interface ResponseCallback {
    void onResponse(int statusCode, JSONObject response);
}
