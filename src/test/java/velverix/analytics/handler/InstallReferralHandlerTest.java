package velverix.analytics.handler;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velverix.BackEnd;
import velverix.activitysdk.ContextSdk;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InstallReferralHandlerTest {

    /** The Play Store's referrer is stored with the installer and the click id; the same referrer again changes nothing. */
    @Test
    public void referrerIsStoredOnce() throws Exception {
        new BackEnd();
        Application app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dads%26clickId%3Dabc123");
        app.sendBroadcast(referral);
        BackEnd.idle(50);
        assertEquals("utm_source%3Dads%26clickId%3Dabc123", ContextSdk.getReferrer(app));
        assertEquals("self", ContextSdk.getInstaller(app));
        assertEquals("abc123", ContextSdk.getChildId(app));

        ContextSdk.setChildId("changed", app);
        app.sendBroadcast(referral);
        BackEnd.idle(50);
        assertEquals("changed", ContextSdk.getChildId(app));
    }
}
