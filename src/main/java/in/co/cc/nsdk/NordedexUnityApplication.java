/*
 * An Application subclass that, in onCreate, reads feature switches and keys from string resources
 * looked up by name and splices them into a JSON configuration string. It hands that string,
 * together with an app secret, to the core SDK's init. Optional components start only when their
 * resource flag reads exactly "true", and Firebase is initialized before the core init. Several
 * read values are kept in public static fields for other code to read after onCreate, and MultiDex
 * is installed when the base context is attached.
 */
package in.co.cc.nsdk;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.nordedex.admobnsdk.NSDKApplication;

import in.co.cc.nsdk.fcm.payload.AppConstants;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.util.HashMap;

/**
 * Wrapper class for NSDKApplication class
 */

public class NordedexUnityApplication extends NSDKApplication {

    private String flurry_enable = null;
    private String flurry_app_key = null;

    private String td_enable = null;
    private String td_key = null;
    private String td_db_name = null;
    private String td_table_name = null;

    private String nsdk_events = null, game_events = null;

    /**
     * Null until onCreate runs, then holds the application context, readable from static code.
     */
    public static Context mContext = null;
    public static String firebase_name = null, enable_crashlytics = null, permission_dialog = null, talvonix_enable = null;

    private boolean isShowLog = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        //TalvoNix Analytics Initialization *****************************************************************
        try {
            // If any of these resource lookups throws, the remaining reads and the TalvoNix init
            // are skipped.
            talvonix_enable = getResources().getString(ViewUtil.getResId(mContext, "talvonix_enable", "string"));
            String talvonix_app_key = getResources().getString(ViewUtil.getResId(mContext, "talvonix_appKey", "string"));
            String talvonix_channel = getResources().getString(ViewUtil.getResId(mContext, "talvonix_channel", "string"));
            String talvonix_debug = getResources().getString(ViewUtil.getResId(mContext, "talvonix_debug", "string"));

            // Only the exact text "true" enables it; "True" or "1" do not.
            if (talvonix_enable.equals("true")) {
                TalvoNixManager.getInstance().init(NordedexUnityApplication.this, talvonix_app_key, talvonix_channel, talvonix_debug);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //TalvoNix Analytics Initialization *****************************************************************

        try {
            //nsdk_debug_log
            String nsdk_debug_log = getResources().getString(ViewUtil.getResId(mContext, "nsdk_debug_log", "string"));
            // parseBoolean treats anything but a case-insensitive "true" as false, so any other
            // value turns debug logging off.
            isShowLog = Boolean.parseBoolean(nsdk_debug_log);
            NAZARASDK.AppConfig.setShowLog(getApplicationContext(), isShowLog);
            NAZARASDK.isDebug = isShowLog;
            // A throw from any lookup in this block leaves every later field in it null.
            firebase_name = getResources().getString(ViewUtil.getResId(mContext, "firebase_name", "string"));
            flurry_enable = getResources().getString(ViewUtil.getResId(mContext, "flurry_enable", "string"));
            flurry_app_key = getResources().getString(ViewUtil.getResId(mContext, "flurry_app_key", "string"));

            td_enable = getResources().getString(ViewUtil.getResId(mContext, "td_enable", "string"));
            td_key = getResources().getString(ViewUtil.getResId(mContext, "td_key", "string"));
            td_db_name = getResources().getString(ViewUtil.getResId(mContext, "td_db_name", "string"));
            td_table_name = getResources().getString(ViewUtil.getResId(mContext, "td_table_name", "string"));

            //nsdk and game event log
            nsdk_events = getResources().getString(ViewUtil.getResId(mContext, "nsdk_events", "string"));
            game_events = getResources().getString(ViewUtil.getResId(mContext, "game_events", "string"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //	INITIAL CONFIGURATION START
        String config = "{" +
                "\"packetzoom\":" +
                "{\"enable\":false,\"key\":\"xyz\",\"key2\":\"xyza\"}" +
                "," +
                "\"google\":" +
                "{" +
                "\"enable\":true," +
                "\"client_id\":\"client_id\"," +
                "\"client_secret\":\"client_secret\"," +
                "\"redirect_uri\":\"https://developers.google.com\"," +
                "\"scope\":\"https://www.googleapis.com\"" +
                "}," +
                "\"analytics\":" +
                "[" +
                "{\"name\":\"FLURRY\",\"enable\":" + flurry_enable + ",\"key\":\"" + flurry_app_key + "\"}," +
                "{" +
                "\"name\":\"TREASUREDATA\"," +
                "\"enable\":" + td_enable + "," +
                "\"databaseName\":\"" + td_db_name + "\"," +
                "\"tableName\":\"" + td_table_name + "\"," +
                "\"key\":\"" + td_key + "\"," +
                "\"nsdk_events\":" + nsdk_events + "," +
                "\"game_events\":" + game_events + "}," +
                "{" +
                "\"name\": \"FIREBASE\"," +
                "\"enable\": true," +
                "\"key\": \"" + firebase_name + "\", \"nsdk_events\": true, \"game_events\": true" +
                "}" +
                "]," +
                "\"ad\":" +
                "{" +
                "\"incentive\":" +
                "[" +
                "{\"name\":\"sequential\"," +
                "\"sequential\":true,\"enable\":true," +
                "\"cache_top_priority\":true," +
                "\"retry_video\":4," +
                "\"retry_interstitial\":4}" +
                "]" +
                "}," +
                "\"push\":" +
                "[" +
                "{" +
                "\"name\":\"gcm\"," +
                "\"enable\":true," +
                "\"sender_id\":\"YOUR_FCM_SENDER_ID\"," +
                "\"server_key\":\"YOUR_FCM_SERVER_KEY\"" +
                "}" +
                "]," +
                "\"game\":" +
                "{}," +
                "\"leaderboard\":" +
                "[]" +
                "}";

        NAZARASDK.Logger.setLogLevel(getApplicationContext(), Log.INFO);

        HashMap<String, String> metaData = new HashMap<String, String>();

        // Read outside any try/catch, so a failed lookup here ends onCreate with an exception
        // before the SDK is initialized.
        String app_secret = getResources().getString(ViewUtil.getResId(mContext, "app_secret", "string"));
        NLog.e("NSDK : ====== Application NSDK version " + AppConstants.NSDK_FEATURES.NSDK_VERSION);

        metaData.put("x-nordedex-app-secret-key", app_secret);

        // The config splices resource values in as raw text. Enable flags and the two event flags
        // go in unquoted, so they must hold JSON literals such as true or false, while keys and
        // names go inside quotes. For example, flurry_enable "true" with flurry_app_key "abc"
        // yields {"name":"FLURRY","enable":true,"key":"abc"}, and a field left null by a failed
        // lookup appears as null.
        metaData.put("AppConfig_INITIAL_CONFIG", config);
        try{
            // Firebase is set up before the core init, whose config enables FIREBASE analytics
            // keyed by firebase_name.
            FirebaseApp.initializeApp(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Receives the secret under a header-style key and the whole JSON under
        // AppConfig_INITIAL_CONFIG; the version and base URL are changed only after this call
        // returns.
        NAZARASDK.init(NordedexUnityApplication.this, metaData);

        NAZARASDK.App.updateVersion("1.00");
        NAZARASDK.URL.changeBaseURL("https://api-gateway.example/api/v1");

        try {
            String fb_id = getResources().getString(ViewUtil.getResId(mContext, "facebook_app_id", "string"));
            // Facebook setup is skipped when the configured id equals the game package name or
            // contains the fixed substring checked here.
            if (!fb_id.equals(NAZARASDK.Util.getGamePackage()) && !fb_id.contains("12345")) {
                FB_NSDK.init(NordedexUnityApplication.this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Crashlytic initialization
        try {
            enable_crashlytics = getResources().getString(ViewUtil.getResId(mContext, "enable_crashlytics", "string"));
            // Crash reporting is switched on only for the exact value "true"; any other value
            // leaves it untouched here.
            if (enable_crashlytics.equals("true")) {
                NAZARASDK.Crashlytics.enable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            permission_dialog = getResources().getString(ViewUtil.getResId(mContext, "permission_dialog", "string"));
            // The permission dialog flag is applied only while the lifetime session count is 0,
            // and only when the resource is non-empty and exactly "true".
            if (NAZARASDK.Util.getLifeTimeSessionNumber() == 0 && (permission_dialog != null && !permission_dialog.isEmpty())) {
                if (permission_dialog.equals("true")) {
                    NAZARASDK.Util.setPermissionDialog(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs MultiDex; this runs early in the application lifecycle, before onCreate().
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must come after super.attachBaseContext, because it needs the base
        // context that call attaches.
        super.attachBaseContext(base);
        MultiDex.install(NordedexUnityApplication.this);
    }
}
