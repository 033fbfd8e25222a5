package sdkcore.common.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import core.common.util.DebugLog;
import sdk.config.model.ApiConfig;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.db.PushRecord;
import velverix.activitysdk.Api;
import velverix.analytics.handler.DeviceMetrics;

/**
 * Sends the device's context to the engagement back end: its metrics, the installed apps and the
 * interests worked out from them.
 */
public class SyncWorker {

    private final Context context;

    public SyncWorker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The packages of the apps installed on the device.
     */
    public static ArrayList<String> installedPackages(Context context) {
        ArrayList<String> packages = new ArrayList<String>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            packages.add(app.packageName);
        }
        return packages;
    }

    /**
     * Runs off the caller's thread.
     */
    public void sync() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("did", Api.getDeviceId(context));
                    body.put("metrics", DeviceMetrics.collect(context));
                    body.put("apps", new JSONArray(installedPackages(context)));
                    List<PushRecord> interests = LocalDatabase.getInstance(context).getRecords(PushTable.EInterestFrequentTbl, 0, "");
                    body.put("interests", interests.isEmpty() ? new JSONArray() : new JSONArray(interests.get(0).getJson()));
                    if (ApiConfig.call(context, "sync", body) == null) {
                        DebugLog.log("context sync not sent");
                    }
                } catch (Exception e) {
                    DebugLog.log("context sync failed : " + e);
                }
            }
        });
    }
}
