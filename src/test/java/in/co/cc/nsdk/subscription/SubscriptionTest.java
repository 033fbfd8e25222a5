package in.co.cc.nsdk.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayerActivity;

import in.co.cc.nsdk.Gateway;
import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.utils.ManageInstallReceiver;
import in.co.cc.nsdk.utils.ViewUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Job 6: the server check (a local stand-in of the game's server), the billing helper against the
 * Play billing stand-in, the purchase registration at rewards.example (hosts file, local TLS
 * stand-in) and the dialogs on the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.selnevan.epiccricket\","
            + "\"productId\":\"demo_sub\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"tok\",\"autoRenewing\":true}";
    private final MockWebServer check = new MockWebServer();
    private MockWebServer rewards;
    private SSLSocketFactory defaultSslFactory;
    private Activity activity;
    private KeyPair appKey;
    private final List<String> heard = new ArrayList<>();

    /** A new process for each test: the SDK's singletons start afresh with the test's application. */
    @BeforeClass
    public static void newProcess() throws Exception {
        Gateway.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        CheckUserSubscription.sInstance = null;
        CheckUserSubscription.subscriptionDialog = null;
        CheckUserSubscription.congratsDialog = null;
        java.lang.reflect.Field base = SubscriptionBase.class.getDeclaredField("sInstance");
        base.setAccessible(true);
        base.set(null, null);
        check.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        appKey = generator.generateKeyPair();
        configure(true, true);
    }

    @After
    public void tearDown() throws Exception {
        Gateway.newProcess();
        check.shutdown();
        if (rewards != null) {
            rewards.shutdown();
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSslFactory);
        }
    }

    /** The subscription part of the server config, applied as the login reply does. */
    private void configure(boolean enable, boolean isSubscription) throws Exception {
        JSONObject subscription = new JSONObject().put("enable_new", enable).put("enable_version", NAZARASDK.Util.getAppVersion())
                .put("subscriptionID", "demo_sub").put("subscriptionURL", check.url("/check").toString())
                .put("redir_app_package", "com.other.game").put("app_secret", "secret").put("is_subscription", isSubscription);
        NAZARASDK.AppConfig.updateParams(new JSONObject().put("subscription", subscription).toString());
        NAZARASDK.AppConfig.reflectFromAppConfig(1);
    }

    private void checkReplies(String message) {
        check.enqueue(new MockResponse().setBody("{\"status\":\"200\",\"message\":\"" + message + "\",\"data\":[]}"));
    }

    /** The Play Store as the host binds it: the stand-in, or a test's own store. */
    private void bindBilling(InAppBillingService store) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    private void initSubscription(KeyPair key) {
        SubscriptionBase.getInstance(activity).initGoogleSubscription("demo_sub",
                Base64.getEncoder().encodeToString(key.getPublic().getEncoded()), false, new InitSubscriptionObserver() {
                    public void onSuccess() {
                        heard.add("subscribed");
                    }

                    public void onFailure() {
                        heard.add("not subscribed");
                    }
                });
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startRewards(String message) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("rewards-example.p12"), "changeit".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        defaultSslFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        rewards = new MockWebServer();
        rewards.useHttps(tls.getSocketFactory(), false);
        rewards.enqueue(new MockResponse().setBody("{\"status\":\"200\",\"message\":\"" + message + "\"}"));
        rewards.start(InetAddress.getByName("127.0.0.1"), 443);
    }

    private static String sign(KeyPair key, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** A store where the user owns the subscription, signed with the given key; set up by the test alone. */
    private static class PaidStore extends InAppBillingService {
        private final String signature;

        PaidStore(KeyPair signer) throws Exception {
            signature = sign(signer, PURCHASE);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
            if (type.equals("subs")) {
                owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(PURCHASE)));
                owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList(signature)));
            }
            return owned;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", 0);
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }
    }

    private SubscriptionDialogListener dialogListener() {
        return new SubscriptionDialogListener() {
            public void onSuccess(String message) {
                heard.add(message);
            }

            public void onError(String message) {
                heard.add(message);
            }
        };
    }

    private void click(android.app.Dialog dialog, String id) {
        dialog.findViewById(ViewUtil.getResId(activity, id, "id")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sorted(String form) {
        String[] parts = form.split("&");
        Arrays.sort(parts);
        return String.join("&", parts);
    }

    @Test
    public void serverCheckWithSecretAndDeviceIdReportsSubscribed() throws Exception {
        bindBilling(new InAppBillingService());
        checkReplies("Success");
        initSubscription(appKey);
        await(() -> !heard.isEmpty());

        assertEquals(Arrays.asList("subscribed"), heard);
        RecordedRequest request = check.takeRequest();
        assertEquals("/check", request.getPath());
        assertEquals("secret", request.getHeader("x-nordedex-app-secret-key"));
        assertEquals("device_id=0123456789abcdef&email_id=&subscription_id=", sorted(request.getBody().readUtf8()));
    }

    @Test
    public void unpaidStoreMeansNotSubscribedAndNoPrice() throws Exception {
        bindBilling(new InAppBillingService());
        checkReplies("Subscription not Found");
        initSubscription(appKey);
        await(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("not subscribed"), heard);

        SubscriptionBase.getInstance(activity).getSkuPrice(price -> heard.add("price " + price));
        await(() -> heard.size() == 2);
        assertEquals("price ", heard.get(1));
    }

    @Test
    public void ownedPurchaseIsRegisteredWithTheRewardsServer() throws Exception {
        startRewards("Added Successfully!");
        bindBilling(new PaidStore(appKey));
        ManageInstallReceiver.saveCSIReferrer(activity, "utm_source=nzab1234567&utm_medium=cpc");
        checkReplies("Subscription not Found");
        initSubscription(appKey);
        await(() -> !heard.isEmpty());

        assertEquals(Arrays.asList("subscribed"), heard);
        RecordedRequest request = rewards.takeRequest();
        assertEquals("/api/v1/subscription", request.getPath());
        assertEquals("secret", request.getHeader("x-nordedex-app-secret-key"));
        assertEquals("auto_renewing=true&device_id=0123456789abcdef&email_id=&nz_id=1234567&order_id=GPA.1"
                + "&package_name=com.selnevan.epiccricket&start_time_millis=1700000000000&subscription_id=demo_sub"
                + "&token=tok&utm_source=nzab", sorted(request.getBody().readUtf8()));
    }

    @Test
    public void purchaseSignedWithAnotherKeyIsNotCounted() throws Exception {
        startRewards("Added Successfully!");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        bindBilling(new PaidStore(generator.generateKeyPair()));
        checkReplies("Subscription not Found");
        initSubscription(appKey);
        await(() -> !heard.isEmpty());

        assertEquals(Arrays.asList("not subscribed"), heard);
        assertEquals(0, rewards.getRequestCount());
    }

    @Test
    public void disabledCheckUnreachableServerOrNoBillingMeanNotSubscribed() throws Exception {
        bindBilling(new InAppBillingService());
        configure(false, true);
        initSubscription(appKey);
        await(() -> heard.size() == 1);
        assertEquals(0, check.getRequestCount());

        configure(true, true);
        check.shutdown();
        initSubscription(appKey);
        await(() -> heard.size() == 2);

        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), null, null);
        initSubscription(appKey);
        await(() -> heard.size() == 3);
        assertEquals(Arrays.asList("not subscribed", "not subscribed", "not subscribed"), heard);
    }

    @Test
    public void subscribeDialogBuysAndRegistersThePurchase() throws Exception {
        startRewards("Duplicate Subscription");
        bindBilling(new PaidStore(appKey));
        checkReplies("Success");
        initSubscription(appKey);
        await(() -> !heard.isEmpty());

        CheckUserSubscription.getInstance().showDialog(activity, "99.00", dialogListener());
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = CheckUserSubscription.subscriptionDialog;
        assertTrue(dialog.isShowing());
        assertEquals("99", ((TextView) dialog.findViewById(ViewUtil.getResId(activity, "subscribe_price_value_textView", "id"))).getText().toString());

        click(dialog, "subscribe_button");
        assertEquals(SubscriptionBase.REQUEST_CODE_DEVICE_ID, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE)
                .putExtra("INAPP_DATA_SIGNATURE", sign(appKey, PURCHASE));
        CheckUserSubscription.getInstance().onActivityResult(SubscriptionBase.REQUEST_CODE_DEVICE_ID, Activity.RESULT_OK, result);
        await(() -> heard.size() == 2);

        assertEquals(Arrays.asList("subscribed", "Duplicate subscription details added"), heard);
        assertFalse(dialog.isShowing());
        assertTrue(rewards.takeRequest().getBody().readUtf8().contains("token=tok"));
    }

    @Test
    public void unpaidStoreSellsNothingFromTheDialog() throws Exception {
        bindBilling(new InAppBillingService());
        checkReplies("Success");
        initSubscription(appKey);
        await(() -> !heard.isEmpty());

        CheckUserSubscription.getInstance().showDialog(activity, "", dialogListener());
        shadowOf(Looper.getMainLooper()).idle();
        click(CheckUserSubscription.subscriptionDialog, "subscribe_button");

        assertTrue(CheckUserSubscription.subscriptionDialog.isShowing());
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(Arrays.asList("subscribed"), heard);
    }

    @Test
    public void closeReportsAnErrorAndRedirectOpensTheOtherGame() throws Exception {
        CheckUserSubscription.getInstance().showDialog(activity, "", dialogListener());
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = CheckUserSubscription.subscriptionDialog;
        click(dialog, "subscribe_close_imageView");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Close button press"), heard);

        configure(true, false);
        CheckUserSubscription.getInstance().showDialog(activity, "", dialogListener());
        shadowOf(Looper.getMainLooper()).idle();
        dialog = CheckUserSubscription.subscriptionDialog;
        click(dialog, "subscribe_button");
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void congratulationsDownloadOpensTheOtherGameAndDestroyClosesDialogs() throws Exception {
        CheckUserSubscription.getInstance().showCongratulationsDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = CheckUserSubscription.congratsDialog;
        click(dialog, "bheem_congratulations_download_button");
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());

        CheckUserSubscription.getInstance().showCongratulationsDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = CheckUserSubscription.congratsDialog;
        assertTrue(dialog.isShowing());
        CheckUserSubscription.getInstance().onDestroy();
        assertFalse(dialog.isShowing());
        assertNull(CheckUserSubscription.congratsDialog);
    }
}
