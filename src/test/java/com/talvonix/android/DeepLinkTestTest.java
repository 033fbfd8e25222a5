package com.talvonix.android;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.co.cc.nsdk.TalvoNixManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTestTest {
    private static final String TARGET = "talvonix://open?pkgName=com.selnevan.epiccricket&className="
            + UnityPlayerActivity.class.getName() + "&dataUrl=https%3A%2F%2Fexample.org%2Fmatch%2F7&c=camp7";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TalvoNixManager.getInstance().init(app, "key1", "store", "true");
        new SavePrefs(app).saveApplicationId("com.game.two");
    }

    private Intent opened(Intent intent) {
        return shadowOf(Robolectric.buildActivity(DeepLinkTest.class, intent).setup().get()).getNextStartedActivity();
    }

    @Test
    public void aDeepLinkOpensItsTargetWithTheDataUrlAndLogsTheReengagement() throws Exception {
        Intent started = opened(new Intent(Intent.ACTION_VIEW, Uri.parse(TARGET)));

        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/match/7", started.getDataString());
        JSONObject event = PAgent.events(app).getJSONObject(0);
        assertEquals("_reengagement", event.getString("event"));
        assertEquals("camp7", event.getJSONObject("args").getString("_reengagement"));
        assertTrue(AppConfig.getInstance().deepLinkHandled);
        assertEquals("", new ReadPrefs(app).readApplicationId());
    }

    @Test
    public void withoutALinkTheLauncherOpens() {
        Intent started = opened(new Intent(Intent.ACTION_MAIN));

        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getData());
    }

    @Test
    public void aLinkWithoutTargetOpensTheLauncherAndCountsNothing() throws Exception {
        Intent started = opened(new Intent(Intent.ACTION_VIEW, Uri.parse("talvonix://open?c=camp7")));

        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, PAgent.events(app).length());
    }

    @Test
    public void aLinkThatIsNotAViewIsNoDeepLink() throws Exception {
        Intent started = opened(new Intent(Intent.ACTION_MAIN, Uri.parse(TARGET)));

        assertNull(started.getData());
        assertEquals(0, PAgent.events(app).length());
    }
}
