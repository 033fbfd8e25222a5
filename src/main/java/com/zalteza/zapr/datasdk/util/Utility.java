package com.zalteza.zapr.datasdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.basesdk.Util;
import com.zalteza.zapr.datasdk.db.ConfigContentProvider;

import java.util.Map;

/**
 * Copies the flags that the SDK kept in preferences (Util) into the config provider, then marks
 * the update done with old_sdk_update_complete.
 */
public class Utility
{
    public static void handleSdkUpdate(Context context, Log log, String tag)
    {
        Uri uri = ConfigContentProvider.getContentUri(context);
        Map<String, ?> flags = context.getSharedPreferences(Util.PREFS, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> flag : flags.entrySet())
        {
            if (flag.getValue() instanceof Boolean)
            {
                context.getContentResolver().insert(uri, booleanRow(flag.getKey(), (Boolean) flag.getValue()));
            }
        }
        context.getContentResolver().insert(uri, booleanRow("old_sdk_update_complete", true));
        log.writeLogToFile(tag, "Old SDK flags copied: " + flags.keySet());
    }

    private static ContentValues booleanRow(String key, boolean value)
    {
        ContentValues data = new ContentValues();
        data.put("key", key);
        data.put("value", String.valueOf(value));
        data.put("data_type", "BOOLEAN");
        return data;
    }
}
