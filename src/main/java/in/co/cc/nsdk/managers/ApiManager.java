/*
 * Sends the SDK's server calls. Most public request methods first check that the values they need
 * are stored in preferences. They then build their parameters and pass the call to NetworkHelper,
 * with this manager as the NetworkObserver. When a check fails, most methods report PARAM_ERROR to
 * a non-null observer at once and send nothing. Replies come back through onApiResponse and go on
 * to NetworkResponseHandler with the caller's observer. Expired tokens come back through
 * onTokenExpired and go to RefreshAccessTokenTask.
 */
package in.co.cc.nsdk.managers;

import android.content.Context;
import android.text.TextUtils;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.constants.NetworkConstants;
import in.co.cc.nsdk.network.CommonRequest;
import in.co.cc.nsdk.network.JsonParser;
import in.co.cc.nsdk.network.NetworkHelper;
import in.co.cc.nsdk.network.NetworkResponseHandler;
import in.co.cc.nsdk.network.observers.AppAttributeObserver;
import in.co.cc.nsdk.network.observers.BaseObserver;
import in.co.cc.nsdk.network.observers.DeleteAppObserver;
import in.co.cc.nsdk.network.observers.GetNotificaitonObserver;
import in.co.cc.nsdk.network.observers.InitApiObserver;
import in.co.cc.nsdk.network.observers.InstallReferrerObserver;
import in.co.cc.nsdk.network.observers.NetworkObserver;
import in.co.cc.nsdk.network.observers.NotificationToggleListener;
import in.co.cc.nsdk.network.observers.PostNotificationObserver;
import in.co.cc.nsdk.network.observers.UpdateAppObserver;
import in.co.cc.nsdk.network.observers.UpdateUserProfileObserver;
import in.co.cc.nsdk.network.observers.UserProfileObserver;
import in.co.cc.nsdk.sync.RefreshAccessTokenTask;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager implements NetworkObserver {

    private Context mContext;

    private static ApiManager mInstance;

    public ApiManager(Context applicationContext) {
        // A null context only logs and returns, which leaves mContext null for every later call on
        // this instance.
        if (applicationContext == null) {
            NLog.e("Context is null");
            return;
        }
        mContext = applicationContext.getApplicationContext();
    }

    /**
     * Creates the instance on the first call only; later calls return the same object and ignore
     * the context they pass, and synchronized keeps two threads from building two instances.
     */
    public static synchronized ApiManager getsInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApiManager(context);
        }
        return mInstance;
    }

    /**
     * Returns true when a value is missing, not when all values are valid. Because of ||, the
     * access token is only checked (and logged) when the secret is present. Example: secret set
     * and token null gives !true || !false = true, so the caller rejects the request.
     */
    private boolean isInvalidateEssentialParams() {
        boolean isInvalidate = !validateNordedexSecret() || !validateAccessToken();
        return isInvalidate;
    }


    /**
     * Only a null stored value counts as missing; an empty string passes.
     */
    private boolean validateNordedexSecret() {
        if (PreferenceUtils.getNordedexSecret(mContext) == null) {
            NLog.e("Nordedex secret not set");
            return false;
        }
        return true;
    }

    /**
     * Checks only the app id and Nordedex secret, and requires no access token, unlike the
     * profile, attribute and notification calls.
     */
    public void apiCreate(final InitApiObserver observer, boolean show, int requestCode, boolean isPush) {


        if (!validateAppId() || !validateNordedexSecret()) {
            if (observer != null) {
                observer.onApiInit(false, NetworkConstants.ErrorCodes.PARAM_ERROR.toString());
                // The failed init event is logged inside the observer null check, so a call with
                // no observer logs no event.
                NAZARASDK.Util.LogApiInitEvent("false");
            }

            return;
        }

        try {
            // A JSONException while JsonParser builds the body reaches the observer with the
            // exception's message instead of an error code.
            JSONObject params = JsonParser.getAuthCreateJson(mContext);
            NetworkHelper.apiCreate(mContext, params, this, observer, show, requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
            if (observer != null) {
                observer.onApiInit(false, e.getMessage());
                NAZARASDK.Util.LogApiInitEvent("false");
            }
        }
    }


    /**
     * Runs the same checks as apiCreate plus a non-empty app version from AppManager, then sends
     * JsonParser's login body.
     */
    public void apiInit(final InitApiObserver observer, boolean show,
                        int requestCode) {


        if (!validateAppId() || !validateNordedexSecret() || !validateAppVersion()) {
            if (observer != null) {
                observer.onApiInit(false, NetworkConstants.ErrorCodes.PARAM_ERROR.toString());
                NAZARASDK.Util.LogApiInitEvent("false");
            }
            return;
        }

        try {
            JSONObject params = JsonParser.getAuthLoginJson(mContext);

            NetworkHelper.apiLogin(mContext, params, this, observer, show, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
            if (observer != null) {
                observer.onApiInit(false, e.getMessage());
                NAZARASDK.Util.LogApiInitEvent("false");
            }
        }
    }

    public void getUserProfile(UserProfileObserver userProfileObserver, boolean show,
                               int requestCode) {


        // Needs both the Nordedex secret and the access token; when either is missing, the
        // observer gets PARAM_ERROR.
        if (isInvalidateEssentialParams()) {
            if (userProfileObserver != null)
                userProfileObserver.onUserFetched(false, NetworkConstants.ErrorCodes.PARAM_ERROR
                        .toString());
            return;
        }

        NetworkHelper.getUserProfile(mContext, this, userProfileObserver, show, requestCode);
    }

    public void updateUserProfile(UpdateUserProfileObserver updateUserProfileObserver, boolean show,
                                  int requestCode, boolean isPush) {

            if (isInvalidateEssentialParams()) {
                if (updateUserProfileObserver != null){
                    updateUserProfileObserver.onUserUpdated(false,NetworkConstants.ErrorCodes
                            .PARAM_ERROR.toString());
                }
                return;
            }

            // A JSON failure while building the profile body is reported as PARSE_ERROR, whereas
            // updateAppAttributes passes on the exception's message.
            try {
                NetworkHelper.updateUserProfile(mContext, JsonParser.getUserProfileJson(mContext),
                        this, updateUserProfileObserver, show, requestCode);
            } catch (JSONException e) {
                e.printStackTrace();
                if (updateUserProfileObserver != null) {
                    updateUserProfileObserver.onUserUpdated(false, NetworkConstants
                            .ErrorCodes.PARSE_ERROR.toString());
                }
            }


    }

    public void getAppAttributes(AppAttributeObserver appAttributeObserver, boolean show,
                                 int requestCode) {


        if (isInvalidateEssentialParams()) {
            if (appAttributeObserver != null)
                appAttributeObserver.onAppAttributeFetched(false, NetworkConstants
                        .ErrorCodes.PARAM_ERROR.toString());
            return;
        }

        NetworkHelper.getAppAttributes(mContext, this, appAttributeObserver, show, requestCode);
    }

    public void updateAppAttributes(UpdateAppObserver updateAppObserver, boolean show,
                                    int requestCode) {

        if (isInvalidateEssentialParams()) {
            if (updateAppObserver != null)
                updateAppObserver.onAppUpdated(false, NetworkConstants.ErrorCodes
                        .PARAM_ERROR.toString());
            return;
        }

        try {
            // getAppAttributeJson returns text that is parsed here, so malformed stored attributes
            // surface as the JSONException below.
            JSONObject jsonObject = new JSONObject(JsonParser.getAppAttributeJson(mContext));
            NetworkHelper.updateAppAttributes(mContext, jsonObject, this,
                    updateAppObserver, show, requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
            if (updateAppObserver != null)
                updateAppObserver.onAppUpdated(false, e.getMessage());
        }
    }

    public void deleteAppAttributes(DeleteAppObserver deleteAppObserver, boolean show,
                                    int requestCode) {


        if (isInvalidateEssentialParams()) {
            if (deleteAppObserver != null)
                deleteAppObserver.onAppDeleted(false, NetworkConstants
                        .ErrorCodes.PARAM_ERROR.toString());
            return;
        }

        NetworkHelper.deleteAppAttributes(mContext, this, deleteAppObserver, show, requestCode);
    }

    @Override
    public void onApiResponse(boolean isSucess, int responseCode, String message, String requestCode, BaseObserver observer) {
        NLog.d("Response Code " + responseCode);
        NLog.d("Request Code " + requestCode);
        NLog.d("Response " + message);
        NetworkResponseHandler.onApiResponse(mContext, isSucess, responseCode, message,
                requestCode, observer);
    }

    @Override
    public void onTokenExpired(CommonRequest request) {
        // The request that hit the expired token is handed with the context to
        // RefreshAccessTokenTask.
        RefreshAccessTokenTask.refreshAccessToken(mContext, request);
    }

    private boolean validateAppName() {
        if (PreferenceUtils.getAppName(mContext) == null) {
            NLog.e("App name not set");
            return false;
        }
        return true;
    }

    private boolean validateAppId() {
        if (PreferenceUtils.getAppId(mContext) == null) {
            NLog.e("App id not set");
            return false;
        }
        return true;
    }

    /**
     * Uses TextUtils.isEmpty, so an empty version fails as well as a null one, unlike the
     * null-only checks here. getValidApp never returns null, so reading version cannot throw.
     */
    private boolean validateAppVersion() {
        if (TextUtils.isEmpty(AppManager.getsInstance(mContext).getValidApp().version)) {
            NLog.e("App version not set");
            return false;
        }
        return true;
    }

    /**
     * Public so other code can test for a token; only null counts as missing.
     */
    public boolean validateAccessToken() {
        if (PreferenceUtils.getAccessToken(mContext) == null) {
            NLog.e("Access token not set");
            return false;
        }
        return true;
    }

    /**
     * Notification
     */

    public void getNotifications(int limit, final GetNotificaitonObserver observer, boolean show,
                                 int requestCode) {


        if (isInvalidateEssentialParams()) {
            if (observer != null) {
                observer.onNotificationFetched(false, NetworkConstants
                        .ErrorCodes.PARAM_ERROR.toString());
            }
            return;
        }
        // The limit is stored as its decimal text under "limit", e.g. 20 becomes "20". No range
        // check is made, so zero or negative values are forwarded unchanged.
        HashMap<String, String> notParamMap = new HashMap<>();
        notParamMap.put("limit", String.valueOf(limit));
        NetworkHelper.getNotifications(mContext, this, observer, notParamMap, show, requestCode);
    }

    public void pushNotifications(JSONObject requestBody, final PostNotificationObserver
            observer, boolean show, int requestCode) {


        if (isInvalidateEssentialParams()) {
            if (observer != null) {
                observer.onNotificationPushed(false, NetworkConstants
                        .ErrorCodes.PARAM_ERROR.toString());
            }
            return;
        }
        NetworkHelper.pushNotifications(mContext, this, observer, requestBody, show, requestCode);
    }

    /**
     * The second argument of onNotificationToggle is true on both failure paths here and false in
     * disablePush, so a listener can tell which toggle failed.
     */
    public void enablePush(final NotificationToggleListener notificationToggleListener, boolean
            show,
                           int requestCode) {

        if (isInvalidateEssentialParams()) {
            if (notificationToggleListener != null) {
                notificationToggleListener.onNotificationToggle(false, true, NetworkConstants
                        .ErrorCodes.PARAM_ERROR.toString());
            }
            return;
        }

        String token = NAZARASDK.FirebaseNSDK.getFCMTokenId();
        System.out.println("################### Inside enablePush() ######################");

        NLog.e("Saved Firebase Token " + token);

        // The token is sent as device_id. A null or empty token ends the call with
        // UNABLE_TO_GET_GCM_TOKEN instead of a request.
        if (token != null && token.length() > 0) {

            HashMap<String, String> enablePushParams = new HashMap<>();
            enablePushParams.put("os", "android");
            enablePushParams.put("device_id", token);
            NetworkHelper.enablePush(mContext, this, notificationToggleListener,
                    enablePushParams, show, requestCode);
        } else {
            if (notificationToggleListener != null) {
                notificationToggleListener.onNotificationToggle(false, true, NetworkConstants
                        .ErrorCodes.UNABLE_TO_GET_GCM_TOKEN.toString());
            }
        }


    }

    /**
     * The int named method is passed where the other calls pass a request code. Unlike enablePush,
     * no token is needed and only the os value is sent.
     */
    public void disablePush(final NotificationToggleListener notificationToggleListener,
                            boolean show, int method) {

        if (isInvalidateEssentialParams()) {
            if (notificationToggleListener != null) {
                notificationToggleListener.onNotificationToggle(false, false, NetworkConstants
                        .ErrorCodes.PARAM_ERROR.toString());
            }
            return;
        }
        HashMap<String, String> disablePushParams = new HashMap<>();
        disablePushParams.put("os", "android");
        NetworkHelper.disablePush(mContext, this, notificationToggleListener,
                disablePushParams, show, method);


    }


    public void event(final JSONObject eventJson, BaseObserver observer, boolean show, int
            requestCode) {

        // When values are missing this returns silently and the observer receives no callback.
        if (isInvalidateEssentialParams()) {
            return;
        }

        NetworkHelper.event(mContext, eventJson, this, observer,
                show, requestCode);
    }

    public void event(final JSONObject eventJson, boolean show,
                      int requestCode) {
        if (isInvalidateEssentialParams()) {
            return;
        }

        // Passes a null observer, so no result reaches the caller on success or on failure.
        NetworkHelper.event(mContext, eventJson, this, null,
                show, requestCode);
    }


    public void sendInstallReferrer(HashMap<String,String> installReferrerMap, InstallReferrerObserver installReferrerObserver, boolean show, int requestCode) {
        // Sends with none of the preference checks that every other request method here makes.
        NetworkHelper.sendInstallReferrer(mContext,this,installReferrerObserver,show,requestCode,installReferrerMap);
    }
}
