package velverix.analytics.handler;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceMetrics {

    /**
     * The device's make, model, system, screen, language, time zone, carrier and app version.
     */
    public static JSONObject collect(Context context) throws Exception {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        JSONObject metrics = new JSONObject();
        metrics.put("make", Build.MANUFACTURER);
        metrics.put("model", Build.MODEL);
        metrics.put("os", Build.VERSION.RELEASE);
        metrics.put("api", Build.VERSION.SDK_INT);
        metrics.put("w", display.widthPixels);
        metrics.put("h", display.heightPixels);
        metrics.put("dpi", display.densityDpi);
        metrics.put("lang", Locale.getDefault().toString());
        metrics.put("tz", TimeZone.getDefault().getID());
        metrics.put("carrier", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        metrics.put("app", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        return metrics;
    }
}
