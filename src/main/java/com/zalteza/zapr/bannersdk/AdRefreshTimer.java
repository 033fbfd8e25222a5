package com.zalteza.zapr.bannersdk;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.zalteza.zapr.basesdk.Log;

import java.lang.ref.WeakReference;

/**
 * Counts down to the next banner refresh. Each tick is reported to the banner, and when the
 * countdown ends the ad is refreshed on the main thread. The banner is held weakly so the timer
 * does not keep it from being collected.
 */
class AdRefreshTimer extends CountDownTimer
{
    final static String TAG = "AdRefreshTimer";
    WeakReference<ZaprBannerAd> zaprBannerAd;
    Context applicationContext;
    /**
     * Set to false on the first tick, so the countdown is logged once per timer.
     */
    private boolean isFirstTick = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * boolean flag that can be used to force load the ad even if ad view is not visible
     */
    boolean forceLoad = false;

    /**
     * Initializes new instance
     *
     * @param zaprBannerAd            object to refresh and on which the countdown will be done
     * @param millisecondsToCountdown total duration of countdown
     * @param millisBetweenTick       duration of a single tick
     * @param forceLoad               boolean flag that can be used to force load the ad even if ad view is not visible
     */
    public AdRefreshTimer(ZaprBannerAd zaprBannerAd, long millisecondsToCountdown, long millisBetweenTick, boolean forceLoad)
    {
        super(millisecondsToCountdown, millisBetweenTick);
        if (zaprBannerAd != null)
        {
            this.zaprBannerAd = new WeakReference<>(zaprBannerAd);
        }

        if (this.zaprBannerAd != null && this.zaprBannerAd.get() != null)
        {
            applicationContext = this.zaprBannerAd.get().getContext().getApplicationContext();
        }
        this.forceLoad = forceLoad;
    }

    @Override
    public void onTick(long l)
    {
        if (zaprBannerAd != null && zaprBannerAd.get() != null)
        {
            zaprBannerAd.get().onRefreshTimerTick(l);
            if(isFirstTick)
            {
                isFirstTick = false;
                // Integer division truncates, so 29999 ms is logged as 29 seconds.
                Log.v(TAG,"Ad auto refreshing in "+ (int)(l/1000) + " seconds");
            }
        }
    }

    @Override
    public void onFinish()
    {
        if (zaprBannerAd != null && zaprBannerAd.get() != null)
        {
            // -1 signals that the countdown is over
            zaprBannerAd.get().onRefreshTimerTick(-1L);

            // isShown and refreshAd run on the main looper. The banner is checked again inside
            // because it can be collected between the post and the run.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    try
                    {
                        if (zaprBannerAd != null && zaprBannerAd.get() != null)
                        {
                            // forceLoad skips only the visibility check. canRefreshAd must still
                            // allow the refresh.
                            boolean shouldLoad = forceLoad || zaprBannerAd.get().isShown();

                            if (shouldLoad && ZaprBannerAd.canRefreshAd(applicationContext))
                            {
                                Log.d(TAG, "Ad refresh timer complete. Auto refreshing ad");
                                // Refresh by making an ad call
                                zaprBannerAd.get().refreshAd();
                            }
                            else
                            {
                                Log.v(TAG, "Ad auto refresh cancelled as ad view is not visible.");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Error while auto refreshing ad");
                        Log.printStackTrace(e);
                    }
                }
            });
        }
    }
}
