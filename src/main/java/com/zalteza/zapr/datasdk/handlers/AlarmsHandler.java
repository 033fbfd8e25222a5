package com.zalteza.zapr.datasdk.handlers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.datasdk.services.Ariel;
import com.zalteza.zapr.datasdk.services.SyncService;

/**
 * The data SDK's alarms: the retry of a failed registration and the delayed start of Ariel.
 */
public class AlarmsHandler
{
    private static final String TAG = "AlarmsHandler";
    private static final long ARIEL_START_DELAY_MILLIS = 10 * 1000L;
    private static final long SYNC_RETRY_INTERVAL_MILLIS = 15 * 60 * 1000L;

    public static void cancelSyncRetryAlarm(Context context, Log log)
    {
        alarmManager(context).cancel(syncRetryIntent(context, 0));
        log.writeLogToFile(TAG, "Registration retry alarm cancelled");
    }

    /**
     * The n-th retry comes n intervals after the failure.
     */
    public static void setSyncRetryAlarm(Context context, int retryCount)
    {
        alarmManager(context).set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + retryCount * SYNC_RETRY_INTERVAL_MILLIS, syncRetryIntent(context, retryCount));
    }

    public static void delayedStartAriel(Context context)
    {
        PendingIntent ariel = PendingIntent.getService(context, 0, new Intent(context, Ariel.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager(context).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + ARIEL_START_DELAY_MILLIS, ariel);
    }

    private static PendingIntent syncRetryIntent(Context context, int retryCount)
    {
        return PendingIntent.getService(context, 0, SyncService.syncIntent(context, retryCount), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarmManager(Context context)
    {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
