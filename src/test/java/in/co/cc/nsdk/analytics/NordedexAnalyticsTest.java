package in.co.cc.nsdk.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.ad.nordedex_adfunnel.AdsFunnel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NordedexAnalyticsTest {
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    @Test
    public void eventsReachFirebaseAsTheirSdkOrGameFlagAllows() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        int before = analytics.eventNames.size();
        HashMap<String, String> params = new HashMap<>();
        params.put("level name", "3");

        NAZARASDK.Analytics.TDLogEvent("level_complete", params);

        assertEquals(before + 1, analytics.eventNames.size());
        Bundle sent = analytics.eventParams.get(before);
        assertEquals("3", sent.getString("level_name"));
        assertEquals(NAZARASDK.Util.getUserId(), sent.getString("device_id"));

        NAZARASDK.AppConfig.updateParams("{\"analytics\":[{\"name\":\"FIREBASE\",\"enable\":true,\"key\":\"cricket\","
                + "\"nsdk_events\":true,\"game_events\":false}]}");
        NAZARASDK.AppConfig.reflectFromAppConfig(1);
        NAZARASDK.Analytics.TDLogEvent("level_complete", params);
        AdsFunnel.getInstance().adShownOnPriority("admob", "admob:ok", AdsFunnel.getInstance().TYPE_VIDEO);

        assertEquals("[level_complete, nordedex_ads_funnel]", analytics.eventNames.subList(before, analytics.eventNames.size()).toString());
        Bundle funnel = analytics.eventParams.get(before + 1);
        assertEquals("Video", funnel.getString("Ad_type"));
        assertEquals("exit_ads", funnel.getString("Action"));
        assertEquals("0", funnel.getString("lifetime_session"));
    }
}
