package velverix.analytics.handler;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import core.common.util.DebugLog;
import sdk.config.model.ApiConfig;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.db.PushRecord;
import sdk.data.util.EventTracker;
import velverix.activitysdk.Api;
import velverix.activitysdk.SdkConfig;

/**
 * The analytics events: each is queued in the database (and counted by name), and process sends
 * the queue to the engagement back end once the device has an id.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance = null;
    private final Context context;

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AnalyticsManager(appContext);
        }
        return instance;
    }

    /**
     * Queues the event unless the started SDK's config turned tracking off.
     */
    public void sendEvent(String name, Map<String, Object> vars, int count, double value) {
        SdkConfig config = Api.getSdkConfigInfo(context);
        if (config != null && !config.getAnalyticsTrackingStateAllowed()) {
            return;
        }
        try {
            JSONObject data = new JSONObject(vars == null ? new HashMap<String, Object>() : vars);
            JSONObject event = new JSONObject();
            event.put("n", name);
            event.put("t", System.currentTimeMillis());
            event.put("sid", EventTracker.getString("sessionUniqueIDValue", context));
            event.put("c", count);
            event.put("v", value);
            event.put("d", data);
            LocalDatabase db = LocalDatabase.getInstance(context);
            db.putRecord(PushTable.EEventsQueueTbl, UUID.randomUUID().toString(), event.toString());
            db.putRecord(PushTable.EEventsFrequentTbl, name, data.toString());
            db.incrementCount(PushTable.EEventsFrequentTbl, name);
        } catch (Exception ex) {
            DebugLog.log("event not queued : " + name + " " + ex);
        }
    }

    /**
     * Sends the queued events, off the caller's thread; those the back end took are removed.
     */
    public void process() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private synchronized void upload() {
        try {
            String deviceId = Api.getDeviceId(context);
            LocalDatabase db = LocalDatabase.getInstance(context);
            List<PushRecord> queued = db.getRecords(PushTable.EEventsQueueTbl, 0, "");
            if (deviceId == null || deviceId.length() == 0 || queued.isEmpty()) {
                return;
            }
            JSONArray events = new JSONArray();
            for (PushRecord record : queued) {
                events.put(new JSONObject(record.getJson()));
            }
            JSONObject body = new JSONObject();
            body.put("did", deviceId);
            body.put("events", events);
            if (ApiConfig.call(context, "events", body) != null) {
                for (PushRecord record : queued) {
                    db.delete(PushTable.EEventsQueueTbl, record.getKey());
                }
            }
        } catch (Exception ex) {
            DebugLog.log("events not sent : " + ex);
        }
    }
}
