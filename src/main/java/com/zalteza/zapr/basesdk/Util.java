package com.zalteza.zapr.basesdk;

import android.content.Context;

/**
 * Flags of the Zapr SDKs kept in the preferences file zapr_sdk_prefs.
 */
public class Util
{
    public static final String PREFS = "zapr_sdk_prefs";

    public static void setIsSDKAlive(Context context, boolean alive)
    {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("is_sdk_alive", alive).apply();
    }
}
