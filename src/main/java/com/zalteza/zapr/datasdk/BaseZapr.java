/*
 * Wraps the data SDK's lifecycle: starting, killing, opting in or out, and configuring a
 * foreground notification. Each setting is stored as a key, value and data_type row inserted
 * through ConfigContentProvider, and services are reached through Intents to Ariel, SyncService
 * and AlarmsHandler. Writes run on one background executor shared by all methods, so they run one
 * at a time in the order they were submitted. Reads such as isSdkAlive and isOptedIn query the
 * provider on the caller's thread. Start-up runs in order: mark the SDK alive, apply the old-SDK
 * update if needed, then either register through a sync or start Ariel directly.
 */
package com.zalteza.zapr.datasdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.basesdk.Util;
import com.zalteza.zapr.basesdk.event.EventsManager;
import com.zalteza.zapr.basesdk.event.datamodels.Event;
import com.zalteza.zapr.basesdk.event.eventutils.EventsUncaughtExceptionHandler;
import com.zalteza.zapr.datasdk.db.ConfigContentProvider;
import com.zalteza.zapr.datasdk.handlers.AlarmsHandler;
import com.zalteza.zapr.datasdk.services.Ariel;
import com.zalteza.zapr.datasdk.services.SyncService;
import com.zalteza.zapr.datasdk.util.Utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseZapr
{

    private static final String TAG = "BASE_ZAPR";
    /**
     * Always the application context, never an Activity, so that async tasks hold no reference to
     * a screen.
     */
    Context mAppContext;
    /**
     * Single-thread executor shared by every async write; startAsync creates it again if it is
     * null.
     */
    private ExecutorService executorService;

    public BaseZapr(Context appContext)
    {
        // A null context is rejected at once, because every other method dereferences mAppContext.
        if (appContext == null)
        {
            Log.e(TAG, "Invalid Context passed while initializing. Use ApplicationContext to initialize.");
            throw new IllegalStateException("Invalid Context passed while initializing. Use ApplicationContext to initialize.");
        }
        mAppContext = appContext.getApplicationContext();
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Public entry point. It sets the on-device log level, installs the events crash handler as
     * the process-wide default, then queues the internal start.
     */
    public void start()
    {
        try
        {
            // With a null context nothing happens, and no error is logged.
            if (mAppContext != null)
            {
                //init log level for on device logging
                Log.checkAndSetOnDeviceLogLevel(mAppContext);

                // set uncaught exception handler
                Thread.setDefaultUncaughtExceptionHandler(EventsUncaughtExceptionHandler.getInstance(mAppContext));

                startSdkInternal();
            }
        }
        catch (Throwable e)
        {
            // Any Throwable from the set-up steps lands here and is written with the platform
            // logger, whatever its cause.
            android.util.Log.e(TAG, "App context is null");
            android.util.Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Marks the SDK dead in the provider and, if it was alive, tells Ariel to stop.
     */
    public void killSdk()
    {
        try
        {
            // Read synchronously before the dead flag is queued, so the kill intent depends on the
            // state at the moment of the call and not on the write below.
            boolean sdkState = isSdkAlive();

            if (ConfigContentProvider.getContentUri(mAppContext) != null)
            {
                //set sdk state to dead
                startAsync(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            setIsSdkAlive(false);

                        }
                        catch (Throwable e)
                        {
                            android.util.Log.e(TAG, "Error changing sdk state to dead");
                            android.util.Log.e(TAG, e.getMessage());
                        }
                    }
                });

                // The Ariel intent is sent from the caller's thread and can reach the service
                // before the queued setIsSdkAlive(false) has run.
                if (sdkState)
                {
                    Log.d(TAG, "Killing Ariel");

                    //kill ariel
                    Intent arielIntent = new Intent(mAppContext, Ariel.class);
                    arielIntent.setAction("z.service.action.KILL_SDK");
                    mAppContext.startService(arielIntent);
                }
            }
            else
            {
                Log.e(TAG, "Provider URI is null");
            }
        }
        catch (Throwable e)
        {
            android.util.Log.e(TAG, "Error changing sdk state to dead");
            android.util.Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Stores is_user_opted_in as false and sends Ariel the OPT_OUT action.
     */
    public void optOut()
    {
        try
        {
            // Without a provider URI nothing is written and Ariel is not contacted.
            if (ConfigContentProvider.getContentUri(mAppContext) == null)
            {
                Log.e(TAG, "Provider URI is null");
                return;
            }

            //disable optin in content provider
            startAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ContentValues data = new ContentValues();
                        data.put("key", "is_user_opted_in");
                        data.put("value", "false");
                        data.put("data_type", "BOOLEAN");
                        Uri insertStatusUri = mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);
                        Log.v(TAG, "Insert: Key: is_user_opted_in URI:+ " + insertStatusUri);
                    }
                    catch (Throwable e)
                    {
                        Log.e(TAG, "Error changing sdk state to opted out");
                        Log.e(TAG, e.getMessage());
                    }
                }
            });

            Log.d(TAG, "Opting Out from Ariel");

            //start ariel
            Intent intent = new Intent(mAppContext, Ariel.class);
            intent.setAction("z.service.action.OPT_OUT");
            mAppContext.startService(intent);
        }
        catch (Exception | Error e)
        {
            Log.e(TAG, "Error changing sdk state to opted out");
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Stores is_user_opted_in as true, then restarts the SDK only if it was already marked alive.
     * It never starts an SDK that was killed or never started.
     */
    public void optIn()
    {
        try
        {
            if (ConfigContentProvider.getContentUri(mAppContext) == null)
            {
                Log.e(TAG, "Provider URI is null");
                return;
            }

            //enable optin in content provider
            startAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ContentValues data = new ContentValues();
                        data.put("key", "is_user_opted_in");
                        data.put("value", "true");
                        data.put("data_type", "BOOLEAN");
                        Uri insertStatusUri = mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);
                        Log.v(TAG, "Insert: Key: is_user_opted_in URI:+ " + insertStatusUri);

                        //start sdk only if it is already running
                        boolean isSdkAlive = false;
                        String isSdkAliveString = "is_sdk_alive";
                        Bundle sdkAliveBundle = ConfigContentProvider.getRecordsFromConfigContentProvider(mAppContext, mAppContext.getContentResolver(),
                                new String[]{isSdkAliveString});
                        if (sdkAliveBundle != null && sdkAliveBundle.containsKey(isSdkAliveString))
                        {
                            isSdkAlive = sdkAliveBundle.getBoolean(isSdkAliveString);
                        }

                        if (isSdkAlive)
                        {
                            Log.v(TAG, "SDK is already alive and OPT_IN is called So STARTING SDK");

                            //start sdk
                            startSdkInternal();
                        }
                        else
                        {
                            Log.v(TAG, "SDK is not alive and OPT_IN is called So NOT STARTING SDK");
                        }

                    }
                    catch (Exception | Error e)
                    {
                        Log.e(TAG, "Error changing sdk state to opted in");
                        Log.e(TAG, e.getMessage());
                    }
                }
            });
        }
        catch (Exception | Error e)
        {
            Log.e(TAG, "Error changing sdk state to opted in");
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads is_sdk_alive on the caller's thread. It returns false when the context is null, the
     * row is missing, or the query throws.
     */
    public boolean isSdkAlive()
    {
        //check content provider for sdk state variable
        boolean isSdkAlive = false;
        String isSdkAliveString = "is_sdk_alive";

        try
        {
            if (mAppContext != null)
            {
                Bundle sdkAliveBundle = ConfigContentProvider.getRecordsFromConfigContentProvider(mAppContext, mAppContext.getContentResolver(),
                        new String[]{isSdkAliveString});
                if (sdkAliveBundle != null && sdkAliveBundle.containsKey(isSdkAliveString))
                {
                    isSdkAlive = sdkAliveBundle.getBoolean(isSdkAliveString);
                }
            }
        }
        catch (Exception | Error e)
        {
            Log.e(TAG, "Error checking sdk alive state");
            Log.e(TAG, e.getMessage());
            isSdkAlive = false;
        }

        return isSdkAlive;
    }

    /**
     * Unlike isSdkAlive, the default here is true. A missing row, a null context or a failed query
     * all report the user as opted in.
     */
    public boolean isOptedIn()
    {
        //check content provider for is opted in variable
        boolean isOptedIn = true;
        String isOptedInString = "is_user_opted_in";

        try
        {
            if (mAppContext != null)
            {
                Bundle optedInBundle = ConfigContentProvider.getRecordsFromConfigContentProvider(mAppContext, mAppContext.getContentResolver(),
                        new String[]{isOptedInString});
                if (optedInBundle != null && optedInBundle.containsKey(isOptedInString))
                {
                    isOptedIn = optedInBundle.getBoolean(isOptedInString);
                }
            }
        }
        catch (Exception | Error e)
        {
            Log.e(TAG, "Error checking sdk alive state");
            Log.e(TAG, e.getMessage());
            isOptedIn = true;
        }

        return isOptedIn;
    }

    /**
     * Queues the real start-up on the executor: mark alive, check for an update and registration,
     * then log a debug event.
     */
    final void startSdkInternal()
    {
        try
        {
            startAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // A null provider URI ends the task before any flag is written, so the SDK
                        // is not marked alive.
                        if (ConfigContentProvider.getContentUri(mAppContext) == null)
                        {
                            Log.e(TAG, "Provider URI is null");
                            return;
                        }

                        //set sdk state to alive
                        setIsSdkAlive(true);

                        //check registration and if not registered, register
                        checkForRegistrationAndStartAriel();

                        //log to event manager for debugging purpose
                        logEventInEventManagerForDebug("data", "data_sdk_start");
                    }
                    catch (Exception | Error e)
                    {
                        Log.e(TAG, "Error while start SDK internal");
                        Log.printStackTrace(e);

                        if (mAppContext != null)
                        {
                            EventsManager eventsManager = EventsManager.getInstance(mAppContext.getApplicationContext());

                            Event.EventBuilder builder = new Event.EventBuilder();
                            builder.setEvent("data").setAction("error_starting_sdk");
                            if (eventsManager != null)
                            {
                                eventsManager.logCrash(e, builder);
                            }
                        }
                    }
                }
            });
        }
        catch (Exception | Error e)
        {
            Log.e(TAG, "Error while start SDK internal");
            Log.printStackTrace(e);

            if (mAppContext != null)
            {
                EventsManager eventsManager = EventsManager.getInstance(mAppContext.getApplicationContext());

                Event.EventBuilder builder = new Event.EventBuilder();
                builder.setEvent("data").setAction("error_starting_sdk");
                if (eventsManager != null)
                {
                    eventsManager.logCrash(e, builder);
                }
            }
        }
    }

    /**
     * Sends a debug-type event built with buildEventForDebug. It does nothing if the context or
     * the EventsManager instance is null.
     */
    final void logEventInEventManagerForDebug(String event, String action)
    {
        if (mAppContext != null)
        {
            EventsManager eventsManager = EventsManager.getInstance(mAppContext);

            Event.EventBuilder builder = new Event.EventBuilder();
            builder.setEvent(event).setAction(action);

            if (eventsManager != null)
            {
                eventsManager.logEvent(builder.buildEventForDebug());
            }
        }
    }

    /**
     * Runs on the executor thread. It brings forward flags from an older SDK install, then either
     * starts registration or, if already registered, starts Ariel.
     */
    final void checkForRegistrationAndStartAriel()
    {
        Log log = null;
        log = new Log(mAppContext, "init");

        // update release flag if not updated
        try
        {
            Bundle oldSdkUpdateCompleteBundle = ConfigContentProvider.getRecordsFromConfigContentProvider(mAppContext,
                    mAppContext.getContentResolver(), new String[]{"old_sdk_update_complete"});
            // Because && binds tighter than ||, the update runs when the bundle is null, the key
            // is missing, or the key is present and false. Only a stored true skips it.
            if (oldSdkUpdateCompleteBundle == null || !oldSdkUpdateCompleteBundle.containsKey("old_sdk_update_complete")
                    || (oldSdkUpdateCompleteBundle.containsKey("old_sdk_update_complete"))
                    && (!oldSdkUpdateCompleteBundle.getBoolean("old_sdk_update_complete")))
            {
                Utility.handleSdkUpdate(mAppContext, log, TAG);

                //log to event manager for debugging purpose
                logEventInEventManagerForDebug("data", "old_sdk_update_done");
            }
        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
            Log.e(TAG, "Error updating sdk flags");

            if (mAppContext != null)
            {
                EventsManager eventsManager = EventsManager.getInstance(mAppContext.getApplicationContext());

                Event.EventBuilder builder = new Event.EventBuilder();
                builder.setEvent("data").setAction("error_old_sdk_update_copy_flag");
                if (eventsManager != null)
                {
                    eventsManager.logCrash(e, builder);
                }
            }
        }

        //check if device is registered or not..if not registered run init sync
        boolean registered = false;
        Bundle regBundle = ConfigContentProvider.getRecordsFromConfigContentProvider(mAppContext, mAppContext.getContentResolver(),
                new String[]{"registered"});
        if (regBundle != null && regBundle.containsKey("registered"))
        {
            registered = regBundle.getBoolean("registered");
        }

        //if not registered, run init sync
        if (!registered)
        {
            log.writeLogToFile(TAG, "Initializing SDK Registration");

            //log to event manager for debugging purpose
            logEventInEventManagerForDebug("data", "user_registration_starting");

            //sync because not registered
            SyncService.startSyncAction(mAppContext, 0);
        }
        else
        {
            //log to event manager for debugging purpose
            logEventInEventManagerForDebug("data", "user_already_registered");

            log.writeLogToFile(TAG, "Device already registered. Cancelling Registration Retry Alarm and Starting Ariel.");

            //cancel registration retry alarm
            AlarmsHandler.cancelSyncRetryAlarm(mAppContext, log);

            //start ariel
            AlarmsHandler.delayedStartAriel(mAppContext);
        }
    }

    /**
     * Keeps two copies of the alive state: the provider row, stored as the string "true" or
     * "false", and the value held by Util.setIsSDKAlive.
     */
    final void setIsSdkAlive(boolean alive)
    {
        try
        {
            ContentValues data = new ContentValues();
            data.put("key", "is_sdk_alive");
            data.put("value", String.valueOf(alive));
            data.put("data_type", "BOOLEAN");
            Uri insertStatusUri = mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);
            Log.v(TAG, "Insert: Key: is_sdk_alive -- value: " + alive + " URI:+ " + insertStatusUri);

            // Skipped if the provider insert throws, in which case the two copies can disagree.
            Util.setIsSDKAlive(mAppContext, alive);
        }
        catch (Exception | Error e)
        {
            Log.e(TAG, "Error while switching SDK state");
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Queues a write of SHOULD_RUN_IN_FOREGROUND as a Boolean false, so a later start does not use
     * foreground mode.
     */
    public void disableSdkInForeground()
    {
        try
        {
            startAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ContentValues data = new ContentValues();
                        data.put("key", "SHOULD_RUN_IN_FOREGROUND");
                        // Stored as a Boolean object here, whereas the opt-in and alive flags are
                        // stored as strings.
                        data.put("value", Boolean.FALSE);
                        data.put("data_type", "BOOLEAN");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);
                    }
                    catch (Exception | Error e)
                    {
                        Log.e(TAG, "Error disabling sdk in foreground");
                        Log.e(TAG, e.getMessage());
                    }
                }
            });
        }
        catch (Exception | Error e)
        {
            Log.e(TAG, "Error disabling sdk in foreground");
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Validates the notification details and queues a write of each field, ending with
     * SHOULD_RUN_IN_FOREGROUND set to true.
     */
    public void enableSdkInForeground(final NotificationDetails details)
    {
        try
        {
            if (ConfigContentProvider.getContentUri(mAppContext) == null)
            {
                // Returns with no log and no write when the provider URI is null.
                return;
            }

            if (details == null)
            {
                Log.d(TAG, "Bundle having foreground notification details found to be null. \n SDK will run in background"
                        + " on calling start. \n Please pass valid arguments.");
                disableSdkInForeground();
                return;
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                Log.d(TAG, "Not setting Foreground Notification & Service in Android Version Below Android Oreo");
                return;
            }

            boolean isValidForegroundNotificationBundle = true;

            // Channel id and name must be non-empty, and the notification id and icon must be
            // non-zero. Action activity and text are not checked and may be null.
            if (TextUtils.isEmpty(details.getNotificationChannelId()) || TextUtils.isEmpty(details.getNotificationChannelName())
                    || details.getNotificationId() == 0 || details.getNotificationIconResourceId() == 0)
            {
                isValidForegroundNotificationBundle = false;
            }

            if (!isValidForegroundNotificationBundle)
            {
                Log.d(TAG, "Improper values set in NotificationDetails object.\n SDK will not run in foreground on "
                        + "calling start.\n Please set correct values to the fields.");
                disableSdkInForeground();
                return;
            }

            startAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    // The seven inserts run in order on one thread. SHOULD_RUN_IN_FOREGROUND is
                    // written last, so once it reads true the channel and notification fields are
                    // already stored.
                    try
                    {
                        ContentValues data = new ContentValues();
                        data.put("key", "CHANNEL_ID");
                        data.put("value", details.getNotificationChannelId());
                        data.put("data_type", "STRING");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);

                        data = new ContentValues();
                        data.put("key", "CHANNEL_NAME");
                        data.put("value", details.getNotificationChannelName());
                        data.put("data_type", "STRING");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);

                        data = new ContentValues();
                        data.put("key", "NOTIFICATION_ICON");
                        data.put("value", details.getNotificationIconResourceId());
                        data.put("data_type", "INT");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);

                        data = new ContentValues();
                        data.put("key", "NOTIFICATION_ACTION_ACTIVITY");
                        data.put("value", details.getNotificationActionActivity());
                        data.put("data_type", "STRING");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);

                        data = new ContentValues();
                        data.put("key", "NOTIFICATION_TEXT");
                        data.put("value", details.getNotificationText());
                        data.put("data_type", "STRING");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);

                        data = new ContentValues();
                        data.put("key", "NOTIFICATION_ID_FOREGROUND");
                        data.put("value", details.getNotificationId());
                        data.put("data_type", "INT");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);

                        data = new ContentValues();
                        data.put("key", "SHOULD_RUN_IN_FOREGROUND");
                        data.put("value", Boolean.TRUE);
                        data.put("data_type", "BOOLEAN");
                        mAppContext.getContentResolver().insert(ConfigContentProvider.getContentUri(mAppContext), data);
                    }
                    catch (Exception | Error e)
                    {
                        Log.e(TAG, "Error disabling sdk in foreground");
                        Log.e(TAG, e.getMessage());
                    }
                }
            });

        }
        catch (Exception | Error e)
        {
            // Any failure while validating or queueing clears foreground mode, so a partial
            // configuration is not used.
            disableSdkInForeground();
            Log.e(TAG, "Error disabling sdk in foreground");
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The lock covers only the null check and creation, so two racing callers cannot each create
     * an executor. Submission happens outside the lock.
     */
    private void startAsync(Runnable runnable)
    {
        synchronized (this)
        {
            if (executorService == null)
            {
                executorService = Executors.newSingleThreadExecutor();
            }
        }
        executorService.execute(runnable);
    }
}
