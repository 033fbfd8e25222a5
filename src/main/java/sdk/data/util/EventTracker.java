package sdk.data.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engagement SDK's stored values, all in one preferences file. The one copy of this helper;
 * the sdk.core.*, sdkcore.* and internal.* imports point here.
 */
public class EventTracker {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("VelverixSdkData", Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is not stored.
     */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    /**
     * -1 when the key is not stored.
     */
    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, -1);
    }

    public static long getLong(String key, Context context) {
        return prefs(context).getLong(key, 0L);
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Stores a String, Boolean, Integer or Long under its own type.
     */
    public static void putValue(String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
