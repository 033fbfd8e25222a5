package velverix.context.counthandler;

import android.content.Context;

import java.util.TimerTask;

/**
 * Tries the combined get request again, in case the device is registered by then.
 */
class GetRetryTask extends TimerTask {

	private final Context context;

	GetRetryTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DataSyncReceiver.doCombineGetRequest(context);
	}
}
