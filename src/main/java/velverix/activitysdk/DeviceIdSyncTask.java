package velverix.activitysdk;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import core.common.util.DebugLog;
import sdk.config.model.ApiConfig;
import sdk.data.util.EventTracker;
import sdk.push.model.PushChannel;
import velverix.ruleengine.pushmanager.PushConfig;

/**
 * Registers the device id with the engagement back end (with the id it replaces, if any), then
 * the push token for it.
 */
class DeviceIdSyncTask extends AsyncTask<Void, Void, Void> {

	private final boolean generated;
	private final Context context;
	private final String oldDeviceId;
	private boolean registered = false;

	DeviceIdSyncTask(boolean generated, Context context) {
		this(generated, context, null);
	}

	DeviceIdSyncTask(boolean generated, Context context, String oldDeviceId) {
		this.generated = generated;
		this.context = context.getApplicationContext();
		this.oldDeviceId = oldDeviceId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject body = new JSONObject();
			body.put("did", Api.getDeviceId(context));
			body.put("old", oldDeviceId);
			body.put("generated", generated);
			body.put("aid", Api.getAndroidId(context));
			body.put("pkg", context.getPackageName());
			body.put("sdk", ContextSdk.getSdkVersion());
			registered = ApiConfig.call(context, "device", body) != null;
			EventTracker.putValue("sdkDeviceRegistered", registered, context);
		} catch (Exception ex) {
			DebugLog.log("device registration failed : " + ex);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (registered) {
			PushConfig.getInstance(context).updateToken(PushChannel.FCM, true);
		}
	}
}
