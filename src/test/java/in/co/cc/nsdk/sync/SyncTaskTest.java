package in.co.cc.nsdk.sync;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.db.MySQLiteHelper;
import in.co.cc.nsdk.managers.ApiManager;
import in.co.cc.nsdk.network.CommonRequest;
import in.co.cc.nsdk.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTaskTest {
    private Application app;
    private Gateway gateway;

    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = new Gateway();
        PreferenceUtils.saveTokens(app, "a1", "r1");
    }

    @After
    public void tearDown() throws Exception {
        gateway.server.shutdown();
        Gateway.newProcess();
    }

    /** A request sent with show=true is stored and the sync service is asked to start. */
    private void storeEvent() throws Exception {
        ApiManager.getsInstance(app).event(new JSONObject().put("event", "match_end"), true, 0);
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(0, gateway.server.getRequestCount());
    }

    private ServiceController<SyncService> runSync() throws Exception {
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class).create();
        Gateway.await(() -> shadowOf(service.get()).isStoppedBySelf());
        return service;
    }

    @Test
    public void theSyncServiceResendsAStoredRequestAndDeletesItOnSuccess() throws Exception {
        storeEvent();

        runSync();

        RecordedRequest resent = gateway.take();
        assertEquals("POST /api/v1/events {\"event\":\"match_end\"}", resent.getMethod() + " " + resent.getPath() + " " + resent.getBody().readUtf8());
        assertEquals("Basic a1", resent.getHeader("Authorization"));
        MySQLiteHelper.getInstance(app).whiteListAllRequests();
        assertNull(MySQLiteHelper.getInstance(app).getTopRequest());
    }

    @Test
    public void aFailedResendStaysStoredWithOneMoreRetryAndWaitsForTheNextSync() throws Exception {
        gateway.reply("POST /events", 500, "{}");
        storeEvent();

        runSync();

        assertEquals(1, gateway.server.getRequestCount());
        MySQLiteHelper.getInstance(app).whiteListAllRequests();
        CommonRequest kept = MySQLiteHelper.getInstance(app).getTopRequest();
        assertEquals(1, kept.getRetries());
        assertEquals("{\"event\":\"match_end\"}", kept.getJsonData().toString());
        assertEquals("a1", PreferenceUtils.getAccessToken(app));
    }

    @Test
    public void connectivityStartsTheSync() {
        new NetworkStateChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertTrue(shadowOf(app).getNextStartedService().getComponent().getClassName().equals(SyncService.class.getName()));
    }
}
