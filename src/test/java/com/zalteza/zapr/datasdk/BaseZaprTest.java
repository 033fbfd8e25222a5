package com.zalteza.zapr.datasdk;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalteza.zapr.basesdk.Util;
import com.zalteza.zapr.datasdk.db.ConfigContentProvider;
import com.zalteza.zapr.datasdk.db.ConfigDbHelper;
import com.zalteza.zapr.datasdk.services.Ariel;
import com.zalteza.zapr.datasdk.services.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseZaprTest {
    private Application app;
    private ShadowApplication shadowApp;
    private Zapr zapr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        ConfigDbHelper.getInstance(app).DELETE_ALL_RECORDS_FROM_DB();
        while (shadowApp.getNextStartedService() != null) {
            // started by the application's start
        }
        zapr = new Zapr(app);
    }

    /** The SDK writes on its own thread: wait until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private Bundle stored(String... keys) {
        return ConfigContentProvider.getRecordsFromConfigContentProvider(app, app.getContentResolver(), keys);
    }

    private Intent nextService() throws Exception {
        await(() -> shadowApp.peekNextStartedService() != null);
        return shadowApp.getNextStartedService();
    }

    @Test
    public void startKillOptOutAndOptInAreStoredAndReadBack() throws Exception {
        zapr.killSdk();
        assertNull(shadowApp.peekNextStartedService());
        assertFalse(zapr.isSdkAlive());
        assertTrue(zapr.isOptedIn());

        zapr.start();
        await(zapr::isSdkAlive);
        assertEquals(SyncService.class.getName(), nextService().getComponent().getClassName());

        zapr.killSdk();
        assertEquals("z.service.action.KILL_SDK", nextService().getAction());
        await(() -> !zapr.isSdkAlive());

        zapr.optOut();
        assertEquals("z.service.action.OPT_OUT", nextService().getAction());
        await(() -> !zapr.isOptedIn());

        zapr.optIn();
        await(zapr::isOptedIn);
    }

    @Test
    public void foregroundModeKeepsTheNotificationDetails() throws Exception {
        zapr.enableSdkInForeground(new NotificationDetails("match", "Match", 7, android.R.drawable.ic_dialog_info,
                "com.unity3d.player.UnityPlayerActivity", "Live"));
        await(() -> stored("SHOULD_RUN_IN_FOREGROUND").getBoolean("SHOULD_RUN_IN_FOREGROUND"));
        Bundle details = stored("CHANNEL_ID", "NOTIFICATION_ICON", "NOTIFICATION_ID_FOREGROUND", "NOTIFICATION_TEXT");
        assertEquals("match", details.getString("CHANNEL_ID"));
        assertEquals(android.R.drawable.ic_dialog_info, details.getInt("NOTIFICATION_ICON"));
        assertEquals(7, details.getInt("NOTIFICATION_ID_FOREGROUND"));
        assertEquals("Live", details.getString("NOTIFICATION_TEXT"));

        zapr.disableSdkInForeground();
        await(() -> !stored("SHOULD_RUN_IN_FOREGROUND").getBoolean("SHOULD_RUN_IN_FOREGROUND"));
    }

    @Test
    public void detailsWithoutChannelTurnForegroundModeOff() throws Exception {
        zapr.enableSdkInForeground(new NotificationDetails("match", "Match", 7, android.R.drawable.ic_dialog_info, null, null));
        await(() -> stored("SHOULD_RUN_IN_FOREGROUND").getBoolean("SHOULD_RUN_IN_FOREGROUND"));

        zapr.enableSdkInForeground(new NotificationDetails("", "Match", 7, android.R.drawable.ic_dialog_info, null, null));
        await(() -> !stored("SHOULD_RUN_IN_FOREGROUND").getBoolean("SHOULD_RUN_IN_FOREGROUND"));
    }

    @Test
    public void aDeviceRegisteredByTheOldSdkStartsArielWithoutSync() throws Exception {
        app.getSharedPreferences(Util.PREFS, Context.MODE_PRIVATE).edit().putBoolean("registered", true).commit();

        zapr.start();

        await(() -> stored("old_sdk_update_complete").getBoolean("old_sdk_update_complete"));
        assertTrue(stored("registered").getBoolean("registered"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        Intent ariel = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Ariel.class.getName(), ariel.getComponent().getClassName());
        assertNull(shadowApp.peekNextStartedService());
    }

    @Test
    public void optInRestartsOnlyALiveSdk() throws Exception {
        zapr.optIn();
        zapr.disableSdkInForeground();
        await(() -> stored("SHOULD_RUN_IN_FOREGROUND").containsKey("SHOULD_RUN_IN_FOREGROUND"));
        assertNull(shadowApp.peekNextStartedService());

        ContentValues alive = new ContentValues();
        alive.put("key", "is_sdk_alive");
        alive.put("value", "true");
        alive.put("data_type", "BOOLEAN");
        app.getContentResolver().insert(ConfigContentProvider.getContentUri(app), alive);
        zapr.optIn();
        assertEquals(SyncService.class.getName(), nextService().getComponent().getClassName());
    }
}
