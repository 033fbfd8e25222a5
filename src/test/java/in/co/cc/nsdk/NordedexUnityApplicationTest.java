package in.co.cc.nsdk;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.analytics.NordedexAnalytics;
import in.co.cc.nsdk.constants.NetworkConstants;
import in.co.cc.nsdk.managers.AppManager;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.PreferenceUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NordedexUnityApplicationTest {
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    @Test
    public void startKeepsSecretAndInitialConfigThenSetsVersionAndBaseUrl() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("cricket-app-secret", PreferenceUtils.getNordedexSecret(context));
        assertEquals(context.getPackageName(), PreferenceUtils.getAppId(context));
        assertTrue(NAZARASDK.isDebug && SPManager.getInstance(context).isShowLog());
        assertEquals(Log.INFO, NLog.logLevel);
        // The whole initial config parses, TREASUREDATA's game_events included, and is applied.
        assertEquals(3, SPManager.getInstance(context).getAppConfig().analytics.size());
        assertTrue(NordedexAnalytics.getInstance().checkIsEnabled("TREASUREDATA"));
        assertEquals("1.00", AppManager.getsInstance(context).getValidApp().version);
        assertEquals("https://api-gateway.example/api/v1", NetworkConstants.BASE_URL);
    }

    @Test
    public void theFirstActivityStartsTheSession() {
        assertEquals(0, NAZARASDK.Util.getLifeTimeSessionNumber());

        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertSame(activity, NAZARASDK.mActivity);
        assertEquals(1, NAZARASDK.Util.getLifeTimeSessionNumber());
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals(1, NAZARASDK.Util.getLifeTimeSessionNumber());
    }
}
