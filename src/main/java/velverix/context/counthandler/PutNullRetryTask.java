package velverix.context.counthandler;

import android.content.Context;

import java.util.TimerTask;

/**
 * Tries the combined put request again, in case the device has an id by then.
 */
class PutNullRetryTask extends TimerTask {

	private final Context context;

	PutNullRetryTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DataSyncReceiver.doCombinePutRequest(context);
	}
}
