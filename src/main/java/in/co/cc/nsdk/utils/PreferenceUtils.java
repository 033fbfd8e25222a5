package in.co.cc.nsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The SDK's stored session: the app, user and device records (whole JSON), the app secret, the
 * app id and name, the access and refresh tokens, the advertising id, the device id and the
 * session count.
 */
public class PreferenceUtils {
    private static final String PREF_NAME = "nordedexSdkPrefs";
    private static final String APP = "app";
    private static final String USER = "user";
    private static final String DEVICE = "device";
    private static final String SECRET = "nordedex_secret";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String APP_ID = "app_id";
    private static final String APP_NAME = "app_name";
    private static final String ADVERTISING_ID = "advertising_id";
    private static final String LIFETIME_SESSION = "lifetime_session";
    private static final String DEVICE_ID = "device_id";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getApp(Context context) {
        return prefs(context).getString(APP, null);
    }

    public static void updateApp(Context context, String appJson) {
        put(context, APP, appJson);
    }

    public static String getUser(Context context) {
        return prefs(context).getString(USER, null);
    }

    public static void updateUser(Context context, String userJson) {
        put(context, USER, userJson);
    }

    public static String getDevice(Context context) {
        return prefs(context).getString(DEVICE, null);
    }

    public static void updateDevice(Context context, String deviceJson) {
        put(context, DEVICE, deviceJson);
    }

    /** Drops the Facebook id from the stored user record. */
    public static void clearFBData(Context context) {
        try {
            String user = getUser(context);
            if (user != null) {
                JSONObject userJson = new JSONObject(user);
                userJson.remove("fbId");
                updateUser(context, userJson.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getNordedexSecret(Context context) {
        return prefs(context).getString(SECRET, null);
    }

    public static void setNordedexSecret(Context context, String secret) {
        put(context, SECRET, secret);
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(ACCESS_TOKEN, null);
    }

    public static String getRefreshToken(Context context) {
        return prefs(context).getString(REFRESH_TOKEN, null);
    }

    public static void saveTokens(Context context, String accessToken, String refreshToken) {
        prefs(context).edit().putString(ACCESS_TOKEN, accessToken).putString(REFRESH_TOKEN, refreshToken).commit();
    }

    public static String getAppId(Context context) {
        return prefs(context).getString(APP_ID, null);
    }

    public static String getAppName(Context context) {
        return prefs(context).getString(APP_NAME, null);
    }

    public static void setAppDetails(Context context, String appId, String appName) {
        prefs(context).edit().putString(APP_ID, appId).putString(APP_NAME, appName).commit();
    }

    public static String getAdvertisingId(Context context) {
        return prefs(context).getString(ADVERTISING_ID, null);
    }

    public static void saveAdvertisingId(Context context, String advertisingId) {
        put(context, ADVERTISING_ID, advertisingId);
    }

    public static String getDeviceId(Context context) {
        return prefs(context).getString(DEVICE_ID, null);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        put(context, DEVICE_ID, deviceId);
    }

    public static int getLifeTimeSession(Context context) {
        return prefs(context).getInt(LIFETIME_SESSION, 0);
    }

    public static void incrementLifeTimeSession(Context context) {
        prefs(context).edit().putInt(LIFETIME_SESSION, getLifeTimeSession(context) + 1).commit();
    }
}
