package com.tellalin.sdk.adnetworks;

import java.util.Map;

/**
 * What the SDK knows of one network: the custom data (ad unit ids, test device, reward amount)
 * that the network plug-in reads in initNetwork and later.
 */
public class AdNetworkInfo {
    private final Map<String, String> customData;

    public AdNetworkInfo(Map<String, String> customData) {
        this.customData = customData;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }
}
