package com.startapp.android.publish.common.model;

/**
 * Stand-in for the StartApp SDK's targeting of an ad request.
 */
public class AdPreferences {
    private String keywords;
    private double longitude;
    private double latitude;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
