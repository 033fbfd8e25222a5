package in.co.cc.nsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.provider.Settings;

import com.google.firebase.perf.FirebasePerformance;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.modules.firebase.referral.ReferralManager;
import in.co.cc.nsdk.modules.forceupdate.ForceUpdateManager;
import in.co.cc.nsdk.modules.house_ads.HouseAdsManager;
import in.co.cc.nsdk.modules.rateus.RateUsManager;
import in.co.cc.nsdk.modules.spot_check.SpotCheckManager;
import in.co.cc.nsdk.subscription.CheckUserSubscription;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the server config, stored and applied as the login reply does, sets every module. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigUtilTest {
    /** A new process for each test: the SDK's singletons start afresh with the test's application. */
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    @Test
    public void loginConfigSetsEachModule() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        String version = NAZARASDK.Util.getAppVersion();
        JSONObject config = new JSONObject()
                .put("spot_check", new JSONObject().put("enable", true).put("device_ids", "x;0123456789abcdef")
                        .put("bg_color", "RED").put("text_color", "red").put("pos_x", 7).put("lines", 3))
                .put("house_ads", new JSONObject().put("enable", true))
                .put("force_update", new JSONObject().put("enable", true).put("play_store_version", "999.0"))
                .put("rate_us", new JSONObject().put("enable", true).put("later_session", 2))
                .put("analytics", new JSONArray())
                .put("leaderboard", new JSONArray().put(new JSONObject().put("name", "ALL_TIME").put("id", "lb1").put("title", "Top")))
                .put("subscription", new JSONObject().put("enable_new", true).put("enable_version", "0.1;" + version))
                .put("exit_ads", new JSONArray().put(new JSONObject().put("enable", true).put("key", "k").put("packages", "a;b")))
                .put("crosspromotions", new JSONArray().put(new JSONObject().put("enable", true).put("game_id", "g")))
                .put("referral", new JSONObject().put("enable_new", true).put("excluded_versions", "0.1"))
                .put("fpm", new JSONObject().put("enable", false));

        NAZARASDK.AppConfig.updateParams(config.toString());
        NAZARASDK.AppConfig.reflectFromAppConfig(1);

        SpotCheckManager spotCheck = SpotCheckManager.getInstance();
        assertTrue(spotCheck.getEnable());
        assertEquals(Color.RED, spotCheck.getBgColor());
        assertEquals(Color.BLACK, spotCheck.getTextColor());
        assertEquals(7, spotCheck.getPosX());
        assertEquals(3, spotCheck.getLines());
        assertTrue(HouseAdsManager.getInstance().getEnable());
        assertTrue(ForceUpdateManager.getInstance().isEnabled());
        assertTrue(RateUsManager.getInstance().isEnabled());
        assertEquals("lb1", AppConfigUtil.lTypes.get(0).id);
        assertTrue(CheckUserSubscription.getInstance().isEnabled());
        assertTrue(ReferralManager.getInstance().isEnabled());
        assertFalse(FirebasePerformance.getInstance().isPerformanceCollectionEnabled());

        // A later config that lists no version of this build turns subscription off again.
        config.put("subscription", new JSONObject().put("enable_new", true).put("enable_version", "0.1;"));
        NAZARASDK.AppConfig.updateParams(config.toString());
        NAZARASDK.AppConfig.reflectFromAppConfig(1);
        assertFalse(CheckUserSubscription.getInstance().isEnabled());
    }
}
