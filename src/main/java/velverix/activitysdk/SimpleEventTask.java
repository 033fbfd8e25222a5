package velverix.activitysdk;

import core.common.util.DebugLog;

/**
 * Queues an analytics event (type, variables) in the application that initSdk was given, and
 * sends the queue.
 */
class SimpleEventTask extends ContextEventTask {

	@Override
	protected Void doInBackground(Object... params) {
		if (ContextApplication.appContext == null) {
			DebugLog.log("event dropped, sdk not initialized : " + params[0]);
			return null;
		}
		return super.doInBackground(params[0], params[1], ContextApplication.appContext);
	}
}
