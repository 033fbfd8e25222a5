/*
 * Keeps the SDK's small persistent settings in one private SharedPreferences file, behind a
 * process-wide singleton. Each setter writes one key with a synchronous commit(), and each getter
 * reads it back with a fixed fallback. When the store could not be opened, setters do nothing and
 * getters return those same fallbacks. App config and MCC MNC each keep two keys, a saved default
 * and an updated value, and reads prefer the updated one. The app config string is parsed into
 * SDKAppConfig with Gson, and the notification icon map is stored as JSON.
 */
package in.co.cc.nsdk.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.co.cc.nsdk.model.appconfig.SDKAppConfig;
import in.co.cc.nsdk.model.notification.NotificationDecoration;
import in.co.cc.nsdk.utils.NLog;

import java.util.HashMap;

public class SPManager {
    /**
     * Created by the first getInstance call and never replaced, so the context passed on that
     * first call decides for the whole process whether the store is usable.
     */
    private static SPManager sInstance;

    /**
     * Null only when the constructor got a null context; every method except saveIconMap checks
     * for that before touching it.
     */
    private final SharedPreferences sp;

    // Keys
    public static final String GCM_ID = "GCM_ID";
    public static final String APP_VERION = "APP_VERION";
    public static final String IS_NOTIFICATION_ENABLED = "IS_NOTIFICATION_ENABLED";
    public static final String FIREBASE_AUTH_ID = "FIREBASE_AUTH_ID";
    private static final String SHARED_PREF_NAME = "nordedexSharedPrefs";

    public static final String USER_PROFILE_DETAILS = "USER_PROFILE_DETAILS";
    public static final String SDK_FIRST_LAUNCH = "SDK_FIRST_LAUNCH";
    public static final String API_CREATE_USER_CALLED = "API_CREATE_USER_CALLED";
    public static final String USER_EMAIL_ID = "USER_EMAIL_ID";

    private SPManager(Context context) {
        // init sp
        if (context == null) {
            NLog.e("Unable to get SharedPref, context is null");
            sp = null;
            return;
        }
        // The application context is used so the cached singleton does not hold on to whichever
        // Activity or Service made the first call.
        sp = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances. Contexts
     * passed on later calls are ignored.
     */
    public static synchronized SPManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPManager(context);
        }
        return sInstance;
    }

    /**
     * Blind retrieval, may return null
     *
     * @return instance
     */
    public static SPManager getBlindInstance() {
        return sInstance;
    }

    public void deleteGCMId() {

        if (sp == null) {
            return;
        }
        sp.edit().remove(GCM_ID).commit();
    }

    public void setGCMId(String gcmId) {

        if (sp == null) {
            return;
        }
        sp.edit().putString(GCM_ID, gcmId).commit();
    }

    public String getGCMId() {

        if (sp == null) {
            return null;
        }
        return sp.getString(GCM_ID, null);
    }

    public void setAppVersion(int version) {

        if (sp == null) {
            return;
        }
        sp.edit().putInt(APP_VERION, version).commit();
    }

    /**
     * Integer.MIN_VALUE means "never stored", both here and when the store is missing, so callers
     * can tell an unset version from any real one.
     */
    public int getAppVersion() {
        if (sp == null) {
            return Integer.MIN_VALUE;
        }
        return sp.getInt(APP_VERION, Integer.MIN_VALUE);
    }

    public void setEnabledNotification(boolean isNotificationEnabled) {
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean(IS_NOTIFICATION_ENABLED, isNotificationEnabled).commit();
    }

    public boolean getEnabledNotification() {
        if (sp == null) {
            return false;
        }
        return sp.getBoolean(IS_NOTIFICATION_ENABLED, false);
    }

    public void setFirebaseAuthId(String firebaseAuth) {

        if (sp == null) {
            return;
        }
        sp.edit().putString(FIREBASE_AUTH_ID, firebaseAuth).commit();
    }

    public String getFirebaseAuthId() {

        if (sp == null) {
            return null;
        }
        return sp.getString(FIREBASE_AUTH_ID, null);
    }

    /**
     * Empty or null title and text are skipped, so a value stored earlier stays in place. The icon
     * resource is always written, even when it is 0. All puts share one editor and reach disk in a
     * single commit.
     */
    public void saveNotificationDecoration(NotificationDecoration notificationDecoration) {
        if (sp == null || notificationDecoration == null) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (!TextUtils.isEmpty(notificationDecoration.getTitle())) {
            edit.putString(Notification.TITLE, notificationDecoration.getTitle());
        }
        if (!TextUtils.isEmpty(notificationDecoration.getText())) {
            edit.putString(Notification.CONTENT, notificationDecoration.getText());
        }
        edit.putInt(Notification.RES, notificationDecoration.getIconRes());
        edit.commit();
    }


    public void setRateLater(String later) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(RateUsSP.LATER, later).commit();
    }

    public String getRateLater() {
        if (sp == null) {
            return null;
        }
        return sp.getString(RateUsSP.LATER, null);
    }

    public void setRateNoThanks(String noThanks) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(RateUsSP.NO_THANKS, noThanks).commit();
    }

    public String getRateNoThanks() {
        if (sp == null) {
            return null;
        }
        return sp.getString(RateUsSP.NO_THANKS, null);
    }

    /**
     * Initialise a default app Config.
     *
     * @param appConfigString app config string
     */
    public void saveAppConfig(String appConfigString) {

        if (sp == null || TextUtils.isEmpty(appConfigString)) {
            return;
        }
        sp.edit().putString(AppConfig.DEFAUFLT + AppConfig.APP_CONFIG, appConfigString).commit();

    }

    public void updateAppConfig(String appConfigString) {

        if (sp == null || TextUtils.isEmpty(appConfigString)) {
            return;
        }
        sp.edit().putString(AppConfig.APP_CONFIG, appConfigString).commit();

    }

    /**
     * The inner getString is the fallback for the outer one. For example, after saveAppConfig("A")
     * alone this returns "A". After saveAppConfig("A") and then updateAppConfig("B") it returns
     * "B", and another saveAppConfig("C") still leaves "B".
     */
    public String getAppConfigString() {
        if (sp == null) {
            return null;
        }
        String appConfig = sp.getString(AppConfig.APP_CONFIG, sp.getString(AppConfig.DEFAUFLT + AppConfig.APP_CONFIG, null));
        return appConfig;

    }

    /**
     * Starts from a default-constructed SDKAppConfig and keeps it when the store is missing, when
     * nothing is stored, or when Gson throws on malformed JSON. The caught Throwable is only
     * printed.
     */
    public SDKAppConfig getAppConfig() {
        SDKAppConfig appConfig = new SDKAppConfig();
        if (sp == null) {
            return appConfig;
        }

        String appConfigString = getAppConfigString();
        if (TextUtils.isEmpty(appConfigString)) {
            return appConfig;
        }

        try {
            System.out.println("getAppConfig response " + appConfigString);
            appConfig = new Gson().fromJson(appConfigString, SDKAppConfig.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return appConfig;
    }

    /**
     * Key-name constants grouped by feature. The AppConfig, Ad, MccMnc and Notification keys carry
     * their group name as a prefix so they cannot collide inside the one shared preferences file.
     * InAppPref and RateUsSP keys are short bare names.
     */
    public static class AppConfig {
        public static final String APP_CONFIG = "AppConfig_APP_CONFIG";
        public static final String DEFAUFLT = "AppConfig_DEFAUFLT";

        public static class Ad {
            public static final String START_ID = "AppConfig_Ad_START_ID";
            public static final String START_FAILED_CACHE = "AppConfig_Ad_START_FAILED_CACHE";
            public static final String START_PAR = "AppConfig_Ad_START_PAR";
            public static final String START_TYPE = "AppConfig_Ad_START_TYPE";
            public static final String START_SEC_DELAY = "AppConfig_Ad_START_SEC_DELAY";

            public static final String END_ID = "AppConfig_Ad_END_ID";
            public static final String END_FAILED_CACHE = "AppConfig_Ad_END_FAILED_CACHE";
            public static final String END_PAR = "AppConfig_Ad_END_PAR";
            public static final String END_TYPE = "AppConfig_Ad_END_TYPE";
            public static final String END_SEC_DELAY = "AppConfig_Ad_END_SEC_DELAY";

            public static final String BETWEEN_ID = "AppConfig_Ad_BETWEEN_ID";
            public static final String BETWEEN_FAILED_CACHE = "AppConfig_Ad_BETWEEN_FAILED_CACHE";
            public static final String BETWEEN_PAR = "AppConfig_Ad_BETWEEN_PAR";
            public static final String BETWEEN_TYPE = "AppConfig_Ad_BETWEEN_TYPE";
            public static final String BETWEEN_SEC_DELAY = "AppConfig_Ad_BETWEEN_SEC_DELAY";

            public static final String INCENT_VIDEO_ID = "AppConfig_Ad_INCENT_VIDEO_ID";
            public static final String INCENT_VIDEO_FAILED_CACHE = "AppConfig_Ad_INCENT_VIDEO_FAILED_CACHE";
            public static final String INCENT_VIDEO_PAR = "AppConfig_Ad_INCENT_VIDEO_PAR";
            public static final String INCENT_VIDEO_TYPE = "AppConfig_Ad_INCENT_VIDEO_TYPE";
            public static final String INCENT_VIDEO_SEC_DELAY = "AppConfig_Ad_INCENT_VIDEO_SEC_DELAY";
        }
    }

    public static class InAppPref {
        public static final String PREF_INAPP_ONCE_PER_DAY = "once_per_day";
        public static final String PREF_PAYLOAD_DATE = "payload_date";
    }

    public static class MccMnc {
        public static final String MCC_MNC = "MccMnc_MCC_MNC";
        public static final String DEFAULT = "MccMnc_DEFAULT";
    }

    public static class Notification {
        public static final String TITLE = "Notification_TITLE";
        public static final String CONTENT = "Notification_CONTENT";
        public static final String RES = "Notification_RES";
        public static final String ICON_MAP = "Notification_ICON_MAP";
    }

    public static class RateUsSP {
        public static final String LATER = "later";
        public static final String NO_THANKS = "no_thanks";
    }


    /**
     * Initialise a default MCC MNC.
     *
     * @param mccmnc MCC MNC value
     */
    public void initialSaveMCCMNC(String mccmnc) {
        // Same default/updated scheme as the app config. This writes the default key, and
        // getMCCMNC prefers the value from updateMCCMNC.
        if (sp == null || TextUtils.isEmpty(mccmnc)) {
            return;
        }
        sp.edit().putString(MccMnc.DEFAULT + MccMnc.MCC_MNC, mccmnc).commit();
    }

    public void updateMCCMNC(String mccmnc) {
        if (sp == null || TextUtils.isEmpty(mccmnc)) {
            return;
        }
        sp.edit().putString(MccMnc.MCC_MNC, mccmnc).commit();
    }

    public String getMCCMNC() {

        if (sp == null) {
            return null;
        }
        // Returns the updated MCC MNC when one exists, otherwise the initial default, otherwise
        // null.
        return sp.getString(MccMnc.MCC_MNC, sp.getString(MccMnc.DEFAULT + MccMnc.MCC_MNC, null));
    }

    /**
     * Save notification icon map
     *
     * @param iconMap icon map to save
     */
    public void saveIconMap(HashMap<Integer, Integer> iconMap) {

        // Null or empty maps are rejected before Gson runs, so an earlier stored map is never
        // overwritten with an empty one.
        if (iconMap == null || iconMap.size() <= 0) {
            NLog.e("Invalid icon map");
            return;
        }

        try {
            sp.edit().putString(Notification.ICON_MAP, new Gson().toJson(iconMap)).commit();
        } catch (Throwable throwable) {
            NLog.e("Unable to save iconMap");
            throwable.printStackTrace();
        }
    }

    /**
     * get saved notification icon map
     *
     * @return saved icon map, return null,if there is no iconMap
     */
    public HashMap<Integer, Integer> getIconMap() {

        if (sp == null) {
            return new HashMap<>();
        }

        try {
            // With nothing stored, the default "" is parsed, and Gson returns null for empty
            // input. The empty-map fallback therefore covers only a missing store or a parse
            // exception.
            String res = sp.getString(Notification.ICON_MAP, "");
            // The anonymous TypeToken subclass keeps the generic HashMap<Integer, Integer> type,
            // so Gson rebuilds Integer keys and values instead of its default map and number
            // types.
            TypeToken<HashMap<Integer, Integer>> token = new TypeToken<HashMap<Integer, Integer>>() {
            };
            return new Gson().fromJson(res, token.getType());
        } catch (Throwable throwable) {
            NLog.e("Unable to get iconMap");
            throwable.printStackTrace();
            return new HashMap<>();
        }
    }

    /**
     * Set SDK launched first time
     *
     * @param isFisrtlaunch true if the SDK is launched for the first time
     */
    public void firstCallSDK(boolean isFisrtlaunch) {
        if (sp == null) {
            return;
        }
        // The stored flag is exactly what the caller passes. isFirstLaunchSDK reads false until
        // something has been written here.
        sp.edit().putBoolean(SDK_FIRST_LAUNCH, isFisrtlaunch).commit();
    }

    /**
     * Check if sdk is launched for the first time
     *
     * @return true if sdk launch for first time, false otherwise
     */
    public boolean isFirstLaunchSDK() {
        if (sp == null) {
            return false;
        }
        return sp.getBoolean(SDK_FIRST_LAUNCH, false);
    }

    public void setApiCreateUserCall(boolean isApiCalled) {
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean(API_CREATE_USER_CALLED, isApiCalled).commit();
    }

    public boolean isApiCreateUserCall() {
        if (sp == null) {
            return false;
        }
        return sp.getBoolean(API_CREATE_USER_CALLED, false);
    }

    public void setUserEmailId(String emailId) {

        if (sp == null) {
            return;
        }
        sp.edit().putString(USER_EMAIL_ID, emailId).commit();
    }

    public String getUserEmailId() {

        if (sp == null) {
            return null;
        }
        return sp.getString(USER_EMAIL_ID, null);
    }

    public void setShowLog(boolean showLog) {
        if (sp == null) {
            return;
        }
        // Uses a literal key rather than a named constant. isShowLog must use the same spelling.
        sp.edit().putBoolean("SHOW_LOG", showLog).commit();
    }

    public boolean isShowLog() {
        if (sp == null) {
            return false;
        }
        return sp.getBoolean("SHOW_LOG", false);
    }

}
