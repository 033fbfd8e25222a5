package in.co.cc.nsdk.modules.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.utils.PreferenceUtils;
import in.co.cc.nsdk.utils.ViewUtil;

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
public class RateUsManagerTest {
    private Activity activity;
    private int session;

    /** A new process for each test: the SDK's singletons start afresh with the test's application. */
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @Before
    public void setUp() {
        RateUsManager.sInstance = null;
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        session = NAZARASDK.Util.getLifeTimeSessionNumber();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    private AlertDialog showRateUs(String excluded, String deviceIds, int firstSession) {
        RateUsManager.getInstance().enable(true, false, excluded, deviceIds, "Rate", "Like it?", null, null,
                firstSession, 2, 0);
        RateUsManager.getInstance().init(activity);
        RateUsManager.getInstance().showRateUs();
        shadowOf(Looper.getMainLooper()).idle();
        return RateUsManager.getInstance().dialog;
    }

    private void click(AlertDialog dialog, String id) {
        dialog.findViewById(ViewUtil.getResId(activity, id, "id")).performClick();
    }

    @Test
    public void rateNowOpensStoreAndEndsAskingForThisVersion() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        int logged = analytics.eventNames.size();
        AlertDialog dialog = showRateUs(null, null, session);
        assertTrue(dialog.isShowing());
        click(dialog, "rate_us_btn");
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName() + "&referrer=utm_source%3Drateus",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(NAZARASDK.Util.getAppVersion(), SPManager.getInstance(activity).getRateNoThanks());

        RateUsManager.getInstance().showRateUs();
        assertSame(dialog, RateUsManager.getInstance().dialog);
        assertFalse(dialog.isShowing());
        List<String> actions = new ArrayList<>();
        for (int i = logged; i < analytics.eventNames.size(); i++) {
            if (analytics.eventNames.get(i).equals("rate_app")) actions.add(analytics.eventParams.get(i).getString("Action"));
        }
        assertEquals(Arrays.asList("show", "rate_now"), actions);
    }

    @Test
    public void laterAsksAgainEveryLaterSessions() {
        click(showRateUs(null, null, session), "remind_me_later_btn");
        assertEquals(String.valueOf(session), SPManager.getInstance(activity).getRateLater());
        PreferenceUtils.incrementLifeTimeSession(activity);
        assertFalse(RateUsManager.getInstance().isRateUs());
        PreferenceUtils.incrementLifeTimeSession(activity);
        assertTrue(RateUsManager.getInstance().isRateUs());
    }

    @Test
    public void firstSessionsAndExcludedVersionsAreSkippedUnlessDeviceListed() {
        assertNull(showRateUs(null, null, session + 1));
        assertNull(showRateUs("0.1;" + NAZARASDK.Util.getAppVersion(), null, session));
        assertTrue(showRateUs("0.1;" + NAZARASDK.Util.getAppVersion(), "0123456789abcdef", session + 1).isShowing());
    }
}
