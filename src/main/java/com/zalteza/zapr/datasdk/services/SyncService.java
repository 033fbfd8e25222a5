package com.zalteza.zapr.datasdk.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.datasdk.db.ConfigContentProvider;
import com.zalteza.zapr.datasdk.handlers.AlarmsHandler;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registers the device with the data SDK's server. On success the "registered" setting is stored
 * and Ariel starts; on failure a retry alarm is set.
 */
public class SyncService extends IntentService
{
    private static final String TAG = "SyncService";
    private static final String ACTION_SYNC = "z.service.action.SYNC";
    private static final String EXTRA_RETRY_COUNT = "retry_count";
    static String registrationUrl = "https://data.example/v1/register";

    public SyncService()
    {
        super("SyncService");
    }

    public static void startSyncAction(Context context, int retryCount)
    {
        context.startService(syncIntent(context, retryCount));
    }

    public static Intent syncIntent(Context context, int retryCount)
    {
        return new Intent(context, SyncService.class).setAction(ACTION_SYNC).putExtra(EXTRA_RETRY_COUNT, retryCount);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent == null || !ACTION_SYNC.equals(intent.getAction()))
        {
            return;
        }
        int retryCount = intent.getIntExtra(EXTRA_RETRY_COUNT, 0);
        Log log = new Log(this, "sync");
        if (register())
        {
            ContentValues data = new ContentValues();
            data.put("key", "registered");
            data.put("value", "true");
            data.put("data_type", "BOOLEAN");
            getContentResolver().insert(ConfigContentProvider.getContentUri(this), data);
            log.writeLogToFile(TAG, "Device registered. Starting Ariel.");
            AlarmsHandler.cancelSyncRetryAlarm(this, log);
            AlarmsHandler.delayedStartAriel(this);
        }
        else
        {
            log.writeLogToFile(TAG, "Registration failed. Retry " + (retryCount + 1) + " set.");
            AlarmsHandler.setSyncRetryAlarm(this, retryCount + 1);
        }
    }

    private boolean register()
    {
        HttpURLConnection connection = null;
        try
        {
            JSONObject body = new JSONObject();
            body.put("package", getPackageName());
            body.put("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            connection = (HttpURLConnection) new URL(registrationUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() / 100 == 2;
        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
            return false;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
