package in.co.cc.nsdk.network;

import android.content.Context;

import com.google.gson.Gson;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.managers.AppManager;
import in.co.cc.nsdk.managers.DeviceManager;
import in.co.cc.nsdk.model.UserModel;
import in.co.cc.nsdk.model.app.AppModel;
import in.co.cc.nsdk.model.auth.AuthResponseModel;
import in.co.cc.nsdk.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request bodies for the API gateway and parsers of its replies. A reply without the expected
 * object parses to null.
 */
public class JsonParser {

    /** Login: the app id, the app version and the device id. */
    public static JSONObject getAuthLoginJson(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("app_id", PreferenceUtils.getAppId(context));
        json.put("app_version", AppManager.getsInstance(context).getValidApp().version);
        json.put("device_id", NAZARASDK.Util.getUserId());
        return json;
    }

    /** Register: the app id, the device id, the advertising id and the device record. */
    public static JSONObject getAuthCreateJson(Context context) throws JSONException {
        JSONObject json = getAuthLoginJson(context);
        json.put("advertising_id", PreferenceUtils.getAdvertisingId(context));
        json.put("device", new JSONObject(DeviceManager.getsInstance(context).getDevice().toJsonString()));
        return json;
    }

    /** The stored user record. */
    public static JSONObject getUserProfileJson(Context context) throws JSONException {
        String user = PreferenceUtils.getUser(context);
        return user == null ? new JSONObject() : new JSONObject(user);
    }

    /** The app record. */
    public static String getAppAttributeJson(Context context) {
        return AppManager.getsInstance(context).getValidApp().toJsonString();
    }

    public static AuthResponseModel parseAuthInitResponse(String response) {
        try {
            return new Gson().fromJson(response, AuthResponseModel.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /** {"user": {...}} */
    public static UserModel parseUserProfileResponse(String response) {
        JSONObject user = optObject(response, "user");
        return user == null ? null : new UserModel(user);
    }

    /** {"app": {...}} */
    public static AppModel parseAppAttributesResponse(String response) {
        JSONObject app = optObject(response, "app");
        return app == null ? null : new AppModel(app);
    }

    private static JSONObject optObject(String response, String name) {
        try {
            return new JSONObject(response).optJSONObject(name);
        } catch (Throwable e) {
            return null;
        }
    }
}
