package in.co.cc.nsdk.sync;

import android.content.Context;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.managers.ApiManager;
import in.co.cc.nsdk.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshAccessTokenTaskTest {
    private Context context;
    private Gateway gateway;

    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        gateway = new Gateway();
        PreferenceUtils.saveTokens(context, "a1", "r1");
    }

    @After
    public void tearDown() throws Exception {
        gateway.server.shutdown();
        Gateway.newProcess();
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestResentWithTheNewOne() throws Exception {
        // Volley itself sends a request once more on 401 before it reports the failure.
        gateway.reply("GET /user/profile", 401, "{}").reply("GET /user/profile", 401, "{}")
                .reply("POST /auth/refresh", 200, "{\"token\":{\"access_token\":\"a2\",\"refresh_token\":\"r2\"}}")
                .reply("GET /user/profile", 200, "{\"user\":{\"firstName\":\"Ravi\"}}");

        ApiManager.getsInstance(context).getUserProfile(gateway, false, 0);

        assertEquals("user true {\"user\":{\"firstName\":\"Ravi\"}}", gateway.result(1));
        assertEquals("Basic a1", gateway.take().getHeader("Authorization"));
        assertEquals("Basic a1", gateway.take().getHeader("Authorization"));
        RecordedRequest refresh = gateway.take();
        assertEquals("/api/v1/auth/refresh", refresh.getPath());
        assertEquals("r1", new JSONObject(refresh.getBody().readUtf8()).getString("refresh_token"));
        assertEquals("Basic a2", gateway.take().getHeader("Authorization"));
        assertEquals("a2", PreferenceUtils.getAccessToken(context));
        assertEquals("r2", PreferenceUtils.getRefreshToken(context));
    }

    @Test
    public void aFailedRefreshIsReportedToTheCaller() throws Exception {
        gateway.reply("GET /user/profile", 401, "{}").reply("GET /user/profile", 401, "{}")
                .reply("POST /auth/refresh", 500, "{\"code\":500}");

        ApiManager.getsInstance(context).getUserProfile(gateway, false, 0);

        assertEquals("user false {\"code\":500}", gateway.result(1));
        assertEquals(3, gateway.server.getRequestCount());
        assertEquals("a1", PreferenceUtils.getAccessToken(context));
    }
}
