package velverix.context.counthandler;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import core.common.util.DebugLog;
import sdk.config.model.ApiConfig;
import sdk.data.util.EventTracker;
import velverix.activitysdk.Api;

/**
 * The combined put: sends the user and the custom variables to the engagement back end; a put
 * asked for meanwhile runs after it.
 */
class CombinePutTask extends AsyncTask<Context, Void, Boolean> {

	private final Context context;

	CombinePutTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(Context... params) {
		try {
			String user = EventTracker.getString("cacheUserInfoDataSet", context);
			JSONObject body = new JSONObject();
			body.put("did", Api.getDeviceId(context));
			body.put("user", user.length() > 0 ? new JSONObject(user) : null);
			body.put("vars", new JSONObject(context.getSharedPreferences("AnalyticsCustomData", Context.MODE_PRIVATE).getAll()));
			return ApiConfig.call(context, "combine", body) != null;
		} catch (Exception ex) {
			DebugLog.log("combined put failed : " + ex);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		DataSyncReceiver.putRequestRunning = false;
		if (DataSyncReceiver.putPendingCount > 0) {
			DataSyncReceiver.putPendingCount = 0;
			DataSyncReceiver.doCombinePutRequest(context);
		}
	}
}
