package velverix.context.counthandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdkcore.common.sync.SyncWorker;
import core.common.util.DebugLog;
import velverix.activitysdk.Api;
import velverix.analytics.handler.AnalyticsReceiver;


/**
 * <p/>
 * A custom broadcast receiver to process package added/removed events.
 * <p/>
 */

public class DataBackupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		{
			try {
				String action = intent.getAction();

				DebugLog.log("Brightlet got b-event : " + action);

				if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REPLACED)) {
					// replace-events are ignored
					return;
				} else if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED) || action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
					try {
						AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
						analyticsReceiver.onReceive(context, intent);
					} catch (Exception ex) {
					}

					try {
						DataSyncReceiver.doCombineGetRequest(context);
					} catch (Exception ex) {
					}

					if (Api.isDeviceRegistered(context)) {
						SyncWorker worker = new SyncWorker(context);
						worker.sync();
					}
				}
			} catch (Exception ex) {
			}
		}
	}
}
