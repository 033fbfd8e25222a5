package in.co.cc.nsdk.acquisition;

import android.content.Context;
import android.content.Intent;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.utils.ManageInstallReceiver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManageAcquisitionTest {
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    @Test
    public void theGameHearsOfTheInstallWhenTheReferrerArrives() {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] installed = {false};
        ManageAcquisition.getInstance().init(new AcquisitionListener() {
            @Override
            public void installTracking() {
                installed[0] = true;
            }
        });

        new ManageInstallReceiver().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName()).putExtra("referrer", "utm_source%3Dgoogle%26utm_medium%3Dcpc"));

        assertTrue(installed[0]);
        assertEquals("cpc", ManageInstallReceiver.retrieveCSIReferrer(context).get("utm_medium"));
    }
}
