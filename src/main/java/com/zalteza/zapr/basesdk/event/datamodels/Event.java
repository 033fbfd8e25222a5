package com.zalteza.zapr.basesdk.event.datamodels;

/**
 * An SDK event: what happened (event) and the step (action).
 */
public class Event
{
    private final String event;
    private final String action;

    private Event(String event, String action)
    {
        this.event = event;
        this.action = action;
    }

    @Override
    public String toString()
    {
        return event + "/" + action;
    }

    public static class EventBuilder
    {
        private String event;
        private String action;

        public EventBuilder setEvent(String event)
        {
            this.event = event;
            return this;
        }

        public EventBuilder setAction(String action)
        {
            this.action = action;
            return this;
        }

        public Event buildEventForDebug()
        {
            return new Event(event, action);
        }
    }
}
