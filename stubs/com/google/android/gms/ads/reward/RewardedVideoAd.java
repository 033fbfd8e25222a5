package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAd as the mediation host: loadAd creates the
 * rewarded adapters of the ad unit's mediation setting (MobileAds) by class name, initializes
 * each in turn with its server parameter under "parameter" and loads an ad once it reports
 * initialized, until one loads; show() shows it. The events of the adapter in use are relayed to
 * the app's RewardedVideoAdListener.
 */
public class RewardedVideoAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private AdRequest request;
    private List<String[]> networks;
    private int next;
    private MediationRewardedVideoAdAdapter current;
    private boolean loading;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        request = adRequest;
        loaded = false;
        loading = true;
        current = null;
        networks = MobileAds.getMediation(context, adUnitId);
        next = 0;
        if (networks == null) {
            fail(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else {
            initializeNext(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            current.showVideo();
        }
    }

    public void pause(Context context) {
        if (current != null) {
            current.onPause();
        }
    }

    public void resume(Context context) {
        if (current != null) {
            current.onResume();
        }
    }

    public void destroy(Context context) {
        if (current != null) {
            current.onDestroy();
            current = null;
        }
    }

    private void initializeNext(int errorCode) {
        if (next >= networks.size()) {
            fail(errorCode);
            return;
        }
        String[] network = networks.get(next++);
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", network[1]);
        try {
            current = (MediationRewardedVideoAdAdapter) MobileAds.createAdapter(network[0]);
            current.initialize(context, request, null, new Relay(current, serverParameters), serverParameters, null);
        } catch (Exception e) {
            current = null;
            initializeNext(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    private void fail(final int errorCode) {
        loading = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }
        });
    }

    /** Listener of one adapter: its events count while it is the adapter in use. */
    private class Relay implements MediationRewardedVideoAdListener {
        private final MediationRewardedVideoAdAdapter adapter;
        private final Bundle serverParameters;

        Relay(MediationRewardedVideoAdAdapter adapter, Bundle serverParameters) {
            this.adapter = adapter;
            this.serverParameters = serverParameters;
        }

        private void next(final int errorCode) {
            current = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initializeNext(errorCode);
                }
            });
        }

        @Override
        public void onInitializationSucceeded(MediationRewardedVideoAdAdapter a) {
            if (adapter == current && loading) {
                adapter.loadAd(request, serverParameters, null);
            }
        }

        @Override
        public void onInitializationFailed(MediationRewardedVideoAdAdapter a, int errorCode) {
            if (adapter == current && loading) {
                next(errorCode);
            }
        }

        @Override
        public void onAdLoaded(MediationRewardedVideoAdAdapter a) {
            if (adapter == current && loading) {
                loading = false;
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(MediationRewardedVideoAdAdapter a, int errorCode) {
            if (adapter == current && loading) {
                next(errorCode);
            } else if (adapter == current) {
                loaded = false;
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdOpened(MediationRewardedVideoAdAdapter a) {
            if (adapter == current) {
                listener.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onVideoStarted(MediationRewardedVideoAdAdapter a) {
            if (adapter == current) {
                listener.onRewardedVideoStarted();
            }
        }

        @Override
        public void onAdClicked(MediationRewardedVideoAdAdapter a) {
        }

        @Override
        public void onAdLeftApplication(MediationRewardedVideoAdAdapter a) {
            if (adapter == current) {
                listener.onRewardedVideoAdLeftApplication();
            }
        }

        @Override
        public void onAdClosed(MediationRewardedVideoAdAdapter a) {
            if (adapter == current) {
                listener.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onRewarded(MediationRewardedVideoAdAdapter a, RewardItem rewardItem) {
            if (adapter == current) {
                listener.onRewarded(rewardItem);
            }
        }

        @Override
        public void onVideoCompleted(MediationRewardedVideoAdAdapter a) {
            if (adapter == current) {
                listener.onRewardedVideoCompleted();
            }
        }
    }
}
