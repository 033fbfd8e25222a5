package velverix.activitysdk;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import velverix.BackEnd;
import velverix.analytics.handler.AnalyticsManager;
import velverix.analytics.handler.SessionReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContextApplicationTest {

    /** Application start: initSdk follows the game's activities into sessions and saves crashes. */
    @Test
    public void initSdkFollowsActivitiesAndSavesCrashes() throws Exception {
        BackEnd backEnd = new BackEnd();
        Application app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
        ContextApplication.initSdk(app, app);

        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertFalse(ContextSdk.getCurrentSessionId(app).isEmpty());
        backEnd.take("events", "\"n\":\"Session_Start\"");

        game.pause();
        ShadowAlarmManager.ScheduledAlarm expiry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(SessionReceiver.class.getName(), shadowOf(expiry.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(SystemClock.elapsedRealtime() + 30000, expiry.triggerAtTime);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        AnalyticsManager.getInstance(app).process();
        backEnd.take("events", "App_Crash", "boom");
    }
}
