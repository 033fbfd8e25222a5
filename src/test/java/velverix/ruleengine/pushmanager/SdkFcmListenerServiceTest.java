package velverix.ruleengine.pushmanager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;


import in.co.cc.nsdk.fcm.FirebaseDelivery;
import okio.Buffer;
import velverix.BackEnd;
import velverix.context.counthandler.NotificationEventReceiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkFcmListenerServiceTest {
    private BackEnd backEnd;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        backEnd = new BackEnd();
        app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void receive(String message) {
        FirebaseDelivery.start(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message));
    }

    /** A push message becomes a notification; its action button opens its URL and reports the click (a tap on the notification: AppICENotifUITest). */
    @Test
    public void pushShowsNotificationAndActionOpensUrl() throws Exception {
        receive(BackEnd.message("c1", "", "{\"nh\":\"Final tonight\",\"nd\":\"Bat first\",\"eurl\":\"https://cricket.example/final?a=1\",\"cdata\":\"team=7\",\"at\":\"Watch\",\"aurl\":\"https://cricket.example/watch\"}"));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Final tonight", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bat first", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(NotificationEventReceiver.ruleIds.contains("c1"));

        shown.actions[0].actionIntent.send();
        BackEnd.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://cricket.example/watch", opened.getDataString());
        assertEquals("team=7", opened.getStringExtra("cdata"));
        assertTrue(notifications.getAllNotifications().isEmpty());
        backEnd.take("events", "\"n\":\"Campaign_Clicked\"", "\"cid\":\"c1\"");
    }

    /** An in-app message starts the campaign screen with its images; a tap without a URL opens the game. */
    @Test
    public void inAppMessageStartsCampaignScreen() throws Exception {
        byte[] image = {1, 2, 3, 4};
        backEnd.answers.put("img", new Buffer().write(image).readUtf8());
        String message = BackEnd.message("c2", "appice_sdk_inappminiview", "{\"nh\":\"Quiz\"}");
        receive(message.substring(0, message.length() - 1) + ",\"cmpimg1\":\"" + backEnd.server.url("/img/1.png") + "\"}");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("velverix.context.ui.UIEeventsHandler", screen.getComponent().getClassName());
        assertEquals("c2", screen.getStringExtra("cmpid"));
        assertArrayEquals(image, screen.getByteArrayExtra("cmpimg1"));
        assertNull(screen.getByteArrayExtra("cmpimg2"));

        new PushDispatcher().dispatch(app, new Intent().putExtra("f", "c").putExtra("r", "").putExtra("x", "lp"));
        assertEquals("com.unity3d.player.UnityPlayerActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Messages of another channel are dropped. */
    @Test
    public void messagesOfAnotherChannelAreDropped() throws Exception {
        receive("{\"channel\":\"APNS\",\"id\":\"c3\",\"d\":\"e30=\"}");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    /** A token refresh, delivered with its action, is sent to the back end through PushConfig. */
    @Test
    public void newTokenIsRegistered() throws Exception {
        FirebaseDelivery.start(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        backEnd.take("token", "\"channel\":\"FCM\"", "\"did\":\"dev-1\"",
                "\"token\":\"" + com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken() + "\"");
    }
}
