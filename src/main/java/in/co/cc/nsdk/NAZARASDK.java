package in.co.cc.nsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import in.co.cc.nsdk.acquisition.InstallTrackListener;
import in.co.cc.nsdk.analytics.AnalyticsType;
import in.co.cc.nsdk.analytics.NordedexAnalytics;
import in.co.cc.nsdk.constants.NetworkConstants;
import in.co.cc.nsdk.constants.NordedexConstants;
import in.co.cc.nsdk.fabric.CrashlyticsManager;
import in.co.cc.nsdk.fcm.FCMTokenObserver;
import in.co.cc.nsdk.fcm.FcmManager;
import in.co.cc.nsdk.fcm.payload.ComplexPreferences;
import in.co.cc.nsdk.fcm.payload.NotificationPayload;
import in.co.cc.nsdk.managers.ApiManager;
import in.co.cc.nsdk.managers.AppManager;
import in.co.cc.nsdk.managers.FirebaseManager;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.network.observers.InitApiObserver;
import in.co.cc.nsdk.network.observers.InstallReferrerObserver;
import in.co.cc.nsdk.network.observers.NotificationToggleListener;
import in.co.cc.nsdk.subscription.CheckSubscriptionCallback;
import in.co.cc.nsdk.subscription.CheckUserSubscription;
import in.co.cc.nsdk.utils.AppConfigUtil;
import in.co.cc.nsdk.utils.LruCache;
import in.co.cc.nsdk.utils.ManageInstallReceiver;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.PreferenceUtils;
import in.co.cc.nsdk.utils.adinfo.AdvertisingIdAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's facade. The application starts it with init; the game and the SDK's own parts call it
 * through its nested classes. Network calls wait for the game's first activity, after the
 * application has set the version and the base URL.
 */
public class NAZARASDK {
    /** The game's current activity, kept by the activity hook that init registers. */
    public static Activity mActivity;
    public static boolean isDebug;

    private static Context mContext;
    private static boolean crashlyticsEnabled;
    private static boolean permissionDialog;

    private static final InitApiObserver LOGIN_OBSERVER = new InitApiObserver() {
        @Override
        public void onApiInit(boolean success, String response) {
            NLog.i("NSDK login " + (success ? "done" : "failed") + ": " + response);
        }
    };

    private static final InstallReferrerObserver INSTALL_REFERRER_OBSERVER = new InstallReferrerObserver() {
        @Override
        public void onInstallReferrerSend(boolean success, String response) {
            NLog.i("NSDK install referrer sent: " + success);
            if (success) {
                ManageInstallReceiver.getInstance().setInstallTracking(true, mContext);
            }
        }
    };

    /**
     * Keeps the app secret (x-nordedex-app-secret-key) and the initial config
     * (AppConfig_INITIAL_CONFIG) and applies that config.
     */
    public static void init(Context app, HashMap<String, String> metaData) {
        mContext = app.getApplicationContext();
        PreferenceUtils.setNordedexSecret(mContext, metaData.get("x-nordedex-app-secret-key"));
        PreferenceUtils.setAppDetails(mContext, mContext.getPackageName(),
                String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager())));
        FirebaseManager.init(mContext);
        AppConfigUtil.saveAppConfig(mContext, metaData.get("AppConfig_INITIAL_CONFIG"));
        AppConfigUtil.reflectFromAppConfig(mContext, 0);
        new AdvertisingIdAsyncTask(mContext).execute();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityHook());
        }
    }

    /**
     * Sets mActivity. The first activity starts the session: the session count grows, Crashlytics
     * starts if enabled, and the anonymous Firebase sign-in and the login run.
     */
    private static class ActivityHook implements Application.ActivityLifecycleCallbacks {
        private boolean sessionStarted;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivity = activity;
            if (sessionStarted) {
                return;
            }
            sessionStarted = true;
            PreferenceUtils.incrementLifeTimeSession(mContext);
            if (crashlyticsEnabled) {
                CrashlyticsManager.getInstance().initCrashlytics(activity);
            }
            FirebaseManager.getInstance().fbAnonymousSignIn();
            Api.apiInit(LOGIN_OBSERVER);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mActivity == activity) {
                mActivity = null;
            }
        }
    }

    /**
     * Sends the install referrer stored by ManageInstallReceiver once; a sent one is marked
     * INSTALL_SEND.
     */
    public static void sdkInstallReferrer() {
        ManageInstallReceiver receiver = ManageInstallReceiver.getInstance();
        if ("INSTALL_SEND".equals(receiver.getInstallTracking(mContext, "install_analytics"))) {
            return;
        }
        Map utm = ManageInstallReceiver.retrieveCSIReferrer(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("app_name", PreferenceUtils.getAppName(mContext));
        params.put("android_id", Util.getUserId());
        params.put("package_name", Util.getGamePackage());
        params.put("date", Util.getCurrentDate());
        params.put("time", Util.getCurrentTime());
        for (String key : new String[]{"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"}) {
            params.put(key, utm == null ? null : (String) utm.get(key));
        }
        params.put("app_version", Util.getAppVersion());
        ApiManager.getsInstance(mContext).sendInstallReferrer(params, INSTALL_REFERRER_OBSERVER, false,
                NordedexConstants.Priority.DEFAULT);
    }

    public static class Util {
        /**
         * The device id, sent as "device_id": the Android id, or on a device without one an id made
         * once and kept.
         */
        public static String getUserId() {
            String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null) {
                id = PreferenceUtils.getDeviceId(mContext);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    PreferenceUtils.saveDeviceId(mContext, id);
                }
            }
            return id;
        }

        /** The installed game's version name. */
        public static String getAppVersion() {
            try {
                return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }

        /** Sessions started before this one; 0 during the first launch. */
        public static int getLifeTimeSessionNumber() {
            return PreferenceUtils.getLifeTimeSession(mContext);
        }

        public static String getGamePackage() {
            return mContext.getPackageName();
        }

        public static String getCurrentDate() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        }

        public static String getCurrentTime() {
            return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        }

        public static String getAdvertisingId() {
            return PreferenceUtils.getAdvertisingId(mContext);
        }

        public static void LogApiInitEvent(String success) {
            HashMap<String, String> map = new HashMap<>();
            map.put("success", success);
            Analytics.TDLogEvent("InitApiObserver", map);
        }

        public static void setPermissionDialog(boolean show) {
            permissionDialog = show;
        }
    }

    public static class Api {
        public static void apiInit(InitApiObserver observer) {
            ApiManager.getsInstance(mContext).apiInit(observer, false, NordedexConstants.Priority.DEFAULT);
        }

        public static void apiCreate(InitApiObserver observer) {
            ApiManager.getsInstance(mContext).apiCreate(observer, false, NordedexConstants.Priority.DEFAULT, false);
        }
    }

    public static class AppConfig {
        public static void setShowLog(Context context, boolean showLog) {
            SPManager.getInstance(context).setShowLog(showLog);
        }

        /** Stores the server's config, which then wins over the initial one. */
        public static void updateParams(String appConfig) {
            AppConfigUtil.updateAppConfig(mContext, appConfig);
        }

        public static void reflectFromAppConfig(int adsActId) {
            AppConfigUtil.reflectFromAppConfig(mContext, adsActId);
        }
    }

    public static class Token {
        public static void updateTokens(HashMap<String, String> tokens) {
            PreferenceUtils.saveTokens(mContext, tokens.get("access_token"), tokens.get("refresh_token"));
        }
    }

    public static class FirebaseNSDK {
        private static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(20);

        public static void initFirebaseAnalytics() {
            FirebaseManager.getInstance().initFireBaseAnalytics(mContext);
        }

        public static FirebaseAnalytics getFirebaseAnalytics() {
            return FirebaseManager.getInstance().getFirebaseAnalyticsInstance();
        }

        public static FirebaseAuth getFirebaseAuth() {
            return FirebaseManager.getInstance().getFirebaseAuthInstance();
        }

        public static void initFirebaseAuth(String name) {
            FirebaseManager.getInstance().initFireBaseAuth(mContext, name);
        }

        public static void addAuthStateListener() {
            FirebaseManager.getInstance().addAuthStateListener();
        }

        public static void setCurrentFirebaseRefreshToken(String token) {
            FirebaseManager.getInstance().setCurrentFCMToken(token);
        }

        public static void initFirebasePush(FCMTokenObserver observer) {
            FirebaseManager.getInstance().initFirebasePush(observer);
        }

        /** Registers the stored FCM token with the API gateway. */
        public static void enable(NotificationToggleListener listener) {
            ApiManager.getsInstance(mContext).enablePush(listener, false, NordedexConstants.Priority.DEFAULT);
        }

        public static String getFCMTokenId() {
            return FirebaseManager.getFirebaseInstanceId(mContext);
        }

        public static void setFCMTokenId(String token) {
            FirebaseManager.setFirebaseInstanceId(mContext, token);
        }

        public static FCMTokenObserver getFCMTokenListener() {
            return FirebaseManager.getmFCMListener();
        }

        public static String getFirebaseUserId() {
            return FirebaseManager.getInstance().getFirebaseUserId();
        }

        public static void logFirebaseEvent(String eventName, Bundle bundle) {
            FirebaseManager.getInstance().logFirebaseEvent(eventName, bundle);
        }

        public static void sendFCMPush(Map<String, String> data) {
            FcmManager.getInstance().sendPush(mContext, data);
        }

        /**
         * Fetches the push's image and its "url" icons into the memory cache and into folder, as
         * "<id>_0", "<id>_large" and "<id>_big"; one already cached is not fetched again.
         */
        public static void storeBitmapInCache(File folder, NotificationPayload payload) {
            String[][] images = {{"_0", payload.getImageUrl()},
                    {"_large", payload.getLargeIconType().equalsIgnoreCase("url") ? payload.getLargeIconURL() : ""},
                    {"_big", payload.getBigIconType().equalsIgnoreCase("url") ? payload.getBigIconURL() : ""}};
            for (String[] image : images) {
                String key = payload.getNotificationId() + image[0];
                if (image[1] == null || image[1].isEmpty() || getBitmapFromMemCache(key) != null) {
                    continue;
                }
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream((InputStream) FirebasePerfUrlConnection.getContent(new java.net.URL(image[1].replaceAll(" ", "%20"))));
                    if (bitmap != null) {
                        addBitmapToMemoryCache(key, bitmap);
                        FileOutputStream out = new FileOutputStream(new File(folder, key));
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
            bitmapCache.put(key, bitmap);
        }

        public static Bitmap getBitmapFromMemCache(String key) {
            return bitmapCache.get(key);
        }

        /** The store of shown pushes' payloads, keyed by notification id. */
        public static ComplexPreferences getComplexPreference() {
            return new ComplexPreferences(mContext, "nsdk_push_payloads");
        }

        /** The activity that a push opens: the class that deeplink names, else the game's launcher activity. */
        public static Class<?> openDefaultClass(Context context, String deeplink) {
            try {
                return Class.forName(deeplink);
            } catch (Exception e) {
                try {
                    return Class.forName(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
                } catch (ClassNotFoundException notFound) {
                    throw new IllegalStateException(notFound);
                }
            }
        }
    }

    public static class Analytics {
        public static void TDLogEvent(String eventName, HashMap<String, String> map) {
            NordedexAnalytics.getInstance().TDLogEvent(eventName, map, null);
        }

        public static void enable(ArrayList<AnalyticsType> analytics) {
            NordedexAnalytics.getInstance().init(mContext, analytics);
        }

        public static void disableAllAnalytics() {
            NordedexAnalytics.getInstance().disableAllAnalytics();
        }
    }

    public static class App {
        public static void updateVersion(String version) {
            AppManager.getsInstance(mContext).updateVersion(version);
        }
    }

    public static class URL {
        public static void changeBaseURL(String baseUrl) {
            NetworkConstants.BASE_URL = baseUrl;
        }
    }

    public static class Crashlytics {
        /** Crashlytics needs an activity: it starts now, or with the game's first activity. */
        public static void enable(boolean enable) {
            crashlyticsEnabled = enable;
            if (enable && mActivity != null) {
                CrashlyticsManager.getInstance().initCrashlytics(mActivity);
            }
        }
    }

    public static class Logger {
        public static void setLogLevel(Context context, int level) {
            NLog.logLevel = level;
        }
    }

    public static class Acquisition {
        public static class NordedexInstallTacking {
            public static void init(InstallTrackListener listener) {
                ManageInstallReceiver.getInstance().init(listener);
            }
        }
    }

    public static class GoogleSubscription {
        public static void init(Activity activity, CheckSubscriptionCallback callback) {
            CheckUserSubscription.getInstance().init(activity, callback);
        }
    }
}
