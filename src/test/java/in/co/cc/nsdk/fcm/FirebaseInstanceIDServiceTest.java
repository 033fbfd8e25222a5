package in.co.cc.nsdk.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import in.co.cc.nsdk.NAZARASDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A token refresh, started as Firebase starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseInstanceIDServiceTest {
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Before
    public void setUp() throws Exception {
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        ((Set<?>) topics.get(FirebaseMessaging.getInstance())).clear();
    }

    @Test
    public void refreshStoresTheTokenTellsTheListenerAndSubscribesTheTopic() {
        final List<String> heard = new ArrayList<>();
        NAZARASDK.FirebaseNSDK.initFirebasePush(new FCMTokenObserver() {
            @Override
            public void onFCMTokenRefreshed(String refreshed) {
                heard.add(refreshed);
            }
        });
        refresh();
        assertEquals(token, NAZARASDK.FirebaseNSDK.getFCMTokenId());
        assertEquals(token, heard.get(0));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("everyone-android"));
    }

    @Test
    public void withoutAListenerTheTopicIsSubscribedAllTheSame() {
        NAZARASDK.FirebaseNSDK.initFirebasePush(null);
        refresh();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("everyone-android"));
    }

    private static void refresh() {
        FirebaseDelivery.start(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
    }
}
