package velverix.context.counthandler;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import core.common.util.DebugLog;
import sdk.config.model.ApiConfig;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.util.EventTracker;
import velverix.activitysdk.Api;
import velverix.activitysdk.InboxCallback;
import velverix.context.ui.appInbox.InboxStore;

/**
 * The combined get: fetches the campaigns, the inbox and the user's data from the engagement back
 * end and stores them, then sets the time tick, looks at the rules and tells the inbox callback.
 * The answer: {"campaigns": [{"id", the rule, "msg"}], "inbox": [messages], "location", "geo",
 * "profile": objects, "competingApps": text}.
 */
class CombineGetTask extends AsyncTask<Context, Void, Boolean> {

	private final String category;
	private final String subCategory;
	private final InboxCallback callback;
	private Context context;

	CombineGetTask(String category, String subCategory, InboxCallback callback) {
		this.category = category;
		this.subCategory = subCategory;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Context... params) {
		context = params[0].getApplicationContext();
		String query = "combine?did=" + Uri.encode(Api.getDeviceId(context)) + "&cat=" + Uri.encode(category) + "&subCat=" + Uri.encode(subCategory);
		JSONObject answer = ApiConfig.call(context, query, null);
		if (answer == null) {
			return false;
		}
		try {
			LocalDatabase db = LocalDatabase.getInstance(context);
			JSONArray campaigns = answer.optJSONArray("campaigns");
			for (int i = 0; campaigns != null && i < campaigns.length(); i++) {
				db.putRecord(PushTable.EAppPushCmpTbl, campaigns.getJSONObject(i).getString("id"), campaigns.getJSONObject(i).toString());
			}
			if (answer.has("inbox")) {
				new InboxStore(context).store(answer.getJSONArray("inbox"));
			}
			String[] keys = {"location", "geo", "profile"};
			PushTable[] tables = {PushTable.ELocationCachedTbl, PushTable.EGeoFrequentTbl, PushTable.EUserProfileTbl};
			for (int i = 0; i < keys.length; i++) {
				if (answer.has(keys[i])) {
					db.putRecord(tables[i], keys[i], answer.getJSONObject(keys[i]).toString());
				}
			}
			if (answer.has("competingApps")) {
				EventTracker.putValue("competingAppLastRecv", answer.getString("competingApps"), context);
			}
			TimeTickReceiver.setupTimeTickReceiver(context, false);
			if (Api.getInstance() != null) {
				Api.getInstance().getRuleManager().verifyRules();
			}
			return true;
		} catch (Exception ex) {
			DebugLog.log("combined get not stored : " + ex);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		DataSyncReceiver.getRequestRunning = false;
		InboxCallback inboxCallback = callback != null ? callback : InboxStore.callback;
		InboxStore.callback = null;
		if (inboxCallback != null) {
			inboxCallback.onResult(success);
		}
	}
}
