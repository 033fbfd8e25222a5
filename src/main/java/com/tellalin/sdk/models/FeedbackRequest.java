package com.tellalin.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's feedback on an ad, as it is sent to the feedback server.
 */
public class FeedbackRequest {
    private String age;
    private String gender;
    private String reason;
    private String offerId;
    private String adUnitId;

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("age", age);
        json.put("gender", gender);
        json.put("reason", reason);
        json.put("offerId", offerId);
        json.put("adUnitId", adUnitId);
        return json;
    }
}
