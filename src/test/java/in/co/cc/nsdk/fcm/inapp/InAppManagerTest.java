package in.co.cc.nsdk.fcm.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.fcm.inapp.receiver.InAppReceiver;
import in.co.cc.nsdk.fcm.payload.InAppPayload;
import in.co.cc.nsdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * In-app campaigns: intake, alarms, the launch-time query and the web page dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void campaignIsStoredUntilItsDeleteAlarmAndShownAsAWebPage() throws Exception {
        InAppManager.getInstance().showInAppCampaign(app, campaign("i1", "ON_APP_LAUNCH", "3600", "true"));
        List<InAppPayload> live = InAppManager.getInstance().isOnLaunch(app);
        assertEquals(1, live.size());
        assertEquals("https://inapp.example/i1.html", live.get(0).getHtmlUrl());
        List<String> actions = new ArrayList<>();
        ShadowAlarmManager.ScheduledAlarm delete = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (InAppReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
                delete = "deleteInApp".equals(actions.get(actions.size() - 1)) ? alarm : delete;
            }
        }
        assertTrue(actions.contains("saveInApp") && actions.contains("deleteInApp"));
        assertTrue(Math.abs(delete.getTriggerAtMs() - System.currentTimeMillis() - 3600_000L) < 60_000L);

        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        InAppManager.getInstance().showDialog(activity, live.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ShadowDialog.getLatestDialog().findViewById(ViewUtil.getResId(app, "inapp_webView", "id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://inapp.example/i1.html", shadowOf(web).getLastLoadedUrl());

        delete.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, InAppManager.getInstance().isOnLaunch(app).size());
    }

    @Test
    public void onlyLiveLaunchTimeCampaignsAreReturned() {
        InAppManager manager = InAppManager.getInstance();
        manager.showInAppCampaign(app, campaign("live", "ON_APP_LAUNCH", "3600", "true"));
        manager.showInAppCampaign(app, campaign("expired", "ON_APP_LAUNCH", "-60", "true"));
        manager.showInAppCampaign(app, campaign("later", "ON_LEVEL_END", "3600", "true"));
        manager.showInAppCampaign(app, campaign("plain", "ON_APP_LAUNCH", "3600", "false"));
        List<InAppPayload> live = manager.isOnLaunch(app);
        assertEquals(1, live.size());
        assertEquals("live", live.get(0).getMessageId());
    }

    private static HashMap<String, String> campaign(String id, String trigger, String ttl, String advanced) {
        HashMap<String, String> data = new HashMap<>();
        data.put("messageId", id);
        data.put("displayWhen", "NOW");
        data.put("advanced", advanced);
        data.put("type", "INAPP");
        data.put("triggerOn", trigger);
        data.put("ttl", ttl);
        data.put("advancedAttributes", "{\"htm\":\"https://inapp.example/" + id + ".html\"}");
        return data;
    }
}
