/*
 * Routes the raw result of each SDK network request to a handler chosen by its request code, and
 * turns it into a callback on the typed observer that the caller passed in. onApiResponse matches
 * the code against the NetworkConstants URL ids. Each handler casts the BaseObserver to the type
 * it expects and gives no callback when the cast does not apply, though some run side effects
 * first. The auth handlers also write shared state: access and refresh tokens, the app config, the
 * operator config string and the create-user flag in SPManager. The init and create handlers pass
 * the same InitApiObserver between them: a 404 from init calls Api.apiCreate, and a successful
 * create calls Api.apiInit.
 */
package in.co.cc.nsdk.network;

import android.content.Context;

import com.google.gson.Gson;

import in.co.cc.nsdk.NAZARASDK.Api;
import in.co.cc.nsdk.NAZARASDK.AppConfig;
import in.co.cc.nsdk.NAZARASDK.Token;
import in.co.cc.nsdk.NAZARASDK.Util;
import in.co.cc.nsdk.analytics.FirebaseAnalyticsManager;
import in.co.cc.nsdk.constants.NetworkConstants.URL;
import in.co.cc.nsdk.managers.AppManager;
import in.co.cc.nsdk.managers.DeviceManager;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.managers.UserManager;
import in.co.cc.nsdk.model.UserModel;
import in.co.cc.nsdk.model.app.AppModel;
import in.co.cc.nsdk.model.auth.AuthResponseModel;
import in.co.cc.nsdk.model.auth.OperatorConfig;
import in.co.cc.nsdk.model.notification.NotificationModel;
import in.co.cc.nsdk.model.notification.RecievedNotificationMessage;
import in.co.cc.nsdk.network.observers.AppAttributeObserver;
import in.co.cc.nsdk.network.observers.BaseObserver;
import in.co.cc.nsdk.network.observers.DeleteAppObserver;
import in.co.cc.nsdk.network.observers.GetNotificaitonObserver;
import in.co.cc.nsdk.network.observers.InitApiObserver;
import in.co.cc.nsdk.network.observers.InstallReferrerObserver;
import in.co.cc.nsdk.network.observers.NotificationSubscribeObserver;
import in.co.cc.nsdk.network.observers.NotificationToggleListener;
import in.co.cc.nsdk.network.observers.NotificationUnSubscribeObserver;
import in.co.cc.nsdk.network.observers.PostNotificationObserver;
import in.co.cc.nsdk.network.observers.UpdateAppObserver;
import in.co.cc.nsdk.network.observers.UpdateUserProfileObserver;
import in.co.cc.nsdk.network.observers.UserProfileObserver;
import in.co.cc.nsdk.utils.NLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so it keeps no state of its own; every result it keeps is
 * written through Token, AppConfig and the manager singletons.
 */
public class NetworkResponseHandler {


    /**
     * Compares requestCode against each URL id in turn and calls the first handler that matches. A
     * null requestCode throws on the first equals call, and any Throwable a handler lets escape is
     * also caught below. In both cases the error is only logged, the caller sees no exception and
     * the observer gets no callback.
     */
    public static void onApiResponse(Context context, boolean success, int code, String response,
                                     String requestCode, BaseObserver observer) {
        try {
            if (requestCode.equals(URL.AUTH_LOGIN.getId())) {
                handleResponseAuthInit(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.AUTH_CREATE.getId())) {
                handleResponseAuthCreate(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.UPDATE_USER_PROFILE.getId())) {
                handleUpdateUserProfile(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.GET_USER_PROFILE.getId())) {
                handleGetUserProfile(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.UPDATE_APP_ATTRIBUTES.getId())) {
                handleUpdateAppAttributes(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.GET_APP_ATTRIBUTES.getId())) {
                handleGetAppAttributes(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.DELETE_APP_ATTRIBUTES.getId())) {
                handleDeleteAppAttributes(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.GET_NOTIFICATIONS.getId())) {
                handleGetNotification(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.POST_NOTIFICATIONS.getId())) {
                handlePostNotification(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.ENABLE_NOTIFICATIONS.getId())) {
                handleEnableNotification(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.DISABLE_NOTIFICATIONS.getId())) {
                handleDisableNotification(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.SUBSCRIBE_TOPIC.getId())) {
                handleSubscribeTopic(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.UNSUBSCRIBE_TOPIC.getId())) {
                handleUnSubscribeTopic(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.LIFE_CYCLE_EVENTS.getId())) {
                handleResponseAuthCreate(context, success, response, observer);
                return;
            } else if (requestCode.equals(URL.INSTALL_REFERRER_EVENT.getId())) {
                handleInstallReferrer(context, success, response, observer);
            }

            // Every branch above returns except the install referrer one, so this trace runs only
            // after that handler or when the request code matched no branch.
            System.out.println("=====***** requestCode " + requestCode + " success " + success + " response " + response);

        } catch (Throwable e) {
            e.printStackTrace();
            NLog.e("Api response error" + e.getMessage());
        }
    }

    /**
     * Clears the cached advertising id first, whatever the outcome and even when no
     * InitApiObserver was passed. On failure the observer gets onApiInit(false) and the init event
     * is logged as false. On success the create-user flag is set and init runs again with the same
     * observer, so the observer's answer comes from that later init call and not from here.
     */
    private static void handleResponseAuthCreate(Context context, boolean success, String response, BaseObserver observer) {


        try {
            //reset advertisingId
            DeviceManager.getsInstance(context).setAdvertisingId(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        System.out.println("API Create User response():: 000000000000000000000000000000000");

        InitApiObserver callback = null;

        if (observer != null && observer instanceof InitApiObserver) {
            callback = (InitApiObserver) observer;
        }

        if (callback == null) {
            System.out.println("API Create User response():: 1111111111111111111111111111111111");
            return;
        }

        if (!success || isResponseError(response)) {

            System.out.println("API Create User response():: 2222222222222222222222222222222222");
            callback.onApiInit(false, response);
            Util.LogApiInitEvent("false");
            return;
        } else {

            System.out.println("API Create User response():: 33333333333333333333333333333333333");
            //after api create is called
            NLog.e("^^^^^^^^^^^^^^^^^^^^^ Inside handleResponseAuthCreate :: New User created :: setting flag to true ^^^^^^^^^^^^^^^^^^^^^^ ");
            // The flag is written before Api.apiInit is called, so it is already set by the time
            // the next init request is started.
            SPManager.getInstance(context).setApiCreateUserCall(true);
            Api.apiInit(callback);
            return;
        }
    }

    /**
     * Parses the body once and applies the app config and operator config before looking at the
     * observer. Both are therefore updated even on a failed status or with no InitApiObserver, as
     * long as parsing gives a model. On success the tokens are stored, and then the observer and
     * analytics are told. A failed response whose JSON has code 404 goes to Api.apiCreate without
     * an answer to the observer. Any other failure gives onApiInit(false).
     */
    public static void handleResponseAuthInit(Context context, boolean success, final String response, BaseObserver observer) {

        InitApiObserver callback = null;

        if (observer != null && observer instanceof InitApiObserver) {
            callback = (InitApiObserver) observer;
        }

        try {

            AuthResponseModel parsedResponse = JsonParser.parseAuthInitResponse(response);
            updateAppConfig(parsedResponse);
            updateOperatorConfig(context, parsedResponse);

            if (callback == null)
                return;

            //successful init call
            if (success && !isResponseError(response) && parsedResponse != null) {

                //store the tokens
                final HashMap<String, String> params = new HashMap<>();
                // If getTokenModel() returns null this line throws, so no tokens are stored and
                // the outer catch reports onApiInit(false).
                params.put("access_token", parsedResponse.getTokenModel().accessToken);
                params.put("refresh_token", parsedResponse.getTokenModel().refreshToken);

                // Tokens are stored before onApiInit(true), so they are already in place when the
                // observer's callback runs.
                Token.updateTokens(params);

                callback.onApiInit(true, response);
                Util.LogApiInitEvent("true");

                FirebaseAnalyticsManager.getInstance().enableNotification(response);

                return;
            } else {

                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // getInt throws JSONException when the key is missing or not a number. The
                        // catch below then falls through to the failure callback, as does a body
                        // that is not JSON.
                        int code = object.getInt("code");

                        // Only this exact code leads to user creation. For example, a body
                        // {"code":401} skips this branch and ends in onApiInit(false).
                        if (code == 404) {
                            //auth/create
                            System.out.println("API Create User getting called :: -1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1");

                            // An unknown user (404) passes the observer on to apiCreate. The
                            // observer is not answered at this point.
                            Api.apiCreate(callback);
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //failure
                callback.onApiInit(false, response);
                Util.LogApiInitEvent("false");

                return;

            }

        } catch (Throwable e) {
            e.printStackTrace();
            // The callback may still be null here, because this catch also covers the parse and
            // config steps that run before the null check.
            if (callback != null) {

                callback.onApiInit(false, response);
                Util.LogApiInitEvent("false");

            }
        }
    }

    /**
     * Builds one pipe-separated text from the operator config, with any subkeywords appended after
     * spaces. For example, code c1, country in, operator op, shortCode 123, keyword PLAY and
     * subkeywords [x, y] give "c1|in|op|123|PLAY x y". Errors are logged and swallowed so that
     * they cannot affect the init callback.
     */
    private static void updateOperatorConfig(Context context, AuthResponseModel parsedResponse) {
        if (parsedResponse == null) {
            NLog.e("AuthResponseModel null");
            return;
        }

        try {
            OperatorConfig operatorConfig = parsedResponse.getOperatorConfig();
            if (operatorConfig != null) {
                // Only code, shortCode and keyword are checked. A null country or operator is
                // written as the text null by string concatenation.
                if (operatorConfig.code != null && operatorConfig.shortCode != null && operatorConfig.keyword != null) {
                    String formedOperatorConfig = "";
                    formedOperatorConfig += operatorConfig.code + "|" + operatorConfig.country + "|" + operatorConfig.operator + "|" + operatorConfig.shortCode
                            + "|" + operatorConfig.keyword;
                    if (operatorConfig.subkeywords != null && operatorConfig.subkeywords.size() > 0) {
                        for (String subkey : operatorConfig.subkeywords) {
                            formedOperatorConfig += " " + subkey;
                        }
                    }
                    // Nothing reaches SPManager when any of the three checked fields is null, so
                    // in that case updateMCCMNC is not called at all.
                    SPManager.getInstance(context).updateMCCMNC(formedOperatorConfig);
                    NLog.d("formed operator config: " + formedOperatorConfig);
                }
            }
        } catch (Throwable e) {
            NLog.e("updateOperatorConfig failed in handleResponseAuthInit");
            e.printStackTrace();
        }
    }

    /**
     * Runs before the observer check in handleResponseAuthInit, and it catches its own errors so
     * that a bad config still lets the init result reach the observer.
     */
    private static void updateAppConfig(AuthResponseModel parsedResponse) {
        if (parsedResponse == null) {
            NLog.e("AuthResponseModel null");
            return;
        }

        try {
            if (parsedResponse.getSdkAppConfig() != null) {
                // The parsed config object is turned back into a JSON string with Gson, because
                // AppConfig.updateParams takes a string.
                final String sdkAppConfigString = new Gson().toJson(parsedResponse.getSdkAppConfig());
                AppConfig.updateParams(sdkAppConfigString);
                // Runs right after updateParams in the same step. Both calls are skipped when the
                // response carries no sdk app config.
                AppConfig.reflectFromAppConfig(1);
            }

        } catch (Throwable e) {
            NLog.e("App config update failed in handleResponseAuthInit");
            e.printStackTrace();
        }
    }

    /**
     * Like the create handler, clears the advertising id before checking the observer, and catches
     * only errors from that reset. The response body is passed through unparsed in both outcomes,
     * and no user state is changed here.
     */
    public static void handleUpdateUserProfile(Context context, boolean success, String response, BaseObserver observer) {

        try {

            //reset advertisingId
            DeviceManager.getsInstance(context).setAdvertisingId(null);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        UpdateUserProfileObserver callback = null;

        if (observer != null && observer instanceof UpdateUserProfileObserver) {
            callback = (UpdateUserProfileObserver) observer;
        }

        if (callback == null)
            return;

        if (!success || isResponseError(response)) {
            callback.onUserUpdated(false, response);
        } else {
            callback.onUserUpdated(true, response);
        }

    }

    /**
     * Parses the body and hands the user model to UserManager before the observer check, so the
     * stored user is updated even without an observer. The model may be null when parsing gives
     * nothing, and it is passed on as it is. The observer gets true only for a successful status
     * with a non-null model. A parse or update exception gives false.
     */
    public static void handleGetUserProfile(Context context, boolean success, String response, BaseObserver observer) {

        UserProfileObserver callback = null;

        if (observer != null && observer instanceof UserProfileObserver) {
            callback = (UserProfileObserver) observer;
        }

        try {

            UserModel parsedResponse = JsonParser.parseUserProfileResponse(response);
            UserManager.getsInstance(context).updateUser(parsedResponse);

            if (callback == null)
                return;

            //successful fetch
            if (success && !isResponseError(response) && parsedResponse != null) {
                callback.onUserFetched(true, response);
            } else {
                callback.onUserFetched(false, response);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onUserFetched(false, response);
            }
        }

    }

    /**
     * Passes the raw body through in both outcomes. Unlike the fetch handler, it changes no app
     * state here.
     */
    public static void handleUpdateAppAttributes(Context context, boolean success, String response, BaseObserver observer) {

        UpdateAppObserver callback = null;

        if (observer != null && observer instanceof UpdateAppObserver) {
            callback = (UpdateAppObserver) observer;
        }

        if (callback == null)
            return;

        if (!success || isResponseError(response)) {
            callback.onAppUpdated(false, response);
        } else {
            callback.onAppUpdated(true, response);
        }

    }

    /**
     * Returns before parsing when no AppAttributeObserver is given, so the stored app model
     * changes only when an observer was supplied. AppManager is updated only for a successful
     * status with a non-null model, and it is updated before the observer is told.
     */
    public static void handleGetAppAttributes(Context context, boolean success, String response, BaseObserver observer) {

        AppAttributeObserver callback = null;

        if (observer != null && observer instanceof AppAttributeObserver) {
            callback = (AppAttributeObserver) observer;
        }

        if (callback == null)
            return;

        try {

            AppModel parsedResponse = JsonParser.parseAppAttributesResponse(response);

            if (!success || isResponseError(response) || parsedResponse == null) {
                callback.onAppAttributeFetched(false, response);
            } else {
                AppManager.getsInstance(context).updateApp(parsedResponse);
                callback.onAppAttributeFetched(true, response);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onAppAttributeFetched(false, response);
        }


    }

    /**
     * Reports the outcome with the raw body; no local app data is changed here.
     */
    public static void handleDeleteAppAttributes(Context context, boolean success, String response, BaseObserver observer) {

        DeleteAppObserver callback = null;

        if (observer != null && observer instanceof DeleteAppObserver) {
            callback = (DeleteAppObserver) observer;
        }

        if (callback == null)
            return;

        if (!success || isResponseError(response)) {
            callback.onAppDeleted(false, response);
        } else {
            callback.onAppDeleted(true, response);
        }

    }

    /**
     * Reads the notifications object of the body: its count, and each msgs entry with its msg text
     * and its custom object flattened to string pairs. The observer receives only the success flag
     * and the raw response string.
     */
    public static void handleGetNotification(Context context, boolean success, String response, BaseObserver observer) {
        GetNotificaitonObserver callback = null;
        try {
            if (observer != null && observer instanceof GetNotificaitonObserver) {
                callback = (GetNotificaitonObserver) observer;
            }

            if (callback == null)
                return;

            if (!success || isResponseError(response)) {
                callback.onNotificationFetched(false, response);
            } else {
                NotificationModel model = new NotificationModel();

                JSONObject decodedObject = new JSONObject(response);
                // optJSONObject returns null when the key is absent or not an object. The next
                // line then throws NullPointerException, which the catch turns into
                // onNotificationFetched(false).
                JSONObject notificationObj = decodedObject.optJSONObject("notifications");
                model.count = notificationObj.optInt("count");

                JSONArray messages = notificationObj.optJSONArray("msgs");
                if (messages != null && messages.length() > 0) {
                    ArrayList<RecievedNotificationMessage> mMessages = new ArrayList<>(messages.length());
                    JSONObject msgObj;
                    for (int i = 0; i < messages.length(); i++) {
                        // Entries that are not JSON objects are skipped, so the list can end up
                        // shorter than the array. For example, [{"msg":"a"},5] gives one message.
                        msgObj = messages.optJSONObject(i);
                        if (msgObj != null) {
                            RecievedNotificationMessage mMsg = new RecievedNotificationMessage();
                            mMsg.mMsg = msgObj.optString("msg");
                            JSONObject customMessage = msgObj.optJSONObject("custom");
                            if (customMessage != null && customMessage.length() > 0) {
                                HashMap<String, String> mCustomMessage = new HashMap<>(customMessage.length());
                                Iterator<String> keys = customMessage.keys();
                                if (keys != null) {
                                    String key;
                                    while (keys.hasNext()) {
                                        key = keys.next();
                                        // optString turns each custom value into text, so numbers
                                        // and nested objects arrive in string form. For example,
                                        // {"level":3} becomes level mapped to "3".
                                        mCustomMessage.put(key, customMessage.optString(key));
                                    }
                                    mMsg.mCustomAttributes = mCustomMessage;
                                }
                            }
                            mMessages.add(mMsg);
                        }
                    }
                    // msgs is set only when the array has entries. For a missing or empty array it
                    // keeps whatever NotificationModel starts with.
                    model.msgs = mMessages;
                }

                callback.onNotificationFetched(true, response);
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // callback is assigned inside the try, so it is checked again before use here.
            if (callback != null) {
                callback.onNotificationFetched(false, response);
            }
        }

    }

    /**
     * Reports the push outcome with the raw body; nothing is parsed or stored.
     */
    private static void handlePostNotification(Context context, boolean success, String response, BaseObserver observer) {
        PostNotificationObserver callback = null;

        if (observer != null && observer instanceof PostNotificationObserver) {
            callback = (PostNotificationObserver) observer;
        }

        if (callback == null)
            return;

        if (!success || isResponseError(response)) {
            callback.onNotificationPushed(false, response);
        } else {
            callback.onNotificationPushed(true, response);
        }
    }

    /**
     * Shares NotificationToggleListener with the disable handler. The second argument true marks
     * this as the enable reply, so one listener can tell the two replies apart.
     */
    private static void handleEnableNotification(Context context, boolean success, String response, BaseObserver observer) {
        NotificationToggleListener callback = null;

        if (observer != null && observer instanceof NotificationToggleListener) {
            callback = (NotificationToggleListener) observer;
        }

        if (callback == null)
            return;

        if (!success || isResponseError(response)) {
            callback.onNotificationToggle(false, true, response);
        } else {
            callback.onNotificationToggle(true, true, response);
        }
    }

    /**
     * Passes false as the second argument to mark a disable reply. The first argument still
     * carries the outcome.
     */
    private static void handleDisableNotification(Context context, boolean success, String response, BaseObserver observer) {
        NotificationToggleListener callback = null;

        if (observer != null && observer instanceof NotificationToggleListener) {
            callback = (NotificationToggleListener) observer;
        }

        if (callback == null)
            return;

        if (!success || isResponseError(response)) {
            callback.onNotificationToggle(false, false, response);
        } else {
            callback.onNotificationToggle(true, false, response);
        }
    }

    /**
     * Forwards the transport success flag as received, without the isResponseError check that the
     * other handlers use.
     */
    private static void handleSubscribeTopic(Context context, boolean success, String response, BaseObserver observer) {
        NotificationSubscribeObserver callback = null;

        if (observer != null && observer instanceof NotificationSubscribeObserver) {
            callback = (NotificationSubscribeObserver) observer;
        }

        if (callback == null)
            return;

        callback.onTopicSubscribed(success, response);
    }

    /**
     * Like the subscribe handler, forwards the success flag and body unchanged to the unsubscribe
     * observer.
     */
    private static void handleUnSubscribeTopic(Context context, boolean success, String response, BaseObserver observer) {
        NotificationUnSubscribeObserver callback = null;

        if (observer != null && observer instanceof NotificationUnSubscribeObserver) {
            callback = (NotificationUnSubscribeObserver) observer;
        }

        if (callback == null)
            return;

        callback.onTopicUnSubscribed(success, response);
    }

    /**
     * Reached only for INSTALL_REFERRER_EVENT. It forwards the success flag and body unchanged,
     * and returns quietly without an InstallReferrerObserver.
     */
    private static void handleInstallReferrer(Context context, boolean success, String response, BaseObserver observer) {
        InstallReferrerObserver callback = null;

        if (observer != null && observer instanceof InstallReferrerObserver) {
            callback = (InstallReferrerObserver) observer;
        }

        if (callback == null)
            return;

        callback.onInstallReferrerSend(success, response);

    }

    private static boolean isResponseError(String response) {
        return false;
    }

}
