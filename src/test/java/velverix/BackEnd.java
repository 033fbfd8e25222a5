package velverix;

import android.content.Context;
import android.os.Looper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sdk.config.model.ApiConfig;
import sdk.data.util.EventTracker;
import velverix.activitysdk.Api;
import velverix.analytics.handler.AnalyticsInitializer;
import velverix.context.counthandler.DataSyncReceiver;

import static org.robolectric.Shadows.shadowOf;

/**
 * The engagement back end for tests: a local server that ApiConfig's base URL points at. It
 * answers a path with the JSON set in answers for its first segment ("{}" otherwise, or the
 * status set in codes). Making one also clears the SDK's statics left by an earlier test.
 */
public class BackEnd extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final List<String> unclaimed = new ArrayList<>();

    public BackEnd() throws Exception {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiConfig.baseUrl = server.url("/").toString();
        Api.deviceIdVal = null;
        AnalyticsInitializer.instance = null;
        for (String flag : new String[]{"getRequestRunning", "putRequestRunning"}) {
            java.lang.reflect.Field field = DataSyncReceiver.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    /** The device as the back end registered it. */
    public static void registered(Context context) {
        EventTracker.putValue("sdkDeviceId", "dev-1", context);
        EventTracker.putValue("sdkDeviceRegistered", true, context);
    }

    /** A campaign message as the back end sends it; view names a campaign screen's layout, "" for a notification. */
    public static String message(String id, String view, String data) {
        return "{\"channel\":\"FCM\",\"id\":\"" + id + "\",\"view\":\"" + view + "\",\"d\":\""
                + android.util.Base64.encodeToString(data.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP) + "\"}";
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String first = request.getPath().substring(1).split("[/?]")[0];
        Integer code = codes.get(first);
        String body = answers.get(first);
        return new MockResponse().setResponseCode(code == null ? 200 : code).setBody(body == null ? "{}" : body);
    }

    /**
     * The body of the next request whose path starts with this and whose body holds every part,
     * waiting up to 5 s while the main looper runs.
     */
    public String take(String path, String... parts) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (request != null) {
                unclaimed.add(request.getPath() + " " + request.getBody().readUtf8());
            }
            for (String seen : unclaimed) {
                boolean match = seen.startsWith("/" + path);
                for (String part : parts) {
                    match &= seen.contains(part);
                }
                if (match) {
                    unclaimed.remove(seen);
                    return seen.substring(seen.indexOf(' ') + 1);
                }
            }
        }
        throw new AssertionError("no request to " + path + " with " + java.util.Arrays.toString(parts));
    }

    /** The events of this name that the SDK queued (their count, the last one's data), or null when none was. */
    public static sdk.data.db.PushRecord event(Context context, String name) {
        List<sdk.data.db.PushRecord> records = sdk.data.db.LocalDatabase.getInstance(context)
                .getRecords(sdk.data.db.LocalDatabase.PushTable.EEventsFrequentTbl, 0, name);
        return records.isEmpty() ? null : records.get(0);
    }

    /** Waits up to 5 s, while the main looper runs, until the condition holds. */
    public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets background work and the main looper run for this long. */
    public static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
