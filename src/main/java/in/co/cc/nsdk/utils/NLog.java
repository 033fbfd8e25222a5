package in.co.cc.nsdk.utils;

import android.util.Log;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.payload.AppConstants;

/**
 * SDK log: prints only while NAZARASDK.isDebug is on (the nsdk_debug_log resource), and only at or
 * above the level set through NAZARASDK.Logger.setLogLevel.
 */
public class NLog {
    public static int logLevel = Log.VERBOSE;

    private static boolean isLoggable(int priority) {
        return NAZARASDK.isDebug && priority >= logLevel;
    }

    public static void e(String msg) {
        if (isLoggable(Log.ERROR)) Log.e(AppConstants.APPTAG, msg);
    }

    public static void w(String msg) {
        if (isLoggable(Log.WARN)) Log.w(AppConstants.APPTAG, msg);
    }

    public static void i(String msg) {
        if (isLoggable(Log.INFO)) Log.i(AppConstants.APPTAG, msg);
    }

    public static void d(String msg) {
        if (isLoggable(Log.DEBUG)) Log.d(AppConstants.APPTAG, msg);
    }

    public static void v(String msg) {
        if (isLoggable(Log.VERBOSE)) Log.v(AppConstants.APPTAG, msg);
    }
}
