package velverix.activitysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sdk.config.model.InboxFilter;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import velverix.BackEnd;
import velverix.context.ui.appInbox.AppICEInboxMessage;
import velverix.ruleengine.pushmanager.ResourceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContextSdkTest {
    private BackEnd backEnd;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backEnd = new BackEnd();
        app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
    }

    /** The inbox: synchronized from the back end, read by filter and id, updated by events. */
    @Test
    public void inboxSynchronizesAndUpdates() throws Exception {
        backEnd.answers.put("combine", "{\"inbox\":["
                + "{\"id\":\"m1\",\"title\":\"Welcome\",\"body\":\"Play now\",\"status\":\"UNREAD\",\"cdata\":{\"coins\":5}},"
                + "{\"id\":\"m2\",\"title\":\"Old\",\"status\":\"READ\",\"exp\":1000},"
                + "{\"id\":\"m3\",\"title\":\"Seen\",\"status\":\"READ\"}]}");
        final Boolean[] result = {null};
        ContextSdk.synchronizeInbox(new InboxCallback() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }
        }, InboxFilter.ALL.getCode(), app);
        BackEnd.until(() -> result[0] != null);
        assertTrue(result[0]);

        List<AppICEInboxMessage> all = ContextSdk.getInboxMessage(InboxFilter.ALL.getCode(), app);
        assertEquals(2, all.size());
        assertEquals(1, ContextSdk.getMessageCount(InboxFilter.UNREAD.getCode(), app));
        assertEquals(1, ContextSdk.getMessageCount(InboxFilter.READ.getCode(), app));
        AppICEInboxMessage welcome = ContextSdk.getInboxMessageForId("m1", app);
        assertEquals("Play now", welcome.getMessageBody());
        assertEquals("5", welcome.getCustomData().get("coins"));
        assertEquals(null, ContextSdk.getInboxMessageForId("m2", app).getMessageId());

        assertTrue(ContextSdk.updateInboxMessage("m1", InboxFilter.READ.getCode(), app));
        backEnd.take("events", "\"n\":\"Inbox_Read\"", "\"mid\":\"m1\"", "\"did\":\"dev-1\"");
        assertFalse(ContextSdk.updateInboxMessage("m1", InboxFilter.ALL.getCode(), app));
    }

    /** A failed synchronization tells the callback. */
    @Test
    public void inboxSynchronizationFailureIsReported() throws Exception {
        backEnd.codes.put("combine", 500);
        final Boolean[] result = {null};
        ContextSdk.synchronizeInbox(new InboxCallback() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }
        }, InboxFilter.ALL.getCode(), app);
        BackEnd.until(() -> result[0] != null);
        assertFalse(result[0]);
    }

    /** forceCampaign shows a stored campaign's screen whatever its rule says, and counts the show. */
    @Test
    public void forceCampaignStartsTheCampaignScreen() throws Exception {
        String msg = BackEnd.message("c7", "appice_sdk_inappfullview", "{\"nh\":\"Cup final\"}");
        LocalDatabase.getInstance(app).putRecord(PushTable.EAppPushCmpTbl, "c7", "{\"id\":\"c7\",\"max\":0,\"msg\":" + msg + "}");
        ContextSdk.forceCampaign(app, "c7");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("velverix.context.ui.UIEeventsHandler", screen.getComponent().getClassName());
        assertEquals("c7", screen.getStringExtra("cmpid"));
        assertEquals(ResourceUtils.getResourceId(app, "layout", "appice_sdk_inappfullview"), screen.getIntExtra("resid", 0));
        assertEquals("Cup final", new JSONObject(core.common.util.DebugLog.decodeData(screen.getStringExtra("cmpdata"), app)).getString("nh"));
        assertEquals(1, LocalDatabase.getInstance(app).getRecords(PushTable.EAppPushCmpTbl, 0, "c7").get(0).getCount());
    }

    /** Screen start and end send their events, the end with the time spent; a second end sends nothing. */
    @Test
    public void screenTagsReportTimeSpent() throws Exception {
        ContextSdk.tagScreenStart("Lobby", app);
        backEnd.take("events", "\"n\":\"Screen_Start\"");
        Thread.sleep(1100);
        ContextSdk.tagScreenEnd("lobby", app);
        backEnd.take("events", "\"n\":\"Screen_End\"", "\"duration\":1");
        ContextSdk.tagScreenEnd("Lobby", app);
        BackEnd.idle(300);
        assertEquals(1, LocalDatabase.getInstance(app).getRecords(PushTable.EEventsFrequentTbl, 0, "Screen_End").get(0).getCount());
    }

    /** View tracking reports touches and screens, but nothing inside a view marked sensitive. */
    @Test
    public void viewTrackingSkipsSensitiveViews() throws Exception {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        View view = new View(game);
        ContextSdk.trackTouches(new JSONObject("{\"type\":\"tap\",\"id\":\"bat\",\"x\":12.9,\"y\":40}"), app, view, game);
        backEnd.take("events", "\"type\":\"Touch_Event\"", "\"id\":\"bat\"", "\"x\":12");
        ContextSdk.trackScreens(new JSONObject("{\"loc\":\"menu\",\"w\":720}"), app, view, game);
        backEnd.take("events", "\"kind\":\"menu\"", "\"w\":720");

        ContextSdk.markViewAsSensitive(view);
        ContextSdk.trackTouches(new JSONObject("{\"type\":\"tap\"}"), app, view, game);
        BackEnd.idle(300);
        assertEquals(2, LocalDatabase.getInstance(app).getRecords(PushTable.EEventsFrequentTbl, 0, "View_Tracking").get(0).getCount());
        ContextData context = new ContextSdk(app).getCurrentContext();
        assertEquals("View_Tracking", context.getEventName());
        assertTrue(context.getEventData().contains("\"kind\":\"menu\""));
    }
}
