package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' AdView as the mediation host of a banner: loadAd creates the
 * custom events of the ad unit's mediation setting (MobileAds) by class name and requests a banner
 * of the view's size from each in turn until one loads; the loaded banner becomes this view's
 * child, and so does each banner that the adapter in use delivers again. The events of the adapter
 * in use are relayed to the app's AdListener.
 */
public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private AdRequest request;
    private List<String[]> networks;
    private int next;
    private CustomEventBanner current;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        loading = true;
        current = null;
        networks = MobileAds.getMediation(getContext(), adUnitId);
        next = 0;
        if (networks == null) {
            fail(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else {
            requestNext(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Ends the adapter in use and drops its banner. */
    public void destroy() {
        if (current != null) {
            current.onDestroy();
        }
        current = null;
        loading = false;
        removeAllViews();
    }

    private void requestNext(int errorCode) {
        if (next >= networks.size()) {
            fail(errorCode);
            return;
        }
        String[] network = networks.get(next++);
        try {
            current = (CustomEventBanner) MobileAds.createAdapter(network[0]);
            current.requestBannerAd(getContext(), new Relay(current), network[1], adSize, request, null);
        } catch (Exception e) {
            current = null;
            requestNext(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    private void fail(final int errorCode) {
        loading = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    /** Listener of one adapter: its events count while it is the adapter in use. */
    private class Relay implements CustomEventBannerListener {
        private final CustomEventBanner adapter;

        Relay(CustomEventBanner adapter) {
            this.adapter = adapter;
        }

        /** The first load, or a banner that the network in use refreshed by itself: shown anew. */
        @Override
        public void onAdLoaded(View banner) {
            if (adapter == current) {
                loading = false;
                removeAllViews();
                addView(banner);
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(final int errorCode) {
            if (adapter == current && loading) {
                current = null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestNext(errorCode);
                    }
                });
            }
        }

        @Override
        public void onAdOpened() {
            if (adapter == current) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            if (adapter == current) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (adapter == current) {
                adListener.onAdLeftApplication();
            }
        }
    }
}
