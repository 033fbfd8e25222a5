package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK: its configuration, start, mediation channel and the user's
 * privacy choices.
 */
public class MIntegralSDK {
    private static final String TAG = "MIntegralSDK";
    private final Map<String, Integer> privateInfoTypes = new HashMap<>();
    private Context appContext;
    private String channel;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        appContext = context;
        Log.i(TAG, "initialized for app " + configuration.get("appId") + " through channel " + channel);
    }

    public boolean isInitialized() {
        return appContext != null;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserPrivateInfoType(Context context, String type, int status) {
        privateInfoTypes.put(type, status);
    }

    public int getUserPrivateInfoType(String type) {
        Integer status = privateInfoTypes.get(type);
        return status == null ? -1 : status;
    }
}
