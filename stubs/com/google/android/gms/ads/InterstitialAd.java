package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd as the mediation host: loadAd creates the custom
 * events of the ad unit's mediation setting (MobileAds) by class name and requests an ad from
 * each in turn until one loads; show() shows the loaded one. The events of the adapter in use are
 * relayed to the app's AdListener.
 */
public class InterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private AdRequest request;
    private List<String[]> networks;
    private int next;
    private CustomEventInterstitial current;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        loaded = false;
        loading = true;
        current = null;
        networks = MobileAds.getMediation(context, adUnitId);
        next = 0;
        if (networks == null) {
            fail(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else {
            requestNext(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            current.showInterstitial();
        }
    }

    private void requestNext(int errorCode) {
        if (next >= networks.size()) {
            fail(errorCode);
            return;
        }
        String[] network = networks.get(next++);
        try {
            current = (CustomEventInterstitial) MobileAds.createAdapter(network[0]);
            current.requestInterstitialAd(context, new Relay(current), network[1], request, null);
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
    private class Relay implements CustomEventInterstitialListener {
        private final CustomEventInterstitial adapter;

        Relay(CustomEventInterstitial adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onAdLoaded() {
            if (adapter == current && loading) {
                loading = false;
                loaded = true;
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

        @Override
        public void onAdClosed() {
            if (adapter == current) {
                adListener.onAdClosed();
            }
        }
    }
}
