package com.zalteza.zapr.basesdk.event;

import android.content.Context;

import com.zalteza.zapr.basesdk.Log;
import com.zalteza.zapr.basesdk.event.datamodels.Event;

/**
 * Reports the SDKs' debug events and crashes to the log. No instance without a context.
 */
public class EventsManager
{
    private static final String TAG = "EventsManager";
    private static EventsManager instance;

    public static synchronized EventsManager getInstance(Context context)
    {
        if (context == null)
        {
            return null;
        }
        if (instance == null)
        {
            instance = new EventsManager();
        }
        return instance;
    }

    public void logEvent(Event event)
    {
        Log.d(TAG, "event " + event);
    }

    public void logCrash(Throwable throwable, Event.EventBuilder builder)
    {
        Log.e(TAG, "crash " + builder.buildEventForDebug() + ": " + android.util.Log.getStackTraceString(throwable));
    }
}
