package in.co.cc.nsdk.fcm.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects in a preferences file as their Gson JSON, one key each.
 */
public class ComplexPreferences {
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;

    public ComplexPreferences(Context context, String namePreferences) {
        preferences = context.getSharedPreferences(namePreferences, Context.MODE_PRIVATE);
    }

    public void putObject(String key, Object object) {
        preferences.edit().putString(key, GSON.toJson(object)).commit();
    }

    // null when nothing is stored under the key
    public <T> T getObject(String key, Class<T> a) {
        String json = preferences.getString(key, null);
        return json == null ? null : GSON.fromJson(json, a);
    }

    public void removeObject(String key) {
        preferences.edit().remove(key).commit();
    }
}
