package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Fyber SDK's ad spot. requestAd answers on the main looper: the spot is ready,
 * or the request failed before the SDK's start or without a connection. The ready ad shows
 * through the spot's unit controller.
 */
public class InneractiveAdSpot {
    private InneractiveUnitController unitController;
    private RequestListener requestListener;
    private boolean ready;

    public void setMediationName(InneractiveMediationName name) {
    }

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        controller.adSpot = this;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (requestListener == null) {
                    return;
                }
                if (!InneractiveAdManager.wasInitialized()) {
                    requestListener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
                    return;
                }
                NetworkInfo network = ((ConnectivityManager) InneractiveAdManager.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    requestListener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.CONNECTION_ERROR);
                } else {
                    ready = true;
                    requestListener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitController;
    }

    public void destroy() {
        ready = false;
        requestListener = null;
    }

    void shown() {
        ready = false;
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }
}
