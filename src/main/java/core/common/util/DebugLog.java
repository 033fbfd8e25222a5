package core.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

/**
 * The engagement SDK's log and small device lookups. The one copy of this helper; the sdk.*,
 * sdkcore.* and internal.* imports point here.
 */
public class DebugLog {

    public static void log(String message) {
        Log.d("Velverix", message);
    }

    /**
     * The application's info with its manifest meta-data.
     */
    public static ApplicationInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    }

    /**
     * The active network by its type name ("WIFI", "MOBILE"); "NONE" when there is none.
     */
    public static NetworkType getNetworkInfo(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return new NetworkType(info == null ? "NONE" : info.getTypeName());
    }

    /**
     * Decodes a campaign payload as the back end sends it: Base64 of the campaign's JSON text.
     * Returns null when the text is not Base64.
     */
    public static String decodeData(String encoded, Context context) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            log("campaign data not readable : " + e);
            return null;
        }
    }

    public static class NetworkType {
        private final String type;

        NetworkType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
