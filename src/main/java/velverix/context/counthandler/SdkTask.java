package velverix.context.counthandler;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import velverix.activitysdk.ContextSdk;

/**
 * Reports an action of the SDK as an analytics event with the SDK's device id.
 */
class SdkTask extends AsyncTask<Context, Void, Void> {

	private final ContextSdk sdk;
	private final Context context;
	private final String actionType;

	SdkTask(ContextSdk sdk, Context context, String actionType) {
		this.sdk = sdk;
		this.context = context;
		this.actionType = actionType;
	}

	@Override
	protected Void doInBackground(Context... params) {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("did", sdk.getDeviceId());
		ContextSdk.tagEventObj(actionType, vars, context);
		return null;
	}
}
