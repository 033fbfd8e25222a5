package com.zalteza.zapr.basesdk.event.eventutils;

import android.content.Context;

import com.zalteza.zapr.basesdk.event.EventsManager;
import com.zalteza.zapr.basesdk.event.datamodels.Event;

/**
 * Reports an uncaught exception as a crash event, then hands it to the handler that was the
 * default before this one.
 */
public class EventsUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private static EventsUncaughtExceptionHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private EventsUncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous)
    {
        this.context = context;
        this.previous = previous;
    }

    public static synchronized EventsUncaughtExceptionHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new EventsUncaughtExceptionHandler(context.getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        EventsManager eventsManager = EventsManager.getInstance(context);
        if (eventsManager != null)
        {
            eventsManager.logCrash(throwable, new Event.EventBuilder().setEvent("app").setAction("uncaught_exception"));
        }
        if (previous != null)
        {
            previous.uncaughtException(thread, throwable);
        }
    }
}
