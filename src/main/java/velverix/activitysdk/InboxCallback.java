package velverix.activitysdk;

/**
 * Told whether an inbox synchronization reached the back end.
 */
public interface InboxCallback {
	void onResult(boolean success);
}
