package in.co.cc.nsdk.modules.forceupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateManagerTest {
    private Activity activity;
    private String version;

    /** A new process for each test: the SDK's singletons start afresh with the test's application. */
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @Before
    public void setUp() {
        ForceUpdateManager.sInstance = null;
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        version = NAZARASDK.Util.getAppVersion();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    private AlertDialog init(String storeVersion, String excluded, String skipExcluded, String deviceIds) {
        ForceUpdateManager.getInstance().enable(true, false, storeVersion, excluded, skipExcluded, deviceIds,
                "Update", "A new version is out");
        ForceUpdateManager.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return ForceUpdateManager.getInstance().dialog;
    }

    @Test
    public void updateNowOpensStoreAndSkipCloses() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        int logged = analytics.eventNames.size();
        AlertDialog dialog = init("999.0", null, null, null);
        assertTrue(dialog.isShowing());
        assertEquals("A new version is out", shadowOf(dialog).getMessage());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName()
                + "&referrer=utm_source%3Dforceupdate", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());

        Button skip = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Skip", skip.getText());
        skip.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        List<String> actions = new ArrayList<>();
        for (int i = logged; i < analytics.eventNames.size(); i++) {
            if (analytics.eventNames.get(i).equals("force_update")) actions.add(analytics.eventParams.get(i).getString("Action"));
        }
        assertEquals(Arrays.asList("Show", "UpdateClick", "Skip"), actions);
    }

    /** The store version of a server config, applied as the login reply applies it, against the game's 3.59. */
    @Test
    public void storeVersionIsComparedPartByPart() throws Exception {
        assertEquals("3.59", version);
        assertTrue(initFromConfig("4.0").isShowing());
        assertNull(initFromConfig("3.5.8"));
    }

    private AlertDialog initFromConfig(String storeVersion) throws Exception {
        ForceUpdateManager.sInstance = null;
        NAZARASDK.AppConfig.updateParams(new JSONObject().put("force_update", new JSONObject()
                .put("enable", true).put("play_store_version", storeVersion)).toString());
        NAZARASDK.AppConfig.reflectFromAppConfig(1);
        ForceUpdateManager.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return ForceUpdateManager.getInstance().dialog;
    }

    @Test
    public void skipExcludedVersionCanOnlyExit() {
        Button exit = init("999.0", null, "0.1;" + version, null).getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Exit", exit.getText());
        exit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void excludedOrCurrentVersionGetsNoDialogUnlessDeviceListed() {
        assertNull(init("999.0", "0.1;" + version, null, null));
        assertNull(init(version, null, null, "0123456789abcdef"));
        assertTrue(init("999.0", "0.1;" + version, null, "x;0123456789abcdef").isShowing());
    }
}
