package com.nordedex.admobnsdk.managers;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.NSDKApplication;
import com.nordedex.admobnsdk.mediation.BannerCallback;
import com.nordedex.admobnsdk.utils.NSDKUtils;

/**
 * Lazily created shared banner manager. Every method reads and writes through sInstance, so
 * getInstance must have run before any instance method is called.
 */
public class AdMobBannerManager {
    //Shared instance of the banner manager
    static AdMobBannerManager sInstance;
    private AdView mBannerAdView;

    private int mBannerSize;
    private Activity mBannerActivity;

    BannerCallback bannerCallback;

    boolean isAdMobBannerLoaded = false;



    /**
     * The instance is created on the first call, without locking.
     */
    public static AdMobBannerManager getInstance() {
        if (null == sInstance) {
            sInstance = new AdMobBannerManager();

        }
        return sInstance;
    }

    public void setBannerCallback(BannerCallback bannerCallback) {
        sInstance.bannerCallback = bannerCallback;
    }

    /*********************************** Setters ***********************************/

    public void setBannerAdSize(int bannerAdSize) {
        sInstance.mBannerSize = bannerAdSize;
        // Destroying and dropping the view makes the next load build a new AdView. An AdView
        // accepts its size only once, so a new size needs a new view.
        if (sInstance.mBannerAdView != null) {
            sInstance.mBannerAdView.destroy();
        }
        sInstance.mBannerAdView = null;
    }

    /*************************** Methods to Load Banner ***************************/

    public void loadAdMobMediationBanner(final Activity bannerActivity) {

        sInstance.mBannerActivity = bannerActivity;
        // Each load starts a new mediation call; the adapters count their priority from here.
        NSDKAdMob.AdMobMediation.admob_calling_priority_banner = 0;

        // Reset before each request, so isBannerAvailable reports false until this request's
        // onAdLoaded fires.
        sInstance.isAdMobBannerLoaded = false;

        if (sInstance.mBannerAdView == null) {
            NSDKUtils.log("e", "AdMobBannerManager :: mBannerAdView is null, initializing again...");
            sInstance.mBannerAdView = new AdView(bannerActivity);
        }
        // 0: 320x50, 1: 320x100, 2: 300x250, 3: 468x60, 4: 728x90, 5: smart banner
        if(sInstance.mBannerAdView.getAdSize() != null){
            // An AdView accepts its size only once; a reused view keeps the size it has.
        }
        else if(sInstance.mBannerSize == 0){
            sInstance.mBannerAdView.setAdSize(AdSize.BANNER);
        }
        else if(sInstance.mBannerSize == 1){
            sInstance.mBannerAdView.setAdSize(AdSize.LARGE_BANNER);
        }
        else if(sInstance.mBannerSize == 2){
            sInstance.mBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }
        else if(sInstance.mBannerSize == 3){
            sInstance.mBannerAdView.setAdSize(AdSize.FULL_BANNER);
        }
        else if(sInstance.mBannerSize == 4){
            sInstance.mBannerAdView.setAdSize(AdSize.LEADERBOARD);
        }
        else if(sInstance.mBannerSize == 5){
            sInstance.mBannerAdView.setAdSize(AdSize.SMART_BANNER);
        }

        // Read at call time from the static field, and null if nothing has assigned it.
        final String adUnitId = NSDKApplication.bannerId;
        NSDKUtils.log("e", "AdMobBannerManager :: adUnitId :: " + adUnitId);
        NSDKUtils.log("e", "AdMobBannerManager :: mBannerSize :: " + mBannerSize);

        if (sInstance.mBannerAdView.getAdUnitId() == null) {
            sInstance.mBannerAdView.setAdUnitId(adUnitId);
        }

        // The listener is replaced on every load. Events go to whatever bannerCallback is set when
        // they fire, not to the one set when loading began.
        sInstance.mBannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                NSDKUtils.log("e", "AdMobBannerManager :: **************** Banner loaded *******************");
                sInstance.isAdMobBannerLoaded = true;
                // A loaded banner shows at once: a new spot, which its later events carry.
                NSDKAdMob.AdMobMediation.spot_index_banner++;
                NSDKAdMob.AdMobMediation.SPOT_NAME = "banner";
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                NSDKUtils.log("e", "AdMobBannerManager :: **************** Banner failed to load: errorCode - " + errorCode);
                sInstance.isAdMobBannerLoaded = false;
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdFailToLoaded();
                }
            }

            // An overlay opening is reported through onAdClicked, the same as a click.
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad in the banner opens an overlay that covers the screen.
                NSDKUtils.log("e", "AdMobBannerManager :: **************** Banner shown. :: onAdOpened");
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks the banner.
                NSDKUtils.log("e", "AdMobBannerManager :: **************** Banner clicked. :: onAdClicked");
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdClicked();
                }
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                NSDKUtils.log("e", "**************** Banner clicked & opens another app.");
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdLeftApplication();
                }
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user returns to the application after tapping on an ad.
                NSDKUtils.log("e", "AdMobBannerManager :: **************** Banner onAdClosed() :: user is about to return to the app after tapping on ad.");

                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdClosed();
                }
            }


        });
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("6B066E8882A69E147F337278556AA276");
        // onAdShown is signalled before the request is sent, not after a successful load.
        if(sInstance.bannerCallback != null) {
            sInstance.bannerCallback.onAdShown();
        }

        sInstance.mBannerAdView.loadAd(builder.build());

    }


    /**
     * Same flow as the size-code overload, but the size comes from width and height in dp.
     * mBannerSize is only logged here.
     */
    public void loadAdMobMediationBanner(final Activity bannerActivity , final int width , final int height) {

        sInstance.mBannerActivity = bannerActivity;
        NSDKAdMob.AdMobMediation.admob_calling_priority_banner = 0;

        sInstance.isAdMobBannerLoaded = false;

        if (sInstance.mBannerAdView == null) {
            NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM :: mBannerAdView is null, initializing again...");
            sInstance.mBannerAdView = new AdView(bannerActivity);
        }


        // For example, new AdSize(320, 50) is the same size as AdSize.BANNER.
        AdSize customBannerSize = new AdSize(width ,height);

        if (!customBannerSize.equals(sInstance.mBannerAdView.getAdSize())) {
            if (sInstance.mBannerAdView.getAdSize() != null) {
                // An AdView accepts its size only once, so a new size needs a new view.
                sInstance.mBannerAdView.destroy();
                sInstance.mBannerAdView = new AdView(bannerActivity);
            }
            sInstance.mBannerAdView.setAdSize(customBannerSize);
        }

        final String adUnitId = NSDKApplication.bannerId;
        NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM :: adUnitId :: " + adUnitId);
        NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM :: mBannerSize :: " + mBannerSize);

        if (sInstance.mBannerAdView.getAdUnitId() == null) {
            sInstance.mBannerAdView.setAdUnitId(adUnitId);
        }

        sInstance.mBannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM ::  **************** Banner loaded *******************");
                sInstance.isAdMobBannerLoaded = true;
                // A loaded banner shows at once: a new spot, which its later events carry.
                NSDKAdMob.AdMobMediation.spot_index_banner++;
                NSDKAdMob.AdMobMediation.SPOT_NAME = "banner";
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM ::  **************** Banner failed to load: errorCode - " + errorCode);
                sInstance.isAdMobBannerLoaded = false;
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdFailToLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad in the banner opens an overlay that covers the screen.
                NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM ::  **************** Banner shown. :: onAdOpened");
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks the banner.
                NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM ::  **************** Banner clicked. :: onAdClicked");
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdClicked();
                }
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                NSDKUtils.log("e", "**************** CUSTOM ::  Banner clicked & opens another app.");
                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdLeftApplication();
                }
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user returns to the application after tapping on an ad.
                NSDKUtils.log("e", "AdMobBannerManager :: CUSTOM ::  **************** Banner onAdClosed() :: user is about to return to the app after tapping on ad.");

                if(sInstance.bannerCallback != null) {
                    sInstance.bannerCallback.onAdClosed();
                }
            }



        });
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("6B066E8882A69E147F337278556AA276");
        if(sInstance.bannerCallback != null) {
            sInstance.bannerCallback.onAdShown();
        }

        sInstance.mBannerAdView.loadAd(builder.build());

    }

    /**
     * True only between an onAdLoaded and the next load call or load failure.
     */
    public boolean isBannerAvailable(){
        return sInstance.isAdMobBannerLoaded;
    }

    /**
     * If no view exists, this builds a SMART_BANNER view on the activity from the last load call,
     * with no ad loaded into it.
     */
    public AdView getmBannerAdView() {
        if (sInstance.mBannerAdView == null) {
            NSDKUtils.log("e", "AdMobBannerManager :: Calling getmBannerAdView() :: sInstance.mBannerAdView is null, initialiazing again...");
            sInstance.mBannerAdView = new AdView(mBannerActivity);
            sInstance.mBannerAdView.setAdSize(AdSize.SMART_BANNER);
            final String adUnitId = NSDKApplication.bannerId;
            sInstance.mBannerAdView.setAdUnitId(adUnitId);
        } else {
            NSDKUtils.log("e", "AdMobBannerManager :: Calling getmBannerAdView() :: sInstance.mBannerAdView is NOT null");
        }
        return sInstance.mBannerAdView;
    }



    /*************************** Methods handling activity lifecycle events ***************************/

    public void onDestroy() {
        // Checks sInstance as well, so this works before getInstance has ever run.
        if (sInstance == null || sInstance.mBannerAdView == null) {
            NSDKUtils.log("e", "AdMobBannerManager :: onDestroy() :: sInstance.mBannerAdView is null");
        } else {
            // The view is destroyed and the reference dropped. The next load or getmBannerAdView
            // call builds a new view.
            sInstance.mBannerAdView.destroy();
            sInstance.mBannerAdView = null;
        }
    }

}
