package in.co.cc.nsdk.utils.adinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import in.co.cc.nsdk.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdAsyncTaskTest {
    @Test
    public void storesTheDevicesAdvertisingId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveAdvertisingId(context, null);
        new AdvertisingIdAsyncTask(context).execute();
        for (int i = 0; i < 100 && PreferenceUtils.getAdvertisingId(context) == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(PreferenceUtils.getAdvertisingId(context));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), PreferenceUtils.getAdvertisingId(context));
    }
}
