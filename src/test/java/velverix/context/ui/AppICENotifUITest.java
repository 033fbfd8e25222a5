package velverix.context.ui;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velverix.BackEnd;
import in.co.cc.nsdk.fcm.FirebaseDelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppICENotifUITest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        new BackEnd();
        app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
    }

    /** A tap on a campaign's notification: the trampoline reports it received, viewed and clicked, opens its URL and closes. */
    @Test
    public void notificationTapReportsAndOpensUrl() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message",
                BackEnd.message("c1", "", "{\"nh\":\"Final tonight\",\"eurl\":\"https://cricket.example/final?a=1\",\"cdata\":\"team=7\"}"));
        FirebaseDelivery.start(event);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        AppICENotifUI trampoline = Robolectric.buildActivity(AppICENotifUI.class, shadowOf(app).getNextStartedActivity()).create().get();
        assertTrue(trampoline.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://cricket.example/final?a=1", opened.getDataString());
        assertEquals("team=7", opened.getStringExtra("cdata"));
        for (String name : new String[]{"Campaign_Received", "Campaign_Viewed", "Campaign_Clicked"}) {
            BackEnd.until(() -> BackEnd.event(app, name) != null);
            assertTrue(name, BackEnd.event(app, name).getJson().contains("\"cid\":\"c1\""));
        }
    }

    /** Each report needs its flag and a campaign id; without a URL the game opens. */
    @Test
    public void flagsAndCampaignIdChooseTheReports() throws Exception {
        Robolectric.buildActivity(AppICENotifUI.class, new Intent().putExtra("camp_id", "c2").putExtra("view", true).putExtra("et", "lp")).create();
        assertEquals("com.unity3d.player.UnityPlayerActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(AppICENotifUI.class, new Intent().putExtra("eurl", "https://cricket.example").putExtra("rec", true)).create();
        assertEquals("https://cricket.example", shadowOf(app).getNextStartedActivity().getDataString());
        BackEnd.until(() -> BackEnd.event(app, "Campaign_Viewed") != null && BackEnd.event(app, "Campaign_Clicked") != null);
        BackEnd.idle(200);
        assertEquals(null, BackEnd.event(app, "Campaign_Received"));
        assertEquals(1, BackEnd.event(app, "Campaign_Clicked").getCount());
    }
}
