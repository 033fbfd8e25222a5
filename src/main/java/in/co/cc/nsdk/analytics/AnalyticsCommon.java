package in.co.cc.nsdk.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * One analytics provider as NordedexAnalytics drives it.
 */
public abstract class AnalyticsCommon {
    public abstract void enableLog(boolean enable);

    public abstract void init(Context context, String id, boolean enable, boolean nsdk_events, boolean game_events);

    public abstract void onStartSession(Activity activity, String extra, String extraId);

    public abstract void onEndSession(Activity activity, String extra);

    public abstract void logEvent(String event);

    public abstract void logEvent(String event, Map<String, String> map);

    public abstract void logEvent(Map<String, String> param, String... arrOptions);

    public abstract void onResume();

    public abstract void onPause();
}
