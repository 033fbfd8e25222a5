package com.talvonix.android;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import in.co.cc.nsdk.TalvoNixManager;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppJobServiceTest {
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AgentServer.start("{\"success\":true,\"user\":\"u1\"}");
        TalvoNixManager.getInstance().init(app, "key1", "store", "true");
        AppConfig.getInstance().fcmToken = "token1";
        AppManager2.getInstance().save(AppConfig.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void initSchedulesTheJobThatRegistersTheUserThenUploadsTheLog() throws Exception {
        assertEquals("key1", AppConfig.getInstance().appKey);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(JobHelper.JOB_ID);
        assertEquals(AppJobService.class.getName(), job.getService().getClassName());
        PAgent.onEvent("level_won", Collections.singletonMap("level", "3"));

        assertFalse(Robolectric.setupService(AppJobService.class).onStartJob(null));

        JSONObject register = new JSONObject(AgentServer.next(server).getBody().readUtf8());
        assertEquals("key1", register.getString("appkey"));
        assertEquals("store", register.getString("channel"));
        assertEquals("/token", AgentServer.next(server).getPath());
        RecordedRequest log = AgentServer.next(server);
        assertEquals("/log", log.getPath());
        JSONObject upload = new JSONObject(log.getBody().readUtf8());
        assertEquals("u1", upload.getString("user"));
        assertEquals("3", upload.getJSONArray("events").getJSONObject(0).getJSONObject("args").getString("level"));
    }

    @Test
    public void aRegisteredUserOnlyUploadsTheLog() throws Exception {
        AppConfig.getInstance().userId = "u0";
        AppManager2.getInstance().save(AppConfig.getInstance());
        PAgent.onEvent("level_won", Collections.singletonMap("level", "3"));

        Robolectric.setupService(AppJobService.class).onStartJob(null);

        RecordedRequest log = AgentServer.next(server);
        assertEquals("/log", log.getPath());
        assertEquals("u0", new JSONObject(log.getBody().readUtf8()).getString("user"));
    }

    @Test
    public void withoutNetworkTheJobCallsNoServer() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Robolectric.setupService(AppJobService.class).onStartJob(null);

        assertNull(AgentServer.next(server));
    }
}
