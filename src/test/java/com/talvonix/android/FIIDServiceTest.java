package com.talvonix.android;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.co.cc.nsdk.TalvoNixManager;
import in.co.cc.nsdk.fcm.FirebaseDelivery;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A token refresh, delivered with its action as Firebase delivers it, reaches the agent. */
@RunWith(RobolectricTestRunner.class)
public class FIIDServiceTest {
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AgentServer.start("{\"success\":true,\"user\":\"u1\"}");
        TalvoNixManager.getInstance().init(app, "key1", "store", "true");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aRefreshedTokenIsKeptAndUploadedOnceTheUserIsRegistered() throws Exception {
        FirebaseDelivery.start(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppConfig.getInstance().fcmToken);

        Robolectric.setupService(AppJobService.class).onStartJob(null);

        assertEquals("/register", AgentServer.next(server).getPath());
        RecordedRequest upload = AgentServer.next(server);
        assertEquals("/token", upload.getPath());
        JSONObject body = new JSONObject(upload.getBody().readUtf8());
        assertEquals("u1", body.getString("user"));
        assertEquals(token, body.getString("token"));
        assertEquals("key1", body.getString("appkey"));
    }

    @Test
    public void aTokenRefreshedAfterRegistrationGoesUpWithTheNextLogUpload() throws Exception {
        AppConfig.getInstance().userId = "u0";
        FirebaseDelivery.start(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        assertTrue(AppConfig.getInstance().tokenRefreshed);

        Robolectric.setupService(AppJobService.class).onStartJob(null);

        RecordedRequest upload = AgentServer.next(server);
        assertEquals("/token", upload.getPath());
        assertEquals("u0", new JSONObject(upload.getBody().readUtf8()).getString("user"));
        assertFalse(AppConfig.getInstance().tokenRefreshed);
    }
}
