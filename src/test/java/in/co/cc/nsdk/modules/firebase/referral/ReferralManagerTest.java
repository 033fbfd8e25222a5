package in.co.cc.nsdk.modules.firebase.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

/** Job 4: referral points from the game's referral server (a local stand-in) and the share link. */
@RunWith(RobolectricTestRunner.class)
public class ReferralManagerTest {
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private String updateCode = "200";

    /** A new process for each test: the SDK's singletons start afresh with the test's application. */
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/NZReferral/update")) {
                    return new MockResponse().setBody("{\"code\":\"" + updateCode + "\",\"status\":\"done\"}");
                }
                return new MockResponse().setBody("[" + record("7", "com.selnevan.epiccricket", "50") + ","
                        + record("8", "com.other.game", "30") + "]");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ReferralManager.referralInstance = null;
        ReferralManager.getInstance().resetReferralPoints();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void tearDown() throws Exception {
        ReferralManager.referralInstance = null;
        Gateway.newProcess();
        server.shutdown();
    }

    private static String record(String id, String packageId, String points) {
        return "{\"id\":\"" + id + "\",\"referral_code\":\"r" + id + "\",\"package_id\":\"" + packageId
                + "\",\"isreferral\":true,\"points\":\"" + points + "\",\"device_id\":\"d" + id + "\"}";
    }

    private void enable(String excludedVersions) {
        String base = server.url("/").toString();
        ReferralManager.getInstance().enable(true, excludedVersions, "link.example", "com.selnevan.epiccricket",
                "Play", "Join me", "https://play.google.com/store/apps/details?id=com.selnevan.epiccricket", "referral",
                "50", false, "any", base.substring(0, base.length() - 1));
    }

    private void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 200 && server.getRequestCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initCreditsPointsOfThisGameAndShareLinkSendsCode() throws Exception {
        enable(null);
        ReferralManager.getInstance().init(activity);
        awaitRequests(2);

        RecordedRequest check = server.takeRequest();
        assertEquals("/NZReferral/", check.getPath());
        assertEquals("device_id=0123456789abcdef&referral_code=456789ab", sorted(check.getBody().readUtf8()));
        assertEquals("device_id=0123456789abcdef&id=7&referral_code=r7", sorted(server.takeRequest().getBody().readUtf8()));
        assertEquals(2, server.getRequestCount());
        assertEquals(50, ReferralManager.getInstance().getTotalReferralPoints());
        assertEquals(1, ReferralManager.getInstance().getTotalReferrerInstallCount());

        ReferralManager.getInstance().shareLink();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join me\nhttps://link.example/?link=https://play.google.com/store/apps/details?id=com.selnevan.epiccricket"
                + "?referralCode=456789ab&apn=com.selnevan.epiccricket&utm_source=referral", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedUpdateClearsPointsAndExcludedVersionAsksNothing() throws Exception {
        updateCode = "409";
        ReferralManager.totalPointsToGive = 20;
        enable(null);
        ReferralManager.getInstance().init(activity);
        awaitRequests(2);
        assertEquals(0, ReferralManager.getInstance().getTotalReferralPoints());

        ReferralManager.referralInstance = null;
        enable("0.1;" + NAZARASDK.Util.getAppVersion());
        ReferralManager.getInstance().init(activity);
        assertEquals(2, server.getRequestCount());
        assertFalse(ReferralManager.getInstance().isEnabled());
    }

    private static String sorted(String form) {
        String[] parts = form.split("&");
        java.util.Arrays.sort(parts);
        return String.join("&", parts);
    }
}
