package com.tellalin.sdk.userinterface.view.layout.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.tellalin.sdk.models.adcampaign.AdCampaign;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The feedback server is a MockWebServer on 127.0.0.1, set as the SDK's stored feedback URL.
 */
@RunWith(RobolectricTestRunner.class)
public class TellalinFeedbackWebViewTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final AdCampaign campaign = new AdCampaign("offer-7", true, true, false, false);
    private Activity activity;
    private TellalinFeedbackWebView webView;
    private String feedbackUrl;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        feedbackUrl = server.url("/feedback").toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        storage("ad-42");
        webView = new TellalinFeedbackWebView(activity);
        webView.setOnReportSubmitListener(new TellalinFeedbackWebView.SubmitListener() {
            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onSubmit(String gender, String age, String reason) {
                events.add("submit " + gender + " " + age + " " + reason);
            }
        });
        webView.configure(activity, campaign);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void storage(String adId) {
        activity.getSharedPreferences("tellalin_storage", Context.MODE_PRIVATE).edit()
                .putString("feedback_url", feedbackUrl).putString("ad_id", adId).commit();
    }

    private boolean navigate(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void webViewIsConfiguredFromTheCampaignAndReleased() {
        TellalinWebView adView = new TellalinWebView(activity);
        adView.configure(activity, campaign);
        WebSettings settings = adView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getJavaScriptCanOpenWindowsAutomatically());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
        adView.release();
        assertEquals("about:blank", shadowOf(adView).getLastLoadedUrl());
        assertTrue(shadowOf(adView).wasDestroyCalled());
    }

    @Test
    public void pageLinksReachTheListenerAndFeedbackReachesTheServer() throws Exception {
        assertEquals(feedbackUrl, shadowOf(webView).getLastLoadedUrl());
        String form = "{\"gender\":\"F\",\"age\":\"25\",\"reason\":\"Offensive\"}";
        assertTrue(navigate("feedback://submit?report=" + URLEncoder.encode(form, "UTF-8")));
        assertTrue(navigate("feedback://close"));
        assertEquals(Arrays.asList("submit F 25 Offensive", "close"), events);

        server.enqueue(new MockResponse());
        assertTrue(webView.submitFeedback(activity, "F", "25", "Offensive", campaign, "unit-3"));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/feedback", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("F 25 Offensive offer-7 unit-3 ad-42", body.getString("gender") + " " + body.getString("age") + " "
                + body.getString("reason") + " " + body.getString("offerId") + " " + body.getString("adUnitId") + " "
                + body.getString("advertisingId"));
    }

    @Test
    public void otherLinksOpenOutsideAndBrokenCommandsLoadAsPages() {
        assertTrue(navigate("https://example.org/ad"));
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/ad", opened.getDataString());
        assertFalse(navigate("feedback://submit"));
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void feedbackNeedsAnAdvertisingIdAndAnOfferId() throws Exception {
        assertFalse(webView.submitFeedback(activity, "M", "30", "Boring", null, "unit-3"));
        storage("");
        assertFalse(webView.submitFeedback(activity, "M", "30", "Boring", campaign, "unit-3"));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
