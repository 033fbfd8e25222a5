package com.google.android.gms.ads.doubleclick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' Ad Manager (DFP) request: its custom targeting.
 */
public class PublisherAdRequest {
    private final Map<String, List<String>> customTargeting;

    private PublisherAdRequest(Builder builder) {
        customTargeting = builder.customTargeting;
    }

    public Map<String, List<String>> getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {
        private final Map<String, List<String>> customTargeting = new HashMap<>();

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, values);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
