package velverix.context.counthandler;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.util.EventTracker;
import velverix.BackEnd;
import velverix.activitysdk.Api;
import velverix.activitysdk.SdkConfig;
import velverix.analytics.handler.SessionReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeTickReceiverTest {
    private BackEnd backEnd;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        backEnd = new BackEnd();
        app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private void storeCampaign(String id, String rule) {
        String msg = BackEnd.message(id, "", "{\"nh\":\"Campaign " + id + "\"}");
        LocalDatabase.getInstance(app).putRecord(PushTable.EAppPushCmpTbl, id, "{\"id\":\"" + id + "\"," + rule + ",\"msg\":" + msg + "}");
    }

    private int shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    /** After a boot the sync job is scheduled and the SDK restarted, only when it had been started. */
    @Test
    public void bootSchedulesJobsAndRestartsStartedSdk() throws Exception {
        Api.startContext(app, new SdkConfig());
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        BackEnd.idle(50);
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmFor(DataSyncReceiver.class).interval);
        assertEquals(Api.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Api.stopContext(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        BackEnd.idle(50);
        assertEquals(null, alarmFor(DataSyncReceiver.class));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    /** The tick's alarm follows the shortest push interval; each tick shows a time campaign again once its interval passed, up to its max. */
    @Test
    public void tickShowsTimeCampaignsAgain() throws Exception {
        Robolectric.buildService(Api.class).create();
        storeCampaign("t1", "\"type\":\"PUSH\",\"evt\":\"TIME\",\"interval\":400,\"max\":2");
        storeCampaign("gone", "\"type\":\"PUSH\",\"evt\":\"TIME\",\"interval\":100,\"del\":true");
        TimeTickReceiver.setupTimeTickReceiver(app, false);
        assertEquals(400, alarmFor(TimeTickReceiver.class).interval);
        assertEquals(400, EventTracker.getLong("pushMinLastDiffTime", app));

        Api.getInstance().getRuleManager().verifyRules();
        BackEnd.until(() -> shown() == 1);
        app.sendBroadcast(new Intent(app, TimeTickReceiver.class));
        BackEnd.idle(100);
        assertEquals(1, shown());
        Thread.sleep(400);
        app.sendBroadcast(new Intent(app, TimeTickReceiver.class));
        BackEnd.until(() -> shown() == 2);
        Thread.sleep(400);
        app.sendBroadcast(new Intent(app, TimeTickReceiver.class));
        BackEnd.idle(200);
        assertEquals(2, shown());
        assertEquals(2, LocalDatabase.getInstance(app).getRecords(PushTable.EAppPushCmpTbl, 0, "t1").get(0).getCount());
    }

    /** Without a push campaign under fifteen minutes there is no tick. */
    @Test
    public void noTickForLongIntervals() throws Exception {
        storeCampaign("slow", "\"type\":\"PUSH\",\"interval\":3600000");
        TimeTickReceiver.setupTimeTickReceiver(app, true);
        assertEquals(null, alarmFor(TimeTickReceiver.class));
    }

    /** The session alarm ends the session that expired while the app was away. */
    @Test
    public void sessionAlarmEndsExpiredSession() throws Exception {
        EventTracker.putValue("sessionEndExpire", true, app);
        app.sendBroadcast(new Intent(app, SessionReceiver.class));
        backEnd.take("events", "\"n\":\"Session_End\"", "\"expired\":true");
        assertFalse(EventTracker.getBoolean("sessionEndExpire", app));
    }
}
