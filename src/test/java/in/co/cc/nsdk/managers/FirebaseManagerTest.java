package in.co.cc.nsdk.managers;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
    }

    @Test
    public void signInAtTheFirstActivityKeepsTheUserAndReportsTheNewToken() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FCM_TOKEN_PREFS_PLAYON", "old-token").commit();
        NAZARASDK.FirebaseNSDK.setCurrentFirebaseRefreshToken("new-token1");
        SPManager.getInstance(context).setApiCreateUserCall(true);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        String uid = FirebaseAuth.getInstance(FirebaseApp.getInstance()).getCurrentUser().getUid();
        assertEquals(uid, SPManager.getInstance(context).getFirebaseAuthId());
        assertEquals(uid, analytics.userId);
        Bundle event = analytics.eventParams.get(analytics.eventNames.lastIndexOf("First_Launch_Event_Fcm_token"));
        assertEquals("new-t", event.getString("fcm_token_first"));
        assertEquals("oken1", event.getString("fcm_token_second"));
        assertEquals("new-token1", FirebaseManager.getFirebaseInstanceId(context));
        assertFalse(SPManager.getInstance(context).isApiCreateUserCall());
    }
}
