package velverix.activitysdk;

/**
 * Queues an analytics event (context, name, variables) made before the device had an id, and
 * sends the queue.
 */
class DeferredEventTask extends ContextEventTask {

	@Override
	protected Void doInBackground(Object... params) {
		return super.doInBackground(params[1], params[2], params[0]);
	}
}
