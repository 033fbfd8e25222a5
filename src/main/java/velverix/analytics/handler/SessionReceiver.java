package velverix.analytics.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.data.util.EventTracker;

public class SessionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            if (AnalyticsInitializer.instance != null) {

                AnalyticsInitializer.sessionExpiryPending = false;
                AnalyticsInitializer.instance.onSessionEnd(true);
            } else {

                AnalyticsInitializer analyticsHandler = new AnalyticsInitializer(context);
                analyticsHandler.startSession(true, context);

            }
            EventTracker.putValue("sessionEndExpire", false, context);


        } catch (Exception e) {

        }
    }
}
