package velverix.context.counthandler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.db.PushRecord;
import sdkcore.common.db.PushRuleInfo;
import sdk.data.util.EventTracker;
import sdk.config.model.EventType;
import velverix.activitysdk.Api;


public class TimeTickReceiver extends BroadcastReceiver {

	/*
	 * Cancel previously set alarm
	 */
	private static void cancelTimeTick(Context context) {
		try {
			Intent alarm = new Intent(context, TimeTickReceiver.class);
			PendingIntent recurringAlarm = PendingIntent.getBroadcast(context, 100, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			manager.cancel(recurringAlarm);
		} catch (Exception ex) {
		}
	}

	/**
	 * Setup a repeating alarm as per given interval.
	 */
	private static void scheduleTimeTick(Context context, long ms) {
		try {
			Intent alarm = new Intent(context, TimeTickReceiver.class);
			PendingIntent recurringAlarm = PendingIntent.getBroadcast(context, 100, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000L, ms, recurringAlarm);
		} catch (Exception ex) {
		}
	}

	public static void setupTimeTickReceiver(Context context, boolean isEnforce) {
		try {
			if (isEnforce) {
				cancelTimeTick(context);
			}
			LocalDatabase db = LocalDatabase.getInstance(context);
			List<PushRecord> records = db.getRecords(PushTable.EAppPushCmpTbl, 0L, "");
			if (records == null || records.size() <= 0) {
				cancelTimeTick(context);
				return;
			}

			// Only intervals below 15 minutes get a tick
			long intervalMs = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
			Iterator<PushRecord> it = records.iterator();
			while (it.hasNext()) {
				PushRecord record = it.next();
				if (record == null) {
					continue;
				}

				// A record that cannot be read is skipped
				try {
					PushRuleInfo ruleInfo = new PushRuleInfo(record.getJson());
					boolean isDelete = ruleInfo.isDeleted();
					int count = record.getCount();
					int max = ruleInfo.getMaxCount();
					if (isDelete || (max != -1 && count >= max)) {
						continue;
					}

					String type = ruleInfo.getType();
					if (type.equalsIgnoreCase("PUSH")) {
						long diffTime = ruleInfo.getInterval();
						if (diffTime < intervalMs) {
							intervalMs = diffTime;
						}
					}
				} catch (Exception ex) {
				}
			}

			long lastDiffTimeMs = EventTracker.getLong("pushMinLastDiffTime", context);
			if (intervalMs < AlarmManager.INTERVAL_FIFTEEN_MINUTES) {
				boolean reschedule = true;
				if (isEnforce == false) {
					if (lastDiffTimeMs == intervalMs) {
						reschedule = false;
					} else if (lastDiffTimeMs > intervalMs) {
						cancelTimeTick(context);
					}
				}
				if (reschedule) {
					scheduleTimeTick(context, intervalMs);
					EventTracker.putValue("pushMinLastDiffTime", intervalMs, context);
					return;
				}
			} else {
				// Cancel previously schedule tick
				cancelTimeTick(context);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String type = EventType.TIME.toString();
			Api.getInstance().clearVotingCache("votingmgr_already_voted", "votingmgr_voting_type", type);
		} catch (Exception ex) {
		}
	}
}
