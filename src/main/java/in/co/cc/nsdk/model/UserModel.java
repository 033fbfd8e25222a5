package in.co.cc.nsdk.model;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's profile at the API gateway. Stored and sent as JSON, under the field names.
 */
public class UserModel {
    public String firstName, lastName, email, fbId, googleId, twitterId, age, gender, city, address, phone, profilePic, gameInterests, nordedexId, createdOn, updatedOn;
    public JSONObject additionalAttributes;

    public UserModel() {
    }

    public UserModel(JSONObject json) {
        firstName = json.optString("firstName", null);
        lastName = json.optString("lastName", null);
        email = json.optString("email", null);
        fbId = json.optString("fbId", null);
        googleId = json.optString("googleId", null);
        twitterId = json.optString("twitterId", null);
        age = json.optString("age", null);
        gender = json.optString("gender", null);
        city = json.optString("city", null);
        address = json.optString("address", null);
        phone = json.optString("phone", null);
        profilePic = json.optString("profilePic", null);
        gameInterests = json.optString("gameInterests", null);
        nordedexId = json.optString("nordedexId", null);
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
            json.put("firstName", firstName);
            json.put("lastName", lastName);
            json.put("email", email);
            json.put("fbId", fbId);
            json.put("googleId", googleId);
            json.put("twitterId", twitterId);
            json.put("age", age);
            json.put("gender", gender);
            json.put("city", city);
            json.put("address", address);
            json.put("phone", phone);
            json.put("profilePic", profilePic);
            json.put("gameInterests", gameInterests);
            json.put("nordedexId", nordedexId);
            json.put("createdOn", createdOn);
            json.put("updatedOn", updatedOn);
            json.put("additionalAttributes", additionalAttributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
