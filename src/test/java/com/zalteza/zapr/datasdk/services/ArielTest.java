package com.zalteza.zapr.datasdk.services;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;

import com.zalteza.zapr.datasdk.db.ConfigContentProvider;
import com.zalteza.zapr.datasdk.db.ConfigDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArielTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConfigDbHelper.getInstance(app).DELETE_ALL_RECORDS_FROM_DB();
        store("is_sdk_alive", "true", "BOOLEAN");
        store("SHOULD_RUN_IN_FOREGROUND", "true", "BOOLEAN");
        store("CHANNEL_ID", "match", "STRING");
        store("CHANNEL_NAME", "Match", "STRING");
        store("NOTIFICATION_ICON", String.valueOf(android.R.drawable.ic_dialog_info), "INT");
        store("NOTIFICATION_ID_FOREGROUND", "7", "INT");
        store("NOTIFICATION_TEXT", "Live", "STRING");
    }

    private void store(String key, String value, String type) {
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        row.put("data_type", type);
        app.getContentResolver().insert(ConfigContentProvider.getContentUri(app), row);
    }

    private Ariel started(String action) {
        Intent intent = new Intent(app, Ariel.class).setAction(action);
        Ariel ariel = Robolectric.buildService(Ariel.class, intent).create().get();
        ariel.onStartCommand(intent, 0, 1);
        return ariel;
    }

    @Test
    public void aLiveSdkRunsInTheForegroundWithItsNotification() {
        Ariel ariel = started(null);

        Notification notification = shadowOf(ariel).getLastForegroundNotification();
        assertEquals("match", notification.getChannelId());
        assertEquals(7, shadowOf(ariel).getLastForegroundNotificationId());
        assertFalse(shadowOf(ariel).isStoppedBySelf());
    }

    @Test
    public void killSdkOptOutAndAnOptedOutUserStopIt() {
        assertTrue(shadowOf(started("z.service.action.KILL_SDK")).isStoppedBySelf());
        assertTrue(shadowOf(started("z.service.action.OPT_OUT")).isStoppedBySelf());
        store("is_user_opted_in", "false", "BOOLEAN");
        assertTrue(shadowOf(started(null)).isStoppedBySelf());
    }
}
