package in.co.cc.nsdk.modules.spot_check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.provider.Settings;

import in.co.cc.nsdk.NAZARASDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5's rules: the overlay is on only for listed devices; listed versions turn the index log off. */
@RunWith(RobolectricTestRunner.class)
public class SpotCheckManagerTest {

    @Test
    public void listedDeviceEnablesAndListedVersionStopsIndexLog() throws Exception {
        java.lang.reflect.Field instance = SpotCheckManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SpotCheckManager spotCheck = SpotCheckManager.getInstance();

        spotCheck.setParam(true, "0.1", "other", 0, 0, 10, 10, null, "GREEN", 12, 2);
        spotCheck.init();
        assertFalse(spotCheck.getEnable());
        assertTrue(spotCheck.isSpotIndexLog());
        assertEquals(Color.BLACK, spotCheck.getBgColor());
        assertEquals(Color.GREEN, spotCheck.getTextColor());

        spotCheck.setParam(true, "0.1;" + NAZARASDK.Util.getAppVersion(), "other;0123456789abcdef", 0, 0, 10, 10, "BLUE", null, 12, 2);
        spotCheck.init();
        assertTrue(spotCheck.getEnable());
        assertFalse(spotCheck.isSpotIndexLog());
        assertEquals(Color.WHITE, spotCheck.getTextColor());
    }
}
