package velverix.context.counthandler;

import android.content.Context;

import java.util.TimerTask;

/**
 * Tries the combined put request again, in case the device is registered by then.
 */
class PutRetryTask extends TimerTask {

	private final Context context;

	PutRetryTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DataSyncReceiver.doCombinePutRequest(context);
	}
}
