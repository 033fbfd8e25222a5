/*
 * Builds one HTTP request per server call and hands it to the shared VolleyHelper for sending.
 * Each method fills a fresh CommonRequest with a URL taken from NetworkConstants, headers, an
 * optional JSON body or form parameters, a Volley method code, an API index that picks the
 * internal observer, both observers, the persist flag and the priority, and then calls
 * networkCall. Authenticated calls take their headers from getGenericHeader, while the create and
 * login calls send only the app secret key and the install referrer call sends no headers. No
 * state is kept between calls; every request is built anew.
 */
package in.co.cc.nsdk.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;

import in.co.cc.nsdk.constants.NetworkConstants;
import in.co.cc.nsdk.network.observers.BaseObserver;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.NetworkUtil;
import in.co.cc.nsdk.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Name: NetworkHelper
 * *
 * Description: Network helper for passing URL requests.
 * *
 *
 * This is the Helper to hit API.
 * Each method fills a CommonRequest (URL, Headers, Request Type, Body, Observers)
 * and passes it to the Volley Helper for the networking part.
 */
public class NetworkHelper {

    // Headers with the secret key and the access token for authenticated requests
    public static HashMap<String, String> getGenericHeader(Context lContext) {
        // A new map on every call, so a caller can change the returned headers without affecting
        // another request.
        HashMap<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("x-nordedex-app-secret-key", PreferenceUtils.getNordedexSecret(lContext));
        // The token is read from preferences at call time, so a request built before the token is
        // stored carries the old value.
        mHeaders.put("Authorization", "Basic " + PreferenceUtils.getAccessToken(lContext));

        return mHeaders;
    }

    // POST API
    public static void apiCreate(Context context, JSONObject postData,
                                 BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {

        // With a null context the method returns without sending and without calling either
        // observer, since the secret lookup and VolleyHelper both need the context.
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url;

        // BASE_URL joined with the path of the AUTH_CREATE entry; getId of the same entry becomes
        // the API index, so the URL and the observer routing always refer to the same endpoint.
        url = NetworkConstants.BASE_URL + NetworkConstants.URL.AUTH_CREATE.getUrl();
        // Only the secret key header is sent here, with no Authorization header, unlike the map
        // from getGenericHeader.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-nordedex-app-secret-key", PreferenceUtils.getNordedexSecret(context));
        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(headers);
        commonRequest.setJsonData(postData);
        commonRequest.setApiIndex(NetworkConstants.URL.AUTH_CREATE.getId());
        // Volley's Request.Method.POST is 1, matching the codes listed in CommonRequest (0 GET, 1
        // POST, 2 PUT, 3 DELETE).
        commonRequest.setRequestType(Request.Method.POST);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        // Every field has to be set before this call, since the request is handed over here and
        // nothing later in this method touches it.
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Same steps as apiCreate, with the AUTH_LOGIN path and index and the same secret-key-only
     * header.
     */
    public static void apiLogin(Context context, JSONObject postData,
                                BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {

        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url;

        url = NetworkConstants.BASE_URL + NetworkConstants.URL.AUTH_LOGIN.getUrl();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-nordedex-app-secret-key", PreferenceUtils.getNordedexSecret(context));
        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(headers);
        // The caller's JSON object is stored by reference in the request, so changing it after
        // this call changes what the request holds.
        commonRequest.setJsonData(postData);
        commonRequest.setApiIndex(NetworkConstants.URL.AUTH_LOGIN.getId());
        commonRequest.setRequestType(Request.Method.POST);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * GET with authenticated headers and no body; the response is routed by the GET_USER_PROFILE
     * index.
     */
    public static void getUserProfile(Context context,
                                      BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.GET_USER_PROFILE.getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_USER_PROFILE.getId());
        commonRequest.setRequestType(Request.Method.GET);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Sends the caller's JSON as the body of an authenticated PUT to the profile update path.
     */
    public static void updateUserProfile(Context context, JSONObject json,
                                         BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.UPDATE_USER_PROFILE.getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setJsonData(json);
        commonRequest.setApiIndex(NetworkConstants.URL.UPDATE_USER_PROFILE.getId());
        // Volley's Request.Method.PUT is 2.
        commonRequest.setRequestType(Request.Method.PUT);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Authenticated PUT of the JSON body to the app attribute update path.
     */
    public static void updateAppAttributes(Context context, JSONObject json,
                                           BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.UPDATE_APP_ATTRIBUTES
                .getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setJsonData(json);
        commonRequest.setApiIndex(NetworkConstants.URL.UPDATE_APP_ATTRIBUTES.getId());
        commonRequest.setRequestType(Request.Method.PUT);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Authenticated GET of the app attributes, with no body and no query parameters.
     */
    public static void getAppAttributes(Context context,
                                        BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.GET_APP_ATTRIBUTES.getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_APP_ATTRIBUTES.getId());
        commonRequest.setRequestType(Request.Method.GET);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Authenticated DELETE on the app attribute path, carrying neither a body nor parameters.
     */
    public static void deleteAppAttributes(Context context, BaseObserver internalObserver,
                                           BaseObserver externalObserver, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.DELETE_APP_ATTRIBUTES.getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.DELETE_APP_ATTRIBUTES.getId());
        // Volley's Request.Method.DELETE is 3.
        commonRequest.setRequestType(Request.Method.DELETE);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Delegates to destroyAllRequests on the VolleyHelper obtained for this context.
     */
    public static void destroyAllRequests(Context context) {
        VolleyHelper.getInstance(context).destroyAllRequests();
    }

    /**
     * Query parameters are placed in the URL through NetworkUtil.getUrlWithParams, since this GET
     * has no body.
     */
    public static void getNotifications(Context context,
                                        BaseObserver internalObserver, BaseObserver externalObserver, HashMap<String, String> queryParams, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkUtil.getUrlWithParams(NetworkConstants.BASE_URL + NetworkConstants.URL.GET_NOTIFICATIONS.getUrl(), queryParams);

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_NOTIFICATIONS.getId());
        commonRequest.setRequestType(Request.Method.GET);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * The JSON body comes after the observers in this parameter list, unlike updateUserProfile, so
     * arguments must be passed in this order.
     */
    public static void pushNotifications(Context context, BaseObserver internalObserver, BaseObserver externalObserver, JSONObject json, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.POST_NOTIFICATIONS.getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setJsonData(json);
        commonRequest.setApiIndex(NetworkConstants.URL.POST_NOTIFICATIONS.getId());
        commonRequest.setRequestType(Request.Method.POST);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * The map goes in as form parameters through setParam, carried by the POST, and no JSON body
     * is set.
     */
    public static void enablePush(Context context,
                                  BaseObserver internalObserver, BaseObserver externalObserver, HashMap<String, String> params, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.ENABLE_NOTIFICATIONS.getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        // setParam takes a HashMap, which is why this method asks for HashMap rather than Map.
        commonRequest.setParam(params);
        commonRequest.setApiIndex(NetworkConstants.URL.ENABLE_NOTIFICATIONS.getId());
        commonRequest.setRequestType(Request.Method.POST);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * The same kind of map is placed in the URL through NetworkUtil.getUrlWithParams instead,
     * because this call is a DELETE with no form parameters set.
     */
    public static void disablePush(Context context,
                                   BaseObserver internalObserver, BaseObserver externalObserver, HashMap<String, String> params, boolean isPersist, int priority) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        String url = NetworkUtil.getUrlWithParams(NetworkConstants.BASE_URL + NetworkConstants.
                URL.DISABLE_NOTIFICATIONS.getUrl(), params);

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.DISABLE_NOTIFICATIONS.getId());
        commonRequest.setRequestType(Request.Method.DELETE);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Subscribing uses POST on the SUBSCRIBE_TOPIC path, while unSubscribeToTopic uses DELETE on
     * its own path.
     */
    public static void subscribeToTopic(Context context, String topic,
                                        BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.SUBSCRIBE_TOPIC.getUrl();
        // String.replace swaps every literal "$1" in the path for the topic as given, without URL
        // encoding; a null topic throws NullPointerException. Example: a path ".../topics/$1" with
        // topic "news" becomes ".../topics/news".
        url = url.replace("$1", topic);

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.SUBSCRIBE_TOPIC.getId());
        commonRequest.setRequestType(Request.Method.POST);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    public static void unSubscribeToTopic(Context context, String topic,
                                          BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.UNSUBSCRIBE_TOPIC.getUrl();
        // Same substitution as in subscribeToTopic, with the UNSUBSCRIBE_TOPIC path.
        url = url.replace("$1", topic);

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.UNSUBSCRIBE_TOPIC.getId());
        commonRequest.setRequestType(Request.Method.DELETE);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Posts the event JSON with authenticated headers; the persist flag and priority are passed
     * through as given.
     */
    public static void event(Context context, JSONObject json,
                             BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority) {

        CommonRequest commonRequest;
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.EVENT_POST.getUrl();

        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        commonRequest.setJsonData(json);
        commonRequest.setApiIndex(NetworkConstants.URL.EVENT_POST.getId());
        commonRequest.setRequestType(Request.Method.POST);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * params must not be null, since its values are read directly to build the query string.
     */
    public static void sendInstallReferrer(Context context,
                                           BaseObserver internalObserver, BaseObserver externalObserver, boolean isPersist, int priority, HashMap<String, String> params) {
        if (context == null) {
            NLog.e("Context is null");
            return;
        }

        CommonRequest commonRequest;
        // Each value is looked up by a fixed key and passed through Uri.encode before being joined
        // with '&', so spaces or '&' inside a value are escaped and cannot split the query.
        String urlUtm = "app_name=" + Uri.encode(params.get("app_name")) + "&android_id=" + Uri.encode(params.get("android_id")) + "&package_name=" + Uri.encode(params.get("package_name")) + "&date=" + Uri.encode(params.get("date")) + "&time=" + Uri.encode(params.get("time")) + "&utm_source=" + Uri.encode(params.get("utm_source")) + "&utm_medium=" + Uri.encode(params.get("utm_medium")) + "&utm_term=" + Uri.encode(params.get("utm_term")) + "&utm_content=" + Uri.encode(params.get("utm_content")) + "&utm_campaign=" + Uri.encode(params.get("utm_campaign")) + "&app_version=" + Uri.encode(params.get("app_version"));
        String url;
        // Uses INSTALL_REFERRER_BASE_URL rather than BASE_URL, with the query string appended
        // straight after it.
        url = NetworkConstants.INSTALL_REFERRER_BASE_URL + urlUtm;
        System.out.println("=====***** url = " + url);

        // No headers are set on this request, so it is sent without the secret key or
        // Authorization header.
        commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setApiIndex(NetworkConstants.URL.INSTALL_REFERRER_EVENT.getId());
        // GET, because all the data travels in the query string.
        commonRequest.setRequestType(Request.Method.GET);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersist);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }
}
