package velverix.activitysdk;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import velverix.analytics.handler.AnalyticsManager;

/**
 * Queues an analytics event (type, variables, context) and sends the queue.
 */
class ContextEventTask extends AsyncTask<Object, Void, Void> {

	@Override
	@SuppressWarnings("unchecked")
	protected Void doInBackground(Object... params) {
		AnalyticsManager manager = AnalyticsManager.getInstance((Context) params[2]);
		manager.sendEvent((String) params[0], (Map<String, Object>) params[1], 1, 1.0);
		manager.process();
		return null;
	}
}
