package in.co.cc.nsdk.analytics;

import android.app.Activity;
import android.content.Context;

import in.co.cc.nsdk.utils.NLog;

import java.util.Map;

/**
 * The TREASUREDATA provider. It keeps its settings from the config; no Treasure Data client is
 * part of the SDK, so its events are only logged.
 */
public class TreasureDataAnalyticsManager extends AnalyticsCommon {
    public static String TAG = AnalyticsType$Name.TREASUREDATA;

    private static TreasureDataAnalyticsManager sInstance = null;
    private boolean enable;

    public static TreasureDataAnalyticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new TreasureDataAnalyticsManager();
        }
        return sInstance;
    }

    @Override
    public void enableLog(boolean enable) {
    }

    @Override
    public void init(Context context, String id, boolean enable, boolean nsdk_events, boolean game_events) {
        this.enable = enable;
        NLog.i(TAG + " init, enable " + enable + " nsdk_events " + nsdk_events + " game_events " + game_events);
    }

    @Override
    public void onStartSession(Activity activity, String extra, String extraId) {
    }

    @Override
    public void onEndSession(Activity activity, String extra) {
    }

    @Override
    public void logEvent(String event) {
        logEvent(event, null);
    }

    @Override
    public void logEvent(String event, Map<String, String> map) {
        if (enable) {
            NLog.i(TAG + " event " + event + " " + map);
        }
    }

    @Override
    public void logEvent(Map<String, String> param, String... arrOptions) {
        logEvent(arrOptions.length > 0 ? arrOptions[0] : null, param);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
