package velverix.jni.connector;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import velverix.BackEnd;
import velverix.activitysdk.ContextSdk;
import velverix.context.counthandler.DataSyncReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterestHandlerTest {

    /** The sync works out the interests of the installed apps; getCurrentContext returns them. */
    @Test
    public void syncStoresInterestsOfInstalledApps() throws Exception {
        new BackEnd();
        final Application app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
        for (String pkg : new String[]{"com.imdb.mobile", "com.netflix.mediaclient"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        app.sendBroadcast(new Intent(app, DataSyncReceiver.class));
        BackEnd.until(() -> new ContextSdk(app).getCurrentContext().getUserInterestData().length() > 0);
        assertEquals("[\"MovieBuff\"]", new ContextSdk(app).getCurrentContext().getUserInterestData().toString());
    }

    /** More time in a category's apps never lowers its label: a little use gives Shopper, much use Shopaholic. */
    @Test
    public void moreUsageRaisesTheLabel() {
        ArrayList<String> apps = new ArrayList<>(Collections.singletonList("com.asos.app"));
        HashMap<String, Integer> usage = new HashMap<>();
        usage.put("com.asos.app", 100);
        assertTrue(new InterestHandler().ProcessUserInfo(apps, usage).contains("Shopper"));
        usage.put("com.asos.app", 50000);
        assertTrue(new InterestHandler().ProcessUserInfo(apps, usage).contains("Shopaholic"));
    }
}
