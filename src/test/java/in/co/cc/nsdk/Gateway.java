package in.co.cc.nsdk;

import android.os.Looper;

import in.co.cc.nsdk.db.MySQLiteHelper;
import in.co.cc.nsdk.managers.ApiManager;
import in.co.cc.nsdk.managers.AppManager;
import in.co.cc.nsdk.managers.DeviceManager;
import in.co.cc.nsdk.managers.FirebaseManager;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.managers.UserManager;
import in.co.cc.nsdk.network.VolleyHelper;
import in.co.cc.nsdk.sync.SyncTask;
import in.co.cc.nsdk.utils.ManageInstallReceiver;

import in.co.cc.nsdk.network.observers.AppAttributeObserver;
import in.co.cc.nsdk.network.observers.DeleteAppObserver;
import in.co.cc.nsdk.network.observers.GetNotificaitonObserver;
import in.co.cc.nsdk.network.observers.InitApiObserver;
import in.co.cc.nsdk.network.observers.InstallReferrerObserver;
import in.co.cc.nsdk.network.observers.NotificationSubscribeObserver;
import in.co.cc.nsdk.network.observers.NotificationToggleListener;
import in.co.cc.nsdk.network.observers.NotificationUnSubscribeObserver;
import in.co.cc.nsdk.network.observers.PostNotificationObserver;
import in.co.cc.nsdk.network.observers.UpdateAppObserver;
import in.co.cc.nsdk.network.observers.UpdateUserProfileObserver;
import in.co.cc.nsdk.network.observers.UserProfileObserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a local stand-in of the API gateway on 127.0.0.1 that answers by "METHOD path"
 * ({} with 200 when nothing is queued), set as the SDK's base URL; an observer of every API call
 * that records "callback success response"; and newProcess, which drops the SDK's singletons
 * (they keep the first application context they get, while Robolectric builds a new application
 * for each test), so that the next test's application starts them afresh as a new process would.
 */
public class Gateway implements InitApiObserver, UserProfileObserver, UpdateUserProfileObserver,
        AppAttributeObserver, UpdateAppObserver, DeleteAppObserver, GetNotificaitonObserver,
        PostNotificationObserver, NotificationToggleListener, NotificationSubscribeObserver,
        NotificationUnSubscribeObserver, InstallReferrerObserver {
    public final MockWebServer server = new MockWebServer();
    public final List<String> results = new ArrayList<>();
    private final Map<String, ArrayDeque<MockResponse>> replies = new HashMap<>();

    public Gateway() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (replies) {
                    ArrayDeque<MockResponse> queue = replies.get(request.getMethod() + " " + request.getRequestUrl().encodedPath());
                    return queue != null && !queue.isEmpty() ? queue.poll() : new MockResponse().setBody("{}");
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NAZARASDK.URL.changeBaseURL(server.url("/api/v1").toString());
    }

    public static void newProcess() throws Exception {
        Field volley = VolleyHelper.class.getDeclaredField("mVolleyHelperInstance");
        volley.setAccessible(true);
        if (volley.get(null) != null && ((VolleyHelper) volley.get(null)).getVolleyRequestQueue() != null) {
            ((VolleyHelper) volley.get(null)).getVolleyRequestQueue().stop();
        }
        for (Class<?> type : new Class<?>[]{ApiManager.class, AppManager.class, DeviceManager.class, UserManager.class,
                SPManager.class, VolleyHelper.class, MySQLiteHelper.class, SyncTask.class, ManageInstallReceiver.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive() && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        FirebaseManager.firebaseUserId = null;
    }

    public Gateway reply(String methodAndPath, int code, String body) {
        synchronized (replies) {
            replies.computeIfAbsent(methodAndPath.replace(" /", " /api/v1/"), k -> new ArrayDeque<>())
                    .add(new MockResponse().setResponseCode(code).setBody(body));
        }
        return this;
    }

    public RecordedRequest take() throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the gateway", request);
        return request;
    }

    /** Runs the main looper (Volley answers there) until done, for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the n-th recorded result and returns it. */
    public String result(int n) throws InterruptedException {
        await(() -> results.size() >= n);
        return results.get(n - 1);
    }

    private void record(String callback, boolean success, String response) {
        results.add(callback + " " + success + " " + response);
    }

    @Override public void onApiInit(boolean s, String r) { record("init", s, r); }
    @Override public void onUserFetched(boolean s, String r) { record("user", s, r); }
    @Override public void onUserUpdated(boolean s, String r) { record("userUpdated", s, r); }
    @Override public void onAppAttributeFetched(boolean s, String r) { record("app", s, r); }
    @Override public void onAppUpdated(boolean s, String r) { record("appUpdated", s, r); }
    @Override public void onAppDeleted(boolean s, String r) { record("appDeleted", s, r); }
    @Override public void onNotificationFetched(boolean s, String r) { record("notifications", s, r); }
    @Override public void onNotificationPushed(boolean s, String r) { record("notificationPushed", s, r); }
    @Override public void onNotificationToggle(boolean s, boolean enable, String r) { record("push" + (enable ? "On" : "Off"), s, r); }
    @Override public void onTopicSubscribed(boolean s, String r) { record("subscribed", s, r); }
    @Override public void onTopicUnSubscribed(boolean s, String r) { record("unsubscribed", s, r); }
    @Override public void onInstallReferrerSend(boolean s, String r) { record("referrer", s, r); }
}
