package com.zalteza.zapr.datasdk.services;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalteza.zapr.datasdk.db.ConfigContentProvider;
import com.zalteza.zapr.datasdk.db.ConfigDbHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigDbHelper.getInstance(app).DELETE_ALL_RECORDS_FROM_DB();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SyncService.registrationUrl = server.url("/register").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The service the next alarm starts. */
    private Intent alarmed() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
    }

    private boolean registered() {
        return ConfigContentProvider.getRecordsFromConfigContentProvider(app, app.getContentResolver(),
                new String[]{"registered"}).getBoolean("registered");
    }

    @Test
    public void aRegisteredDeviceIsStoredAndArielStarts() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));

        Robolectric.buildIntentService(SyncService.class).create().get().onHandleIntent(SyncService.syncIntent(app, 0));

        assertEquals(app.getPackageName(), new JSONObject(server.takeRequest().getBody().readUtf8()).getString("package"));
        assertTrue(registered());
        assertEquals(Ariel.class.getName(), alarmed().getComponent().getClassName());
    }

    @Test
    public void aFailedRegistrationSetsTheNextRetry() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));

        Robolectric.buildIntentService(SyncService.class).create().get().onHandleIntent(SyncService.syncIntent(app, 2));

        assertFalse(registered());
        Intent retry = alarmed();
        assertEquals(SyncService.class.getName(), retry.getComponent().getClassName());
        assertEquals(3, retry.getIntExtra("retry_count", 0));
    }
}
