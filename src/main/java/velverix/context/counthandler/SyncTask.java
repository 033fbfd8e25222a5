package velverix.context.counthandler;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

import java.util.HashMap;

import core.common.util.DebugLog;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdkcore.common.sync.SyncWorker;
import velverix.jni.connector.InterestHandler;

/**
 * The sync's background work: works out the user's interests from the installed apps and their
 * use in the last week (seconds in the foreground) and stores them.
 */
class SyncTask extends AsyncTask<Context, Void, Void> {

	/**
	 * Started by the receiver's onReceive.
	 */
	SyncTask(DataSyncReceiver receiver) {
	}

	@Override
	protected Void doInBackground(Context... params) {
		Context context = params[0];
		try {
			HashMap<String, Integer> usage = new HashMap<String, Integer>();
			long now = System.currentTimeMillis();
			UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			for (UsageStats stats : manager.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, now - 7 * 24 * 3600 * 1000L, now)) {
				Integer seconds = usage.get(stats.getPackageName());
				usage.put(stats.getPackageName(), (seconds == null ? 0 : seconds) + (int) (stats.getTotalTimeInForeground() / 1000));
			}
			JSONArray interests = new JSONArray(new InterestHandler().ProcessUserInfo(SyncWorker.installedPackages(context), usage));
			LocalDatabase.getInstance(context).putRecord(PushTable.EInterestFrequentTbl, "interests", interests.toString());
		} catch (Exception ex) {
			DebugLog.log("interests not worked out : " + ex);
		}
		return null;
	}
}
