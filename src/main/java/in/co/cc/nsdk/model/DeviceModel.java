package in.co.cc.nsdk.model;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device record sent to the API gateway. Stored and sent as JSON, under the field names.
 */
public class DeviceModel {
    public String platform, platformVersion, model, manufacturer, os, imei, imsi, mcc, mnc, msisdn, advertisingId, createdOn, updatedOn;
    public JSONObject additionalAttributes;

    public DeviceModel() {
    }

    public DeviceModel(JSONObject json) {
        platform = json.optString("platform", null);
        platformVersion = json.optString("platformVersion", null);
        model = json.optString("model", null);
        manufacturer = json.optString("manufacturer", null);
        os = json.optString("os", null);
        imei = json.optString("imei", null);
        imsi = json.optString("imsi", null);
        mcc = json.optString("mcc", null);
        mnc = json.optString("mnc", null);
        msisdn = json.optString("msisdn", null);
        advertisingId = json.optString("advertisingId", null);
        createdOn = json.optString("createdOn", null);
        updatedOn = json.optString("updatedOn", null);
        additionalAttributes = json.optJSONObject("additionalAttributes");
    }

    /** A null map clears the additional attributes. */
    public void setAdditionalAttributesFromHashMap(HashMap<String, String> attributes) {
        additionalAttributes = attributes == null ? null : new JSONObject(attributes);
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", platform);
            json.put("platformVersion", platformVersion);
            json.put("model", model);
            json.put("manufacturer", manufacturer);
            json.put("os", os);
            json.put("imei", imei);
            json.put("imsi", imsi);
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("msisdn", msisdn);
            json.put("advertisingId", advertisingId);
            json.put("createdOn", createdOn);
            json.put("updatedOn", updatedOn);
            json.put("additionalAttributes", additionalAttributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
