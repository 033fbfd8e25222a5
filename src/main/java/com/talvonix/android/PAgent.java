package com.talvonix.android;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The agent's event log: each event is kept in the preferences file talvonix_events until the
 * upload-log action has sent it. Without init (no context) an event is dropped.
 */
class PAgent {
    private static final String PREFS = "talvonix_events";
    private static final String EVENTS = "events";

    static void onEvent(String eventId, Map<String, String> args) {
        Context context = AppConfig.getInstance().context;
        if (context == null) {
            Logger2.log("event dropped, agent not initialised: " + eventId);
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event", eventId);
            event.put("args", new JSONObject(args));
            event.put("time", System.currentTimeMillis());
            synchronized (PAgent.class) {
                JSONArray events = events(context);
                events.put(event);
                prefs(context).edit().putString(EVENTS, events.toString()).apply();
            }
        } catch (JSONException e) {
            Logger2.logError("event not kept: " + eventId, e);
        }
    }

    static synchronized JSONArray events(Context context) throws JSONException {
        return new JSONArray(prefs(context).getString(EVENTS, "[]"));
    }

    /** Drops the first count events: those that an upload has sent. */
    static synchronized void removeUploaded(Context context, int count) throws JSONException {
        JSONArray events = events(context);
        JSONArray rest = new JSONArray();
        for (int i = count; i < events.length(); i++) {
            rest.put(events.get(i));
        }
        prefs(context).edit().putString(EVENTS, rest.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
