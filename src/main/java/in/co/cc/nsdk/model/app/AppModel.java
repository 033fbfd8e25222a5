package in.co.cc.nsdk.model.app;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's app record at the API gateway. Stored and sent as JSON, under the field names.
 */
public class AppModel {
    public String version, name, createdOn, updatedOn;
    public JSONObject additionalAttributes;

    public AppModel() {
    }

    public AppModel(JSONObject json) {
        version = json.optString("version", null);
        name = json.optString("name", null);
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
            json.put("version", version);
            json.put("name", name);
            json.put("createdOn", createdOn);
            json.put("updatedOn", updatedOn);
            json.put("additionalAttributes", additionalAttributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
