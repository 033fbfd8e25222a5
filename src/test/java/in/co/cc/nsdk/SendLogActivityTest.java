package in.co.cc.nsdk;

import android.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendLogActivityTest {
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    @Test
    public void theReportScreenLogsShowAndReportThenFinishes() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<SendLogActivity> controller = Robolectric.buildActivity(SendLogActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Show", analytics.eventParams.get(analytics.eventNames.lastIndexOf("crash_report")).getString("Action"));
        // enable_crashlytics is on, so Crashlytics started with this first activity.
        assertTrue(Fabric.isInitialized());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Report", analytics.eventParams.get(analytics.eventNames.lastIndexOf("crash_report")).getString("Action"));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
