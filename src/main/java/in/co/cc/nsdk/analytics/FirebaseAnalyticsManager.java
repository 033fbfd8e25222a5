/*
 * Firebase-backed analytics provider. init starts Firebase, takes the analytics handle and sets up
 * auth and push-token handling; after that, both working logEvent overloads tag each event with
 * device and user ids before sending it. The user id saved by enableNotification takes priority,
 * and otherwise a Firebase id is looked up at call time. State lives in statics and a lazily
 * created singleton. Until init succeeds, mFirebaseAnalytics is null and events are silently
 * dropped. The end-session, resume, pause and options-map hooks have empty bodies, and the
 * start-session hook only records the activity.
 */
package in.co.cc.nsdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.FCMTokenObserver;
import in.co.cc.nsdk.managers.FirebaseManager;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.network.observers.NotificationToggleListener;
import in.co.cc.nsdk.utils.NLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAnalyticsManager extends AnalyticsCommon {

    /**
     * Used as the log prefix, and equal to the FIREBASE constant that NordedexAnalytics.init maps
     * to this class.
     */
    public static String TAG = AnalyticsType$Name.FIREBASE;

    static FirebaseAnalyticsManager sInstance = null;
    public static FirebaseAnalytics mFirebaseAnalytics = null;
    static Context mContext = null;
    private static Activity mActivity;

    private String strUserID = null;
    /**
     * NordedexAnalytics reads these to gate SDK events (nsdk_events) and all other events
     * (game_events). Both are true until init overwrites them.
     */
    public boolean nsdk_events = true;
    public boolean game_events = true;

    private FirebaseAnalyticsManager() {

    }

    public static FirebaseAnalyticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAnalyticsManager();
        }
        return sInstance;
    }

    @Override
    public void enableLog(boolean enable) {
        enableLogBeforeInit(enable);
    }

    @Override
    public void init(final Context context, String updateId, boolean enable, boolean nsdk_events, boolean game_events) {
        try {
            mContext = context;
            // Sets the flags on the shared instance, which is the one NordedexAnalytics reads when
            // filtering events.
            sInstance.nsdk_events = nsdk_events;
            sInstance.game_events = game_events;

            // The Firebase app is initialized first because the analytics handle and token are
            // requested just below.
            FirebaseApp.initializeApp(mContext);

            NAZARASDK.FirebaseNSDK.initFirebaseAnalytics();

            mFirebaseAnalytics = NAZARASDK.FirebaseNSDK.getFirebaseAnalytics();

            String refreshToken = NAZARASDK.FirebaseNSDK.getFCMTokenId();

            NLog.e(TAG + "===== refreshToken :: " + refreshToken);

            NAZARASDK.FirebaseNSDK.initFirebaseAuth(updateId);

            NAZARASDK.FirebaseNSDK.addAuthStateListener();

            // A cached token is applied at once. Otherwise push setup is started, and the token is
            // applied later when the observer reports it.
            if (refreshToken != null && !refreshToken.isEmpty()) {
                System.out.println("-------------------------------------------- refreshToken :: Inside else :: --------------------------------------------");
                NAZARASDK.FirebaseNSDK.setCurrentFirebaseRefreshToken(refreshToken);
            } else {
                System.out.println("++++++++++++++++++++++++++++++++++++++++ refreshToken :: Inside if :: ++++++++++++++++++++++++++++++++++++++++");
                NAZARASDK.FirebaseNSDK.initFirebasePush(new FCMTokenObserver() {
                    @Override
                    public void onFCMTokenRefreshed(String currentRefreshToken) {
                        // Records firstCallSDK(true) in preferences before handing on the
                        // refreshed token.
                        SPManager.getInstance(context).firstCallSDK(true);
                        NLog.e(TAG + " ------------ $$$$$$$$$$$$$$$$$$$$$$ Current token sending it to NORDEDEX SDK: " + currentRefreshToken);
                        NAZARASDK.FirebaseNSDK.setCurrentFirebaseRefreshToken(currentRefreshToken);
                    }
                });
            }

        } catch (Throwable e) {
            // Any failure, including errors, is printed and swallowed. mFirebaseAnalytics may then
            // stay null, so later events are dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onEndSession(Activity activity, String extra) {

    }

    @Override
    public void onStartSession(Activity activity, String extra, String extraId) {
        try {
            // Only the activity is kept; extra and extraId are ignored.
            mActivity = activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logEvent(String event) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        try {
            Bundle cacheParams = new Bundle();
            cacheParams.putString("date", NAZARASDK.Util.getCurrentDate());
            cacheParams.putString("time", NAZARASDK.Util.getCurrentTime());
            cacheParams.putString("device_id", NAZARASDK.Util.getUserId());

            String strUserID = FirebaseManager.getInstance().getFirebaseUserId();

            // The id stored by enableNotification wins over the looked-up Firebase id. If both are
            // null or empty, this call sets no user id.
            if (this.strUserID != null && !this.strUserID.isEmpty()) {
                mFirebaseAnalytics.setUserId(this.strUserID);
                mFirebaseAnalytics.setUserProperty("unique_user_id", this.strUserID);
            } else if (strUserID != null && !strUserID.isEmpty()) {
                mFirebaseAnalytics.setUserId(strUserID);
                mFirebaseAnalytics.setUserProperty("unique_user_id", strUserID);
            }

            mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());

            mFirebaseAnalytics.logEvent(event, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logEvent(String strKeyName, Map<String, String> map) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        Bundle cacheParams = new Bundle();

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Spaces in keys become underscores, so "Ad type" is sent as Ad_type. If two keys
                // collide after this replacement, whichever entry is iterated last keeps its
                // value.
                String strKey = entry.getKey().replaceAll(" ", "_");
                cacheParams.putString(strKey, entry.getValue());
            }
        }

        // These are put after the caller's entries, so they override any caller values with the
        // same names.
        cacheParams.putString("device_id", NAZARASDK.Util.getUserId());
        cacheParams.putString("g_ad_id", NAZARASDK.Util.getAdvertisingId());

        // Unlike the no-map overload, the fallback id here is the auth id saved in preferences.
        String strUserID = SPManager.getInstance(mContext).getFirebaseAuthId();

        if (this.strUserID != null && !this.strUserID.isEmpty()) {
            mFirebaseAnalytics.setUserId(this.strUserID);
            mFirebaseAnalytics.setUserProperty("unique_user_id", this.strUserID);
        } else if (strUserID != null && !strUserID.isEmpty()) {
            mFirebaseAnalytics.setUserId(strUserID);
            mFirebaseAnalytics.setUserProperty("unique_user_id", strUserID);
        }

        mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());
        mFirebaseAnalytics.logEvent(strKeyName, cacheParams);
    }

    @Override
    public void logEvent(Map<String, String> param, String... arrOptions) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Expects JSON with a "token" object holding "custom_token". A missing key throws
     * JSONException, which is printed and ends the call before the user id is stored.
     */
    public void enableNotification(String hashmap) {
        try {

            JSONObject jsonObject = new JSONObject(hashmap);

            JSONObject jsonTokenObject = new JSONObject(jsonObject.getJSONObject("token").toString());

            String token = jsonTokenObject.getString("custom_token");
            NLog.e(TAG + " Custom Token received");

            if (NAZARASDK.FirebaseNSDK.getFirebaseAuth() == null) {
                NLog.e(TAG + "0000  NAZARASDK.FirebaseNSDK.getFirebaseAuth() is null ");
            } else {
                NLog.e(TAG + "1111  NAZARASDK.FirebaseNSDK.getFirebaseAuth() is not null ");
            }

            String firebaseUserID = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
            // Saved for both logEvent overloads, where it takes priority over the looked-up ids.
            strUserID = firebaseUserID;
            NLog.e(TAG + "Inside API init response :: After getting token:: Firebase User id :: " + strUserID);

            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.setUserId(strUserID);
            }

            // This persisted flag stops the enable request from repeating after it succeeded on an
            // earlier call.
            boolean enabled = SPManager.getInstance(mContext).getEnabledNotification();

            if (enabled) {
                NLog.e(TAG + " /////////////////////////////////////////// Already Notifications enabled |||||||||||||||||||||||||||||");
            } else {
                NLog.e(TAG + " /////////////////////////////////////////// Enabling Notifications |||||||||||||||||||||||||||||");
                NAZARASDK.FirebaseNSDK.enable(new NotificationToggleListener() {
                    @Override
                    public void onNotificationToggle(boolean isSuccess, boolean isEnable, String error) {
                        NLog.e(TAG + " onNotificationToggle() called with: success = [" + isSuccess + "], isEnable = [" + isEnable + "], error = [" + error + "]");

                        // Stores isSuccess rather than isEnable, so a failed request is tried
                        // again on a later call.
                        SPManager.getInstance(mContext).setEnabledNotification(isSuccess);

                        // call install referrer
                        NAZARASDK.sdkInstallReferrer();
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body, so enableLog has no effect for this provider.
     */
    public static void enableLogBeforeInit(boolean k) {

    }
}
