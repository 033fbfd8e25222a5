/*
 * Schedules AlarmManager alarms that fire this receiver, and on each firing starts
 * SchedulePushService with a notification id and payload read from the intent's extras. SetAlarm
 * and CancelAlarm share one PendingIntent identity: this receiver with request code 0. That lets
 * CancelAlarm stop the repeating alarm by rebuilding it. setOnetimeTimer instead uses a request
 * code from GeneralUtil.randomNumber, so CancelAlarm does not reach its alarm unless that code is
 * 0.
 */
package in.co.cc.nsdk.fcm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.NLog;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "AlarmManagerBroadcastReceiver";
    public static final String ONE_TIME = "onetime";

    @Override
    public void onReceive(Context context, Intent intent) {

        NLog.e(TAG + " :: Alarm Recieved! ............ YAAAY");

        // Alarms set without extras (e.g. setOnetimeTimer) fall back to the defaults.
        int notificationId = intent.getIntExtra("SCHEDULE_NOTIFICATION_ID", 0);
        // A missing payload becomes the empty string, so the service is always handed a non-null
        // payload extra.
        String payload = intent.getStringExtra("SCHEDULE_NOTIFICATION_PAYLOAD");
        if (payload == null) {
            payload = "";
        }

        // The receiver only forwards the id and payload; the notification work happens in
        // SchedulePushService.
        Intent service1 = new Intent(context, SchedulePushService.class);
        service1.putExtra("SCHEDULE_NOTIFICATION_ID", notificationId);
        service1.putExtra("SCHEDULE_NOTIFICATION_PAYLOAD", payload);
        context.startService(service1);
    }

    public void SetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // SetAlarm stores this flag as false, but onReceive does not read it.
        i.putExtra(ONE_TIME, Boolean.FALSE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // The first trigger is now, and it repeats every 1000 * 5 = 5000 ms with an RTC_WAKEUP
        // alarm.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 5, pi);
    }

    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // PendingIntent matching ignores extras, so this matches SetAlarm's PendingIntent even
        // though the ONE_TIME extra is absent here.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public void setOnetimeTimer(Context context, long timeToSetAlarm) {
        // timeToSetAlarm is a delay from now in milliseconds; for example, 1800000 prints 30
        // minutes, and integer division truncates any remainder.
        System.out.println("timeToSetAlarm in milliseconds = [" + timeToSetAlarm + "]");
        System.out.println("time left in minutes = [" + timeToSetAlarm/1000/60 + "]");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // Timers with different request codes don't replace one another, and this intent carries
        // no extras, so onReceive uses id 0.
        PendingIntent pi = PendingIntent.getBroadcast(context, GeneralUtil.randomNumber(), intent, 0);
        setExactAlarm(am, System.currentTimeMillis() + timeToSetAlarm, pi);
    }

    @SuppressLint("NewApi")
    private void setExactAlarm(AlarmManager alarmManager, long timeInMillis, PendingIntent operation) {
        // Uses the most exact one-shot call per SDK level: setExactAndAllowWhileIdle from M so it
        // also fires in Doze, setExact from KITKAT, and plain set before KITKAT, where set was
        // still exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, operation);
        }
    }
}
