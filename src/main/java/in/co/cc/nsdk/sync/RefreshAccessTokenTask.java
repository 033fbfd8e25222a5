/*
 * Gets new tokens for a request that failed with an expired token, then resends that request.
 * refreshAccessToken creates a task holding the context and the pending request and calls execute.
 * execute POSTs the stored refresh token to the refresh endpoint, with this task as the internal
 * observer. onApiResponse then either resends the pending request or passes the failure to that
 * request's own internal observer.
 */
package in.co.cc.nsdk.sync;

import android.content.Context;

import com.android.volley.Request;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.constants.NetworkConstants;
import in.co.cc.nsdk.model.auth.AuthResponseModel;
import in.co.cc.nsdk.network.CommonRequest;
import in.co.cc.nsdk.network.JsonParser;
import in.co.cc.nsdk.network.NetworkHelper;
import in.co.cc.nsdk.network.VolleyHelper;
import in.co.cc.nsdk.network.observers.BaseObserver;
import in.co.cc.nsdk.network.observers.NetworkObserver;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshAccessTokenTask implements NetworkObserver {
    private Context context;
    private CommonRequest pendingRequest;

    private RefreshAccessTokenTask(Context context, CommonRequest request) {
        this.context = context;
        this.pendingRequest = request;
    }

    public void execute() {
        String url = NetworkConstants.BASE_URL + NetworkConstants.URL.REFRESH_ACCESS_TOKEN.getUrl();
        CommonRequest refreshAccessTokenRequest = new CommonRequest();
        refreshAccessTokenRequest.setUrl(url);
        refreshAccessTokenRequest.setHeaders(NetworkHelper.getGenericHeader(context));
        refreshAccessTokenRequest.setId(NetworkConstants.URL.REFRESH_ACCESS_TOKEN.getId());
        refreshAccessTokenRequest.setApiIndex(NetworkConstants.URL.REFRESH_ACCESS_TOKEN.getId());
        refreshAccessTokenRequest.setRequestType(Request.Method.POST);

        String refreshToken = PreferenceUtils.getRefreshToken(context);
        JSONObject requestJsonObject = new JSONObject();
        try {
            // Without a stored refresh token the body is an empty JSON object, and the request is
            // still sent.
            if (refreshToken != null) {
                requestJsonObject.put("refresh_token", refreshToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refreshAccessTokenRequest.setJsonData(requestJsonObject);
        // The refresh response is routed to onApiResponse below, not to the pending request's
        // observers.
        refreshAccessTokenRequest.setInternalObserver(this);
        VolleyHelper.getInstance(context).networkCall(refreshAccessTokenRequest);
    }

    /**
     * Does nothing, so an expiry reported to this task starts no further refresh.
     */
    @Override
    public void onTokenExpired(CommonRequest request) {

    }

    @Override
    public void onApiResponse(boolean success, int responseCode, String response, String apiIndex, BaseObserver observer) {
        if (success) {
            // The new tokens are stored and the pending request is resent with headers carrying
            // them, and with its own internal observer, so its result reaches the original caller.
            AuthResponseModel refreshed = JsonParser.parseAuthInitResponse(response);
            // If the body does not parse into a token model, no tokens are saved, but the pending
            // request is still resent with whatever headers getGenericHeader now builds.
            if (refreshed != null && refreshed.getTokenModel() != null) {
                HashMap<String, String> tokens = new HashMap<>();
                tokens.put("access_token", refreshed.getTokenModel().accessToken);
                tokens.put("refresh_token", refreshed.getTokenModel().refreshToken);
                NAZARASDK.Token.updateTokens(tokens);
            }
            pendingRequest.setHeaders(NetworkHelper.getGenericHeader(context));
            VolleyHelper.getInstance(context).networkCall(pendingRequest);
        } else {
            // On failure the pending request is not resent. Its internal observer gets success
            // false with the refresh call's code and body, but with the pending request's apiIndex
            // and external observer, so it treats the failure as its own. For SyncTask this raises
            // the entry's retry index and moves the sync on.
            if (pendingRequest.getInternalObserver() instanceof NetworkObserver) {
                ((NetworkObserver) pendingRequest.getInternalObserver()).onApiResponse(false, responseCode, response, pendingRequest.getApiIndex(), pendingRequest.getExternalObserver());
            } else if (pendingRequest.getInternalObserver() != null) {
                NLog.e("Observer is not NetworkObserver");
            } else {
                NLog.e("Observer is null");
            }
        }
    }

    /**
     * Each call creates a separate task, so two expired requests each trigger their own refresh.
     */
    public static void refreshAccessToken(Context context, CommonRequest request) {
        new RefreshAccessTokenTask(context, request).execute();
    }
}
