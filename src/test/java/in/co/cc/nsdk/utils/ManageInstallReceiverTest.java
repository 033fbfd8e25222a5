package in.co.cc.nsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import in.co.cc.nsdk.acquisition.InstallTrackListener;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The install referrer broadcast, as the store sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int installs;

    @Test
    public void referrerIsStoredSplitIntoUtmValuesAndHandedOn() throws Exception {
        ManageInstallReceiver.getInstance().init(new InstallTrackListener() {
            @Override
            public void onInstallReceive() {
                installs++;
            }
        });
        String referrer = "utm_source=google-play&utm_medium=cpc&utm_term=&utm_content=ad1&utm_campaign=summer";
        broadcast(URLEncoder.encode(referrer, "UTF-8"));

        assertEquals(referrer, app.getSharedPreferences("nsdk_insall_" + app.getPackageName(), Context.MODE_PRIVATE).getString("referrer", null));
        SharedPreferences utm = utm();
        assertEquals("google-play", utm.getString("utm_source", null));
        assertEquals("summer", utm.getString("utm_campaign", null));
        assertEquals(URLEncoder.encode(referrer, "UTF-8"), CampaignTrackingReceiver.getReferrer());
        assertEquals(1, installs);
    }

    @Test
    public void missingReferrerIsOrganicAndLongOfferSourcesCarryTheirId() throws Exception {
        broadcast(null);
        assertEquals("organic", utm().getString("utm_medium", null));

        String id = "0123456789abcdef0123456789abcdef";
        broadcast("utm_source=OF42" + id + "&utm_campaign=kidsworldgoogle");
        assertEquals("OF42", utm().getString("utm_source", null));
        assertEquals(id, utm().getString("nz_id", null));
        assertTrue(ManageInstallReceiver.checkAppSubscription(app));
    }

    private void broadcast(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences utm() {
        return app.getSharedPreferences("nsdk_install_utm" + app.getPackageName(), Context.MODE_PRIVATE);
    }
}
