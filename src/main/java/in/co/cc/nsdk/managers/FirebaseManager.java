/*
 * Sets up Firebase anonymous sign-in and Analytics for the SDK, and reports the device's FCM push
 * token as an analytics event. Most state is static and shared by every caller: the auth and
 * analytics handles, the context, the signed-in user id and the latest token passed to
 * setCurrentFCMToken. fbAnonymousSignIn fills any missing handle and signs in while no user id is
 * held. On success it compares the in-memory token with the copy persisted in default
 * SharedPreferences, and a changed or never-sent token is saved and passed to sendFCMTokenEvent. A
 * token must be set before sign-in completes, or nothing is sent.
 */
package in.co.cc.nsdk.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.NAZARASDK.Util;
import in.co.cc.nsdk.fcm.FCMTokenObserver;
import in.co.cc.nsdk.network.observers.AskPermissionObserver;
import in.co.cc.nsdk.utils.NLog;

/**
 * Singleton-style holder; because nearly every field is static, state set through one instance is
 * seen by all.
 */
public class FirebaseManager {
    private static final String TAG = "FirebaseManager";
    static FirebaseAuth mAuth;
    static FirebaseManager authInstance;
    static Context mContext;
    private static FirebaseAuth.AuthStateListener mAuthListener;
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null until anonymous sign-in succeeds, and while it is null each fbAnonymousSignIn
     * call tries to sign in again.
     */
    public static String firebaseUserId;
    /**
     * The latest FCM token held in memory, compared on sign-in against the persisted copy stored
     * under FCM_TOKEN_PREFS_PLAYON.
     */
    static String currentRefreshToken;
    String appName = null;
    private static FCMTokenObserver mFCMListener;

    private AskPermissionObserver externalObserver;
    private Activity gameActivity;


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static FirebaseManager getInstance() {
        if (authInstance == null) {
            authInstance = new FirebaseManager();
        }
        return authInstance;
    }

    public static void init(Context context) {
        mContext = context;
    }

    public void initFirebasePush(FCMTokenObserver observer) {
        this.mFCMListener = observer;
    }

    //For firebase analytics
    public void initFireBaseAnalytics(Context context) {
        mContext = context;
        // Only the first call obtains the analytics handle; later calls keep it but still replace
        // the stored context.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            setFirebaseAnalyticsInstance(mFirebaseAnalytics);
        }
    }

    public void initFireBaseAuth(Context context, String name) {
        mContext = context;
        // Kept on the shared instance so the sign-in callback can send it as app_name in the token
        // event.
        this.getInstance().appName = name;
        if (mAuth == null) {
            NLog.e("FirebaseManager :: Firebase Name " + FirebaseApp.getInstance().getName());
            mAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        }

        // Created once with an empty body, so registering it through addAuthStateListener triggers
        // no work of its own.
        if (mAuthListener == null) {
            mAuthListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                }
            };
        }
    }

    public void fbAnonymousSignIn() {
        // The default FirebaseApp is initialized from the SDK activity's application context
        // first, because FirebaseApp.getInstance() below needs an initialized default app.
        FirebaseApp.initializeApp(NAZARASDK.mActivity.getApplicationContext());
        if (getInstance().mAuth == null) {
            NLog.e("FirebaseManager :: Firebase Name " + FirebaseApp.getInstance().getName());
            getInstance().mAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        }

        if (getInstance().mContext == null) {
            getInstance().mContext = NAZARASDK.mActivity.getApplicationContext();
        }

        if (getInstance().mFirebaseAnalytics == null) {
            getInstance().mFirebaseAnalytics = FirebaseAnalytics.getInstance(getInstance().mContext);
            getInstance().setFirebaseAnalyticsInstance(getInstance().mFirebaseAnalytics);
        }

        // Once a user id is known, later calls only run the setup above and do not sign in again.
        if (getInstance().mAuth != null && firebaseUserId == null) {

            getInstance().mAuth.signInAnonymously()
                    .addOnCompleteListener(NAZARASDK.mActivity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // On failure nothing is logged and firebaseUserId stays null, so the
                            // next call retries.
                            if (task.isSuccessful()) {
                                FirebaseUser user = mAuth.getCurrentUser();
                                if (user != null) {
                                    // User is signed in
                                    NLog.e("FirebaseManager :: ********************************************** Entering onAuthStateChanged() ********************************************** ");
                                    NLog.e("FirebaseManager :: onAuthStateChanged:signed_in:" + user.getUid());
                                    setFirebaseUserId(user.getUid());
                                    // The uid is persisted through SPManager and set as the
                                    // Analytics user id, tying later events to this anonymous
                                    // user.
                                    SPManager.getInstance(mContext).setFirebaseAuthId(firebaseUserId);
                                    mFirebaseAnalytics.setUserId(firebaseUserId);

                                    //Sending device_id as user property
                                    mFirebaseAnalytics.setUserProperty("device_id", Util.getUserId());

                                    //Firebase token check
                                    String refreshedToken = getFirebaseInstanceId(mContext);

                                    NLog.e("FirebaseManager :: $$$$$$$$$$$$$$$$$$$$$$ Refreshed token: " + refreshedToken);

                                    // Sets the in-memory token to its own value, so it must
                                    // already have been supplied through setCurrentFCMToken.
                                    FirebaseManager.setCurrentRefreshToken(FirebaseManager.getCurrentFCMToken());
                                    NLog.e("FirebaseManager :: $$$$$$$$$$$$$$$$$$$$$$ Current token: " + currentRefreshToken);

                                    // A null current token means no token has been supplied yet,
                                    // so nothing is stored or sent.
                                    if (refreshedToken != null && currentRefreshToken != null) {
                                        // Example: persisted "" and current "abc" differ, so "abc"
                                        // is saved, the sent flag is set and the event is logged.
                                        // A later sign-in with "abc" reaches the else branch and,
                                        // the flag being true, sends nothing. The comparison
                                        // ignores case.
                                        if (!refreshedToken.equalsIgnoreCase(currentRefreshToken)) {
                                            NLog.e("FirebaseManager :: Token has changed... again sent the updated token to Firebase Analytics");
                                            FirebaseManager.setFirebaseInstanceId(mContext, currentRefreshToken);
                                            saveBooleanFirebaseToken(mContext, true);
                                            sendFCMTokenEvent(currentRefreshToken, appName);
                                        } else {
                                            NLog.e("FirebaseManager :: Token is not yet changed ");
                                            // Covers a token that is unchanged but was never
                                            // reported; the flag is set before sending.
                                            if (!isFirebaseTokenSent(mContext)) {
                                                NLog.e("FirebaseManager :: Saving FCM token to true as sent to server ");
                                                saveBooleanFirebaseToken(mContext, true);

                                                NLog.e("FirebaseManager :: Sending FCM token to server for First time");
                                                sendFCMTokenEvent(currentRefreshToken, appName);

                                            } else {
                                                NLog.e("FirebaseManager :: FCM token already sent to server ");
                                            }
                                        }
                                    } else {
                                        NLog.e("FirebaseManager :: ............Refreshed token not called yet........... ");
                                    }
                                } else {
                                    // User is signed out
                                    NLog.e("FirebaseManager :: $$$$$$$$$$$$$$$$$$$$$$$$$$  onAuthStateChanged:signed_out  $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                                }
                            }

                        }
                    });

        }

    }

    public static FCMTokenObserver getmFCMListener() {
        return mFCMListener;
    }

    public FirebaseAuth getFirebaseAuthInstance() {
        return mAuth;
    }

    /**
     * Has no effect until initFireBaseAuth has created both the auth handle and the listener.
     */
    public void addAuthStateListener() {
        if (this.mAuth != null && this.mAuthListener != null) {
            this.mAuth.addAuthStateListener(this.mAuthListener);
        }
    }

    /**
     * Mirrors addAuthStateListener and likewise has no effect before initFireBaseAuth.
     */
    public void removeAuthStateListener() {
        if (this.mAuth != null && this.mAuthListener != null) {
            this.mAuth.removeAuthStateListener(this.mAuthListener);
        }
    }


    private void setFirebaseUserId(String userId) {
        firebaseUserId = userId;
    }

    public String getFirebaseUserId() {
        return firebaseUserId;
    }

    private void setFirebaseAnalyticsInstance(FirebaseAnalytics analyticsInstance) {
        mFirebaseAnalytics = analyticsInstance;
    }

    public FirebaseAnalytics getFirebaseAnalyticsInstance() {
        return mFirebaseAnalytics;
    }

    /**
     * commit writes synchronously, so getFirebaseInstanceId sees the new token as soon as this
     * returns.
     */
    public static void setFirebaseInstanceId(Context context, String token) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("FCM_TOKEN_PREFS_PLAYON", token);
        editor.commit();
    }

    public static String getFirebaseInstanceId(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("FCM_TOKEN_PREFS_PLAYON", "");
    }

    /**
     * This class only ever passes true, so once set the flag stays true.
     */
    static void saveBooleanFirebaseToken(Context context, boolean isSent) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FCM_TOKEN_BOOLEAN_PREFS_PLAYON", isSent);
        editor.commit();
    }

    static boolean isFirebaseTokenSent(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("FCM_TOKEN_BOOLEAN_PREFS_PLAYON", false);
    }

    /**
     * Returns the token it stores so the call can be used inside an expression.
     */
    static String setCurrentRefreshToken(String token) {
        currentRefreshToken = token;
        return token;
    }

    public void setCurrentFCMToken(String token) {
        currentRefreshToken = token;
    }

    static String getCurrentFCMToken() {
        return currentRefreshToken;
    }


    /**
     * Splits the token into two halves sent as separate parameters. Example: for a 9-character
     * token, length/2 is 4, so val1 holds characters 0–3 and val2 holds 4–8; an odd length gives
     * the extra character to the second half. Needs a non-null token and an initialized
     * mFirebaseAnalytics.
     */
    final void sendFCMTokenEvent(String fcmToken, String appName) {


        String val1 = fcmToken.substring(0, (fcmToken.length() / 2));
        String val2 = fcmToken.substring(fcmToken.length() / 2);
        NLog.e("FirebaseManager :: token.length() : " + fcmToken.length() + "  &&  val1 : " + val1 + "  &&  val2 : " + val2);
        NLog.e("FirebaseManager :: val1.length() : " + val1.length() + " && val2.length() : " + val2.length());

        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        bundle.putString("platform", "android");
        bundle.putString("fcm_token_first", val1);
        bundle.putString("fcm_token_second", val2);


        NLog.e("FirebaseManager :: ************* USER_ID ********************* " + firebaseUserId);
        mFirebaseAnalytics.setUserId(firebaseUserId);

        //Sending device_id as user property
        mFirebaseAnalytics.setUserProperty("device_id", Util.getUserId());
        // A true flag marks a first launch; it is cleared before logging so that
        // First_Launch_Event_Fcm_token is logged once per time the flag is set, and later sends
        // log Update_Fcm_token.
        boolean isCreateApiCalled = SPManager.getInstance(mContext).isApiCreateUserCall();
        NLog.e("FirebaseManager :: Inside sendFCMTokenEvent() :: isCreateApiCalled: " + isCreateApiCalled);
        if (isCreateApiCalled) {
            System.out.println("--------------------------- Sending FCM token FIRST TIME -------------------------------------");
            SPManager.getInstance(mContext).setApiCreateUserCall(false);
            mFirebaseAnalytics.logEvent("First_Launch_Event_Fcm_token", bundle);
        } else {
            System.out.println("--------------------------- Sending UPDATED FCM token ----------------------------------------");
            mFirebaseAnalytics.logEvent("Update_Fcm_token", bundle);
        }


    }

    /**
     * Needs mFirebaseAnalytics set first, through initFireBaseAnalytics or fbAnonymousSignIn.
     */
    public void logFirebaseEvent(String eventName, Bundle bundle) {
        mFirebaseAnalytics.logEvent(eventName, bundle);

    }


}
