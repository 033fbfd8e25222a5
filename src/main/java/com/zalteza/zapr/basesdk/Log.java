package com.zalteza.zapr.basesdk;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * The Zapr SDKs' log. Nothing is shown until a level is set (by the ad adapters from their server
 * parameters, or on the device with "setprop log.tag.ZAPR VERBOSE"); a level shows itself and the
 * levels after it. An instance also appends its lines to the file zapr_<name>.log.
 */
public class Log
{
    private static final String TAG = "ZAPR";

    public enum LOG_LEVEL
    {
        none, verbose, debug, info, error
    }

    private static LOG_LEVEL logLevel = LOG_LEVEL.none;
    private final File file;

    public Log(Context context, String name)
    {
        file = new File(context.getFilesDir(), "zapr_" + name + ".log");
    }

    public static void setLogLevel(LOG_LEVEL level)
    {
        logLevel = level;
    }

    public static void checkAndSetOnDeviceLogLevel(Context context)
    {
        if (android.util.Log.isLoggable(TAG, android.util.Log.VERBOSE))
        {
            logLevel = LOG_LEVEL.verbose;
        }
    }

    private static boolean shows(LOG_LEVEL level)
    {
        return logLevel != LOG_LEVEL.none && logLevel.ordinal() <= level.ordinal();
    }

    public static void v(String tag, String message)
    {
        if (shows(LOG_LEVEL.verbose))
        {
            android.util.Log.v(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message)
    {
        if (shows(LOG_LEVEL.debug))
        {
            android.util.Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message)
    {
        if (shows(LOG_LEVEL.info))
        {
            android.util.Log.i(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message)
    {
        if (shows(LOG_LEVEL.error))
        {
            android.util.Log.e(tag, String.valueOf(message));
        }
    }

    public static void printStackTrace(Throwable throwable)
    {
        if (shows(LOG_LEVEL.error))
        {
            android.util.Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    public void writeLogToFile(String tag, String message)
    {
        d(tag, message);
        if (logLevel == LOG_LEVEL.none)
        {
            return;
        }
        try
        {
            FileWriter writer = new FileWriter(file, true);
            writer.write(new Date() + " " + tag + ": " + message + "\n");
            writer.close();
        }
        catch (IOException e)
        {
            printStackTrace(e);
        }
    }
}
