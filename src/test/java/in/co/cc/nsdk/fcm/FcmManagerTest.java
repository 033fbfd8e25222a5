package in.co.cc.nsdk.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Pushes as Firebase delivers them: a data message with the messaging action, a
 * scheduled one through its alarm and SchedulePushService. Images come from a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmManagerTest {
    static final String TEXT_DECORATION = "{\"title\":\"Hello\",\"subtitle\":\"World\",\"smallIcon\":{\"type\":\"default\",\"value\":\"\"},"
            + "\"largeIcon\":{\"type\":\"default\",\"value\":\"\"},\"bigIcon\":{\"type\":\"default\",\"value\":\"\"},\"sound\":{\"type\":\"default\",\"value\":\"\"}}";
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        final Buffer png = new Buffer().write(png());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().endsWith(".png") ? new MockResponse().setBody(png.clone()) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        TimeZone.setDefault(zone);
    }

    @Test
    public void dataMessageShowsTextPushAndLogsReceive() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        int events = analytics.eventNames.size();
        deliver(app, "messageId", "m1", "displayWhen", "NOW", "advanced", "false", "type", "PUSH", "decoration", TEXT_DECORATION);

        Notification n = waitForNotification(app);
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("nz_notification_receive", "nz_notification_impression"), analytics.eventNames.subList(events, events + 2));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FCMAnalyticsBroadcastReceiver.ACTION_PUSH_OPEN, open.getAction());
        assertEquals("text", open.getBundleExtra("INTENT_IDENTIFIER").getString("push_type"));
        assertEquals(FCMAnalyticsBroadcastReceiver.ACTION_PUSH_DELETE, shadowOf(n.deleteIntent).getSavedIntent().getAction());
    }

    @Test
    public void carouselPushFetchesItsImagesInSequenceOrder() throws Exception {
        deliver(app, carousel(server));

        Notification n = waitForNotification(app);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        // the image with sequence 1 comes first, with its caption and both of its buttons
        assertEquals("A", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE_BIG)));
        assertEquals(Arrays.asList("prev", "next", "Buy", "Later"), titles(n));
        int id = shadowOf(n.contentIntent).getSavedIntent().getBundleExtra("INTENT_IDENTIFIER").getInt("notificationId");
        File folder = app.getDir(id + "_noti", Context.MODE_PRIVATE);
        assertTrue(new File(folder, id + "_0").length() > 0 && new File(folder, id + "_1").length() > 0);
        assertEquals(Arrays.asList("/1.png", "/2.png"), Arrays.asList(server.takeRequest().getPath(), server.takeRequest().getPath()));
    }

    @Test
    public void scheduledPushesAreShownByTheirAlarms() throws Exception {
        localTimeNearNoon();
        String[] later = {"displayWhen", "LATER", "displayTime", "01:30", "displayMeridian", "PM"};
        String silent = TEXT_DECORATION.replace("\"sound\":{\"type\":\"default\"", "\"sound\":{\"type\":\"none\"");
        deliver(app, concat(new String[]{"messageId", "m3", "advanced", "false", "type", "PUSH", "decoration", silent}, later));
        deliver(app, concat(carousel(server), later));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(app, AlarmManagerBroadcastReceiver.class);
        assertEquals(2, alarms.size());
        long minutes = (alarms.get(0).getTriggerAtMs() - System.currentTimeMillis()) / 60000;
        assertTrue(minutes >= 88 && minutes <= 90);
        assertEquals(0, shadowOf(notifications(app)).size());

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(SchedulePushService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(SchedulePushService.class, started).create().startCommand(0, 1);
        }
        final NotificationManager manager = notifications(app);
        waitUntil(() -> shadowOf(manager).size() == 2);
        Notification text = shadowOf(manager).getAllNotifications().get(0), carousel = shadowOf(manager).getAllNotifications().get(1);
        if (carousel.actions == null) {
            Notification swap = text;
            text = carousel;
            carousel = swap;
        }
        assertEquals("Hello", text.extras.getString(Notification.EXTRA_TITLE));
        assertNull(manager.getNotificationChannel(text.getChannelId()).getSound());
        assertEquals("A", String.valueOf(carousel.extras.getCharSequence(Notification.EXTRA_TITLE_BIG)));
        assertEquals(Arrays.asList("prev", "next", "Buy", "Later"), titles(carousel));
    }

    @Test
    public void customSoundIsDownloadedThenThePushSoundsIt() throws Exception {
        deliver(app, "messageId", "m7", "displayWhen", "NOW", "advanced", "false", "type", "PUSH",
                "decoration", TEXT_DECORATION.replace("\"sound\":{\"type\":\"default\",\"value\":\"\"}", "\"sound\":{\"type\":\"custom\",\"value\":\"" + server.url("/Alert.mp3") + "\"}"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final ShadowDownloadManager shadow = shadowOf(downloads);
        waitUntil(() -> shadow.getRequestCount() == 1);
        Thread.sleep(200);
        assertEquals(0, shadowOf(notifications(app)).size());

        Cursor cursor = downloads.query(new DownloadManager.Query());
        cursor.moveToFirst();
        shadowOf(shadow.getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitForNotification(app);
        Thread.sleep(200);
        assertEquals(1, shadowOf(notifications(app)).size());
        // the sound it was built with, which on Android 8 and later its channel must hold
        File sound = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "alert.mp3");
        assertEquals(Uri.fromFile(sound), FcmManager.getInstance().defaultSoundUri);
        Notification n = shadowOf(notifications(app)).getAllNotifications().get(0);
        assertEquals(Uri.fromFile(sound), notifications(app).getNotificationChannel(n.getChannelId()).getSound());
    }

    @Test
    public void failedCustomSoundDownloadStillShowsThePushWithTheDefaultTone() throws Exception {
        deliver(app, "messageId", "m8", "displayWhen", "NOW", "advanced", "false", "type", "PUSH",
                "decoration", TEXT_DECORATION.replace("\"sound\":{\"type\":\"default\",\"value\":\"\"}", "\"sound\":{\"type\":\"custom\",\"value\":\"" + server.url("/Gone.mp3") + "\"}"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final ShadowDownloadManager shadow = shadowOf(downloads);
        waitUntil(() -> shadow.getRequestCount() == 1);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        cursor.moveToFirst();
        shadowOf(shadow.getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)))).setStatus(DownloadManager.STATUS_FAILED);

        waitForNotification(app);
        assertEquals(1, shadowOf(notifications(app)).size());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), FcmManager.getInstance().defaultSoundUri);
    }

    @Test
    public void pushesMissingARequiredKeyOrWhosTimeHasPassedAreDropped() throws Exception {
        localTimeNearNoon();
        deliver(app, "messageId", "m4", "displayWhen", "NOW", "type", "PUSH", "decoration", TEXT_DECORATION);
        deliver(app, "messageId", "m5", "displayWhen", "LATER", "advanced", "false", "type", "PUSH",
                "displayTime", "11:00", "displayMeridian", "AM", "decoration", TEXT_DECORATION);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications(app)).size());
        assertEquals(0, alarms(app, AlarmManagerBroadcastReceiver.class).size());
    }

    @Test
    public void pushOfAnotherDisplayTypeIsStillShown() throws Exception {
        deliver(app, "messageId", "m6", "displayWhen", "NOW", "advanced", "true", "type", "PUSH",
                "decoration", "{\"title\":\"Plain\",\"subtitle\":\"x\"}",
                "advancedAttributes", "{\"notificationType\":\"rating\",\"showcase\":[]}");
        assertEquals("Plain", waitForNotification(app).extras.getString(Notification.EXTRA_TITLE));
    }

    private static String[] concat(String[] a, String[] b) {
        return Stream.concat(Arrays.stream(a), Arrays.stream(b)).toArray(String[]::new);
    }

    static String[] carousel(MockWebServer server) {
        String button = "{\"bTextColour\":\"#ffffff\",\"bText\":\"%s\",\"bgColour\":\"#000000\",\"deepLink\":{\"type\":\"external\",\"value\":\"https://shop.example/%s\"}}";
        return new String[]{"messageId", "m2", "displayWhen", "NOW", "advanced", "true", "type", "PUSH",
                "decoration", "{\"title\":\"Pick\",\"subtitle\":\"Two bats\"}",
                "advancedAttributes", "{\"layout\":\"carousel\",\"notificationType\":\"animation\",\"showcase\":["
                + "{\"image\":\"" + server.url("/2.png") + "\",\"sequence\":\"2\",\"caption\":\"B\"},"
                + "{\"image\":\"" + server.url("/1.png") + "\",\"sequence\":\"1\",\"caption\":\"A\",\"deepLink\":{\"type\":\"native\",\"value\":\"\"},"
                + "\"buttons\":[" + String.format(button, "Buy", "buy") + "," + String.format(button, "Later", "later") + "]}]}"};
    }

    /** Delivers the data message with the messaging action, as Firebase does. */
    static void deliver(Application app, String... pairs) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        FirebaseDelivery.start(intent);
    }

    /** The scheduled alarms that go to the receiver. */
    static List<ShadowAlarmManager.ScheduledAlarm> alarms(Application app, Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    static NotificationManager notifications(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Notification waitForNotification(Application app) throws InterruptedException {
        final NotificationManager manager = notifications(app);
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /** Lets background work post to the main looper, and runs it. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static List<String> titles(Notification n) {
        String[] titles = new String[n.actions.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(n.actions[i].title);
        }
        return Arrays.asList(titles);
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A zone in which it is now about noon, so that the pushes' times of day fall in the same day. */
    private static void localTimeNearNoon() {
        int offset = 720 - (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
