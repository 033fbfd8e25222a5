package velverix.context.counthandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import velverix.ruleengine.pushmanager.PushDispatcher;


/**
 * <p/>
 * A custom broadcast receiver to process notification events.
 * <p/>
 */

public class NotificationEventReceiver extends BroadcastReceiver {

	/*
	 * Rule ids of shown notifications; an id is removed when its event arrives.
	 */
	public static List<String> ruleIds = new ArrayList<String>();

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle b = intent.getExtras();
			if (b != null) {
				String nfId = b.getString("i");
				ruleIds.remove(nfId);
			}
		} catch (Exception ex) {
		}

		try {
			new PushDispatcher().handleIntent(context, intent);
		} catch (Exception ex) {
		}
	}
}
