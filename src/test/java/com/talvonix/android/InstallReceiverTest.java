package com.talvonix.android;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import in.co.cc.nsdk.TalvoNixManager;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    private static final String REFERRER = "utm_source=ads&applicationId=com.game.two&appVersion=match&sdkVersion=7&platformVersion=android";
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AgentServer.start("{\"success\":true,\"user\":\"u1\"}");
        TalvoNixManager.getInstance().init(app, "key1", "store", "true");
        AppConfig.getInstance().fcmToken = "token1";
        AppManager2.getInstance().save(AppConfig.getInstance());
        ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theReferrerIsKeptItsDeepLinkSavedAndTheUserRegistered() throws Exception {
        TalvoNixManager.getInstance().installTracking(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", URLEncoder.encode(REFERRER, "UTF-8")));

        assertEquals(REFERRER, AppConfig.getInstance().referrer);
        ReadPrefs prefs = new ReadPrefs(app);
        assertEquals("com.game.two", prefs.readApplicationId());
        assertEquals("match", prefs.readAppVersion());
        assertEquals("7", prefs.readSdkVersion());
        assertEquals("android", prefs.readPlatformVersion());
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(JobHelper.JOB_ID));
        RecordedRequest register = AgentServer.next(server);
        assertEquals("/register", register.getPath());
        assertEquals(REFERRER, new JSONObject(register.getBody().readUtf8()).getString("referrer"));
        assertEquals("/token", AgentServer.next(server).getPath());
    }

    @Test
    public void aBroadcastWithoutReferrerStillRegistersTheUser() throws Exception {
        TalvoNixManager.getInstance().installTracking(app, new Intent("com.android.vending.INSTALL_REFERRER"));

        assertNull(AppConfig.getInstance().referrer);
        assertEquals("", new ReadPrefs(app).readApplicationId());
        assertNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(JobHelper.JOB_ID));
        assertEquals("/register", AgentServer.next(server).getPath());
        assertEquals("/token", AgentServer.next(server).getPath());
    }
}
