package in.co.cc.nsdk.network.observers;

import in.co.cc.nsdk.network.CommonRequest;

/**
 * Internal observer of a request: gets every reply, and each request that met an expired token.
 */
public interface NetworkObserver extends BaseObserver {
    void onApiResponse(boolean success, int responseCode, String message, String apiIndex, BaseObserver observer);

    void onTokenExpired(CommonRequest request);
}
