package in.co.cc.nsdk.managers;

import android.content.Context;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.analytics.FirebaseAnalyticsManager;
import in.co.cc.nsdk.constants.NetworkConstants;
import in.co.cc.nsdk.network.NetworkHelper;
import in.co.cc.nsdk.utils.ManageInstallReceiver;
import in.co.cc.nsdk.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private static final String LOGIN_REPLY = "{\"token\":{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"custom_token\":\"c1\"},"
            + "\"operator_config\":{\"code\":\"11\",\"country\":\"IN\",\"operator\":\"op\",\"shortCode\":\"22\",\"keyword\":\"K\",\"subkeywords\":[\"a\",\"b\"]},"
            + "\"sdk_app_config\":{\"analytics\":[{\"name\":\"FIREBASE\",\"enable\":true,\"key\":\"cricket\",\"nsdk_events\":true,\"game_events\":false}]}}";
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
    }

    @After
    public void tearDown() throws Exception {
        gateway.server.shutdown();
        Gateway.newProcess();
    }

    @Test
    public void loginStoresSessionAndConfigThenOptsInToPushAndSendsTheReferrer() throws Exception {
        NAZARASDK.FirebaseNSDK.setFCMTokenId("fcm-token");
        NetworkConstants.INSTALL_REFERRER_BASE_URL = gateway.server.url("/referrer?").toString();
        ManageInstallReceiver.saveCSIReferrer(context, "utm_source=google&utm_campaign=summer sale");
        gateway.reply("POST /auth/login", 200, LOGIN_REPLY);

        NAZARASDK.Api.apiInit(gateway);

        assertTrue(gateway.result(1).startsWith("init true"));
        RecordedRequest login = gateway.take();
        assertEquals("/api/v1/auth/login", login.getPath());
        assertEquals("cricket-app-secret", login.getHeader("x-nordedex-app-secret-key"));
        assertEquals("1.00", new JSONObject(login.getBody().readUtf8()).getString("app_version"));
        assertEquals("a1", PreferenceUtils.getAccessToken(context));
        assertEquals("r1", PreferenceUtils.getRefreshToken(context));
        assertEquals("11|IN|op|22|K a b", SPManager.getInstance(context).getMCCMNC());
        assertFalse(FirebaseAnalyticsManager.getInstance().game_events);

        Gateway.await(() -> "INSTALL_SEND".equals(ManageInstallReceiver.getInstance().getInstallTracking(context, "install_analytics")));
        RecordedRequest push = gateway.take();
        assertEquals("POST /api/v1/notifications/push", push.getMethod() + " " + push.getPath());
        assertEquals("Basic a1", push.getHeader("Authorization"));
        String form = push.getBody().readUtf8();
        assertTrue(form, form.contains("os=android") && form.contains("device_id=fcm-token"));
        assertTrue(SPManager.getInstance(context).getEnabledNotification());
        RecordedRequest referrer = gateway.take();
        assertTrue(referrer.getPath(), referrer.getPath().startsWith("/referrer?app_name=Cricket&android_id="));
        assertTrue(referrer.getPath(), referrer.getPath().contains("&utm_source=google&utm_medium=null&"));
        assertTrue(referrer.getPath(), referrer.getPath().contains("&utm_campaign=summer%20sale&app_version=3.59"));
    }

    @Test
    public void anUnknownUserIsRegisteredThenLoggedIn() throws Exception {
        gateway.reply("POST /auth/login", 404, "{\"code\":404}").reply("POST /auth/login", 200, LOGIN_REPLY);

        NAZARASDK.Api.apiInit(gateway);

        assertTrue(gateway.result(1).startsWith("init true"));
        assertEquals("/api/v1/auth/login", gateway.take().getPath());
        RecordedRequest create = gateway.take();
        assertEquals("/api/v1/auth/create", create.getPath());
        JSONObject body = new JSONObject(create.getBody().readUtf8());
        assertEquals(context.getPackageName(), body.getString("app_id"));
        assertEquals("android", body.getJSONObject("device").getString("platform"));
        assertEquals("/api/v1/auth/login", gateway.take().getPath());
        assertEquals("a1", PreferenceUtils.getAccessToken(context));
    }

    @Test
    public void otherLoginErrorsFailWithoutRegistering() throws Exception {
        gateway.reply("POST /auth/login", 500, "{\"code\":500}");

        NAZARASDK.Api.apiInit(gateway);

        assertEquals("init false {\"code\":500}", gateway.result(1));
        Thread.sleep(200);
        assertEquals(1, gateway.server.getRequestCount());
    }

    @Test
    public void restCallsCarryTheSessionToTheirPaths() throws Exception {
        PreferenceUtils.saveTokens(context, "a1", "r1");
        gateway.reply("GET /user/profile", 200, "{\"user\":{\"firstName\":\"Ravi\"}}")
                .reply("GET /app/attributes", 200, "{\"app\":{\"name\":\"Cricket\",\"version\":\"1.00\"}}")
                .reply("GET /notifications", 200, "{\"notifications\":{\"count\":1,\"msgs\":[{\"msg\":\"hi\"}]}}");
        ApiManager api = ApiManager.getsInstance(context);

        api.getUserProfile(gateway, false, 0);
        assertEquals("user true {\"user\":{\"firstName\":\"Ravi\"}}", gateway.result(1));
        assertEquals("Ravi", UserManager.getsInstance(context).getFirstName());
        api.updateUserProfile(gateway, false, 0, false);
        assertTrue(gateway.result(2).startsWith("userUpdated true"));
        api.getAppAttributes(gateway, false, 0);
        assertTrue(gateway.result(3).startsWith("app true"));
        assertEquals("Cricket", AppManager.getsInstance(context).getAppName());
        api.updateAppAttributes(gateway, false, 0);
        assertTrue(gateway.result(4).startsWith("appUpdated true"));
        api.deleteAppAttributes(gateway, false, 0);
        assertTrue(gateway.result(5).startsWith("appDeleted true"));
        api.getNotifications(5, gateway, false, 0);
        assertTrue(gateway.result(6).startsWith("notifications true"));
        api.pushNotifications(new JSONObject().put("msg", "hi"), gateway, false, 0);
        assertTrue(gateway.result(7).startsWith("notificationPushed true"));
        api.disablePush(gateway, false, 0);
        assertTrue(gateway.result(8).startsWith("pushOff true"));
        NetworkHelper.subscribeToTopic(context, "cricket", api, gateway, false, 0);
        assertTrue(gateway.result(9).startsWith("subscribed true"));
        NetworkHelper.unSubscribeToTopic(context, "cricket", api, gateway, false, 0);
        assertTrue(gateway.result(10).startsWith("unsubscribed true"));
        api.event(new JSONObject().put("event", "match_end"), false, 0);
        Gateway.await(() -> gateway.server.getRequestCount() == 11);

        String[] expected = {"GET /user/profile", "PUT /user/profile {\"firstName\":\"Ravi\"}", "GET /app/attributes",
                "PUT /app/attributes {\"version\":\"1.00\",\"name\":\"Cricket\"}", "DELETE /app/attributes", "GET /notifications?limit=5",
                "POST /notifications {\"msg\":\"hi\"}", "DELETE /notifications/push?os=android", "POST /notifications/topics/cricket",
                "DELETE /notifications/topics/cricket", "POST /events {\"event\":\"match_end\"}"};
        for (String call : expected) {
            RecordedRequest request = gateway.take();
            String body = request.getBody().readUtf8();
            assertEquals(call, request.getMethod() + " " + request.getPath().substring(7) + (body.isEmpty() ? "" : " " + body));
            assertEquals("Basic a1", request.getHeader("Authorization"));
            assertEquals("cricket-app-secret", request.getHeader("x-nordedex-app-secret-key"));
        }
    }

    @Test
    public void callsWithoutASessionReportParamErrorAndSendNothing() throws Exception {
        PreferenceUtils.saveTokens(context, null, null);
        ApiManager api = ApiManager.getsInstance(context);

        api.getUserProfile(gateway, false, 0);
        api.getAppAttributes(gateway, false, 0);
        api.enablePush(gateway, false, 0);

        assertEquals("[user false PARAM_ERROR, app false PARAM_ERROR, pushOn false PARAM_ERROR]", gateway.results.toString());
        assertEquals(0, gateway.server.getRequestCount());
    }

    @Test
    public void theStoredAppRecordIsRestoredAfterARestart() {
        PreferenceUtils.updateApp(context, "{\"name\":\"Cricket\",\"version\":\"2.00\"}");

        AppManager restarted = new AppManager(context);

        assertEquals("Cricket", restarted.getAppName());
        assertEquals("2.00", restarted.getValidApp().version);
    }
}
