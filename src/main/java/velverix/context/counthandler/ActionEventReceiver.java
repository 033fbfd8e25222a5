package velverix.context.counthandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import velverix.ruleengine.pushmanager.PushDispatcher;


/**
 * <p/>
 * Event receiver that hands action events to the push dispatcher.
 * <p/>
 */

public class ActionEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			new PushDispatcher().handleIntent(context, intent);
		} catch (Exception ex) {
		}
	}

	;
}
