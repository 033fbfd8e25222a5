package com.talvonix.android;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import in.co.cc.nsdk.TalvoNixManager;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JobHelperTest {
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TalvoNixManager.getInstance().init(app, "key1", "store", "true");
        PAgent.onEvent("level_won", Collections.singletonMap("level", "3"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aRefusedRegistrationLeavesTheUserUnsetAndARefusedUploadKeepsTheEvents() throws Exception {
        server = AgentServer.start("{\"success\":false}");
        JobHelper.create(app, 0).dispatch(JobHelper.ACTION_REGISTER_USER);
        JobHelper.create(app, 0).dispatch(JobHelper.ACTION_UPLOAD_LOG);
        JobHelper.create(app, 0).dispatch(JobHelper.ACTION_UPLOAD_LOG);

        assertEquals("/register", AgentServer.next(server).getPath());
        assertEquals("/log", AgentServer.next(server).getPath());
        assertEquals("/log", AgentServer.next(server).getPath());
        assertNull(AppConfig.getInstance().userId);
    }

    @Test
    public void anUploadedEventIsNotSentAgain() throws Exception {
        server = AgentServer.start("{\"success\":true}");
        JobHelper.create(app, 0).dispatch(JobHelper.ACTION_UPLOAD_LOG);
        JobHelper.create(app, 0).dispatch(JobHelper.ACTION_UPLOAD_LOG);

        assertEquals("/log", AgentServer.next(server).getPath());
        assertNull(AgentServer.next(server));
    }
}
