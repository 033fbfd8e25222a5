package in.co.cc.nsdk.utils;

import android.content.Context;

/**
 * Looks up the game's resources by name, so the SDK needs no R class of the game.
 */
public class ViewUtil {
    /**
     * Returns 0 when no resource of that name and type exists; getString(0) then throws.
     */
    public static int getResId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
