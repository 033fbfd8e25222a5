package com.velverix.appice.unity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import velverix.BackEnd;
import velverix.activitysdk.Api;
import velverix.activitysdk.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppICEPluginTest {
    private BackEnd backEnd;
    private Application app;
    private AppICEPlugin plugin;

    @Before
    public void setUp() throws Exception {
        backEnd = new BackEnd();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        plugin = AppICEPlugin.instance();
    }

    /** The game starts the SDK: the service registers a new device id; stopContext stops it for good. */
    @Test
    public void startAndStopContext() throws Exception {
        assertFalse(plugin.isVelverixSensing());
        plugin.startContext();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Api.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(Api.class, start).create().startCommand(0, 1);
        backEnd.take("device", "\"did\":\"" + plugin.getDeviceId() + "\"");
        assertEquals(36, plugin.getDeviceId().length());
        backEnd.take("combine?did=" + plugin.getDeviceId());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Api.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertTrue(plugin.isVelverixSensing());

        plugin.stopContext();
        assertEquals(Api.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(Api.getSdkConfigInfo(app));
    }

    /** The game's settings are stored, read back and sent to the back end in the combined put. */
    @Test
    public void settingsAreStoredAndSent() throws Exception {
        BackEnd.registered(app);
        plugin.setCustomVariable("level", 7);
        plugin.setAlias("ace");
        plugin.setChildId("child-9");
        plugin.setReferrer("utm_source=ads");
        plugin.setInstaller("com.android.vending");
        plugin.setInstallReferrer("campaign-1");
        plugin.setSmallIcon("ic_ball");
        User user = new User();
        user.setName("Sam");
        user.setAge(31);
        plugin.setUser(user);
        plugin.setSessionTimeout(45);

        assertEquals(7, plugin.getCustomVariable("level"));
        assertEquals("ace", plugin.getAlias());
        assertEquals("child-9", plugin.getChildId());
        assertEquals("utm_source=ads", plugin.getReferrer());
        assertEquals("com.android.vending", plugin.getInstaller());
        assertEquals("campaign-1", plugin.getInstallReferrer());
        assertEquals("Sam", plugin.getUser().getName());
        assertEquals(31, plugin.getUser().getAge());
        assertEquals(45, plugin.getSessionTimeout());
        assertEquals("ic_ball", plugin.getCurrentContext().getVariablesData().get("notificationSmallIcon"));
        assertEquals("cricket-android", plugin.getAppKey());
        assertEquals("cricket-sdk", plugin.getApiKey());
        assertEquals("com.selnevan.epiccricket", plugin.getAppId());
        assertEquals("dev-1", plugin.getDeviceId());

        backEnd.take("combine", "\"n\":\"Sam\"", "\"_alias\":\"ace\"", "\"level\":7", "\"_childId\":\"child-9\"");

        plugin.removeCustomVariable("level");
        assertNull(plugin.getCustomVariable("level"));
    }

    /** A new device id from the game is registered in place of the old one; the same id in other case is not. */
    @Test
    public void deviceIdChangeRegistersAgain() throws Exception {
        BackEnd.registered(app);
        plugin.setDeviceId("Player-1");
        backEnd.take("device", "\"did\":\"Player-1\"", "\"old\":\"dev-1\"");
        assertEquals("Player-1", plugin.getDeviceId());
        assertEquals("self", plugin.getInstaller());
        backEnd.take("token");
        plugin.setDeviceId("PLAYER-1");
        assertEquals("Player-1", plugin.getDeviceId());
    }

    /** Events, deep links and Unity's exceptions. */
    @Test
    public void eventsDeepLinksAndExceptions() throws Exception {
        BackEnd.registered(app);
        HashMap<String, String> data = new HashMap<>();
        data.put("runs", "120");
        plugin.tagEvent("Match_Won", data);
        backEnd.take("events", "\"n\":\"Match_Won\"", "\"runs\":\"120\"");

        plugin.tagEvent("Match_Lost");
        backEnd.take("events", "\"n\":\"Match_Lost\",\"t\"");

        HashMap<String, Object> link = plugin.gatherDeepLinkData(new Intent(Intent.ACTION_VIEW, Uri.parse("cricket://open/match?id=42&mode=t20")));
        assertEquals("42", link.get("id"));
        assertEquals("t20", link.get("mode"));

        plugin.saveUnityException("NullReferenceException", "at Bowler.Update()");
        plugin.tagEvent("Match_Tied");
        backEnd.take("events", "App_Crash", "at Bowler.Update()");
    }
}
