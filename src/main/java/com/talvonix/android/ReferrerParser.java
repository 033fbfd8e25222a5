package com.talvonix.android;

/**
 * Takes the deferred deep-link values out of a decoded install referrer, a query string such as
 * "utm_source=x&applicationId=...&appVersion=...". A missing value stays null.
 */
class ReferrerParser {
    String applicationId;
    String appVersion;
    String sdkVersion;
    String platformVersion;

    ReferrerParser(String referrer) {
        for (String pair : referrer.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length < 2) {
                continue;
            }
            if ("applicationId".equals(keyValue[0])) {
                applicationId = keyValue[1];
            } else if ("appVersion".equals(keyValue[0])) {
                appVersion = keyValue[1];
            } else if ("sdkVersion".equals(keyValue[0])) {
                sdkVersion = keyValue[1];
            } else if ("platformVersion".equals(keyValue[0])) {
                platformVersion = keyValue[1];
            }
        }
    }
}
