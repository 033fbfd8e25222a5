package velverix.context.counthandler;

import android.content.Context;

import java.util.TimerTask;

/**
 * Tries the combined get request again, in case the device has an id by then.
 */
class GetNullRetryTask extends TimerTask {

	private final Context context;

	GetNullRetryTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DataSyncReceiver.doCombineGetRequest(context);
	}
}
