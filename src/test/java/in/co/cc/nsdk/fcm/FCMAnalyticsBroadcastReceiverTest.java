package in.co.cc.nsdk.fcm;

import static in.co.cc.nsdk.fcm.FcmManagerTest.deliver;
import static in.co.cc.nsdk.fcm.FcmManagerTest.notifications;
import static in.co.cc.nsdk.fcm.FcmManagerTest.waitForNotification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.payload.NotificationPayload;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The taps on a shown push: open, dismiss and the carousel's buttons, as the notification's
 * pending intents send them.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMAnalyticsBroadcastReceiverTest {
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(FcmManagerTest.png())));
        }
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void carouselButtonsMoveAndWrapAndAnImageTapOpensTheGame() throws Exception {
        deliver(app, FcmManagerTest.carousel(server));
        Notification n = waitForNotification(app);
        int id = id(n.contentIntent);

        send(n.actions[1].actionIntent);
        assertEquals("B", caption(id));
        send(notification(id).actions[1].actionIntent);
        assertEquals("A", caption(id));
        send(notification(id).actions[0].actionIntent);
        assertEquals("B", caption(id));

        send(notification(id).contentIntent);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(notification(id));
        assertNull(NAZARASDK.FirebaseNSDK.getComplexPreference().getObject(id + "", NotificationPayload.class));
        assertFalse(new java.io.File(app.getDir(id + "_noti", Context.MODE_PRIVATE), id + "_0").exists());
    }

    @Test
    public void openingATextPushLogsItAndOpensTheGameAndDismissingLogsIt() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        deliver(app, "messageId", "t1", "displayWhen", "NOW", "advanced", "false", "type", "PUSH", "decoration", FcmManagerTest.TEXT_DECORATION);
        Notification n = waitForNotification(app);

        send(n.contentIntent);
        assertEquals("nz_notification_open", analytics.eventNames.get(analytics.eventNames.size() - 1));
        assertEquals("t1", analytics.eventParams.get(analytics.eventParams.size() - 1).getString("nz_msg_id"));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        send(n.deleteIntent);
        assertEquals("nz_notification_discard", analytics.eventNames.get(analytics.eventNames.size() - 1));
    }

    @Test
    public void animatedBannerMovesOnByItselfUntilDismissed() throws Exception {
        String[] push = FcmManagerTest.carousel(server);
        push[push.length - 1] = push[push.length - 1].replace("\"layout\":\"carousel\"", "\"layout\":\"animated_banner\",\"refreshInterval\":\"2\"");
        deliver(app, push);
        Notification n = waitForNotification(app);
        int id = id(n.contentIntent);
        assertFalse(FcmManagerTest.titles(n).contains("next"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("B", caption(id));
        send(notification(id).deleteIntent);
        assertNull(notification(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(notification(id));
    }

    @Test
    public void anExternalButtonOpensItsLink() throws Exception {
        deliver(app, FcmManagerTest.carousel(server));
        Notification n = waitForNotification(app);

        send(n.actions[2].actionIntent);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/buy", view.getDataString());
        assertTrue(shadowOf(notifications(app)).getAllNotifications().isEmpty());
    }

    private static int id(PendingIntent intent) {
        return shadowOf(intent).getSavedIntent().getBundleExtra("INTENT_IDENTIFIER").getInt("notificationId");
    }

    private static void send(PendingIntent intent) throws PendingIntent.CanceledException {
        intent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(int id) {
        return shadowOf(notifications(app)).getNotification(id);
    }

    private String caption(int id) {
        return String.valueOf(notification(id).extras.getCharSequence(Notification.EXTRA_TITLE_BIG));
    }
}
