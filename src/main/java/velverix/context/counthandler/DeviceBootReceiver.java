package velverix.context.counthandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.common.util.DebugLog;
import velverix.activitysdk.Api;


/**
 * <p/>
 * Restart event receiver. It starts the sdk context with the stored config info.
 * <p/>
 */

public class DeviceBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String eventName = intent.getAction();
			Api.startContext(context, Api.getSdkConfigInfo(context));
			DebugLog.log("Brightlet got restart-event : " + eventName);
		} catch (Exception ex) {
		}
	}
}
