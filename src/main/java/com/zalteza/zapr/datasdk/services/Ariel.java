package com.zalteza.zapr.datasdk.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.datasdk.db.ConfigContentProvider;

/**
 * The data SDK's service. It keeps running while the SDK is alive and the user is opted in, in the
 * foreground with the stored notification when foreground mode is set (Android O and later).
 * KILL_SDK and OPT_OUT stop it.
 */
public class Ariel extends Service
{
    private static final String TAG = "Ariel";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String action = intent == null ? null : intent.getAction();
        if ("z.service.action.KILL_SDK".equals(action) || "z.service.action.OPT_OUT".equals(action))
        {
            Log.d(TAG, "Stopping on " + action);
            stop();
            return START_NOT_STICKY;
        }

        Bundle settings = ConfigContentProvider.getRecordsFromConfigContentProvider(this, getContentResolver(),
                new String[]{"is_sdk_alive", "is_user_opted_in", "SHOULD_RUN_IN_FOREGROUND", "CHANNEL_ID", "CHANNEL_NAME",
                        "NOTIFICATION_ICON", "NOTIFICATION_ACTION_ACTIVITY", "NOTIFICATION_TEXT", "NOTIFICATION_ID_FOREGROUND"});
        if (settings == null || !settings.getBoolean("is_sdk_alive") || !settings.getBoolean("is_user_opted_in", true))
        {
            Log.d(TAG, "SDK not alive or user opted out. Stopping.");
            stop();
            return START_NOT_STICKY;
        }

        if (settings.getBoolean("SHOULD_RUN_IN_FOREGROUND") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForeground(settings.getInt("NOTIFICATION_ID_FOREGROUND"), foregroundNotification(settings));
        }
        Log.d(TAG, "Running");
        return START_STICKY;
    }

    private Notification foregroundNotification(Bundle settings)
    {
        String channelId = settings.getString("CHANNEL_ID");
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId, settings.getString("CHANNEL_NAME"),
                NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = new Notification.Builder(this, channelId)
                .setSmallIcon(settings.getInt("NOTIFICATION_ICON"))
                .setContentText(settings.getString("NOTIFICATION_TEXT"));
        String activity = settings.getString("NOTIFICATION_ACTION_ACTIVITY");
        if (!TextUtils.isEmpty(activity))
        {
            Intent open = new Intent().setClassName(this, activity);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder.build();
    }

    private void stop()
    {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
