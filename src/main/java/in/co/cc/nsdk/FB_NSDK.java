package in.co.cc.nsdk;

import android.content.Context;

import in.co.cc.nsdk.utils.NLog;

/**
 * The Facebook part of the SDK, started by the application when facebook_app_id is a real id. No
 * Facebook SDK is part of this build, so it only keeps its settings.
 */
public class FB_NSDK {
    private static Context mContext;
    private static boolean mLogEvents;

    public static void init(Context app, boolean logEvents) {
        mContext = app.getApplicationContext();
        mLogEvents = logEvents;
        NLog.i("FB_NSDK init, app events " + logEvents);
    }
}
