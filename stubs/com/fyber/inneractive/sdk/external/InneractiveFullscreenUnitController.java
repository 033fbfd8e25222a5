package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Fyber SDK's full-screen unit controller. show() opens the spot's ready ad as a
 * full-screen dialog: the impression is reported, the video plays to its end, a tap on the ad is
 * a click that opens the advertiser's app, and dismissing the dialog dismisses the ad.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullscreenVideoContentController contentController;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentController = controller;
    }

    public void show(Activity activity) {
        if (adSpot == null || !adSpot.isReady()) {
            eventsListener.onAdEnteredErrorState(adSpot, new AdDisplayError("The ad is not ready"));
            return;
        }
        adSpot.shown();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(activity);
        ad.setId(android.R.id.text1);
        ad.setText("Fyber video");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventsListener.onAdClicked(adSpot);
                eventsListener.onAdWillOpenExternalApp(adSpot);
            }
        });
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                eventsListener.onAdDismissed(adSpot);
            }
        });
        dialog.show();
        eventsListener.onAdImpression(adSpot);
        if (contentController != null && contentController.listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    contentController.listener.onProgress(30, 30);
                    contentController.listener.onCompleted();
                }
            });
        }
    }
}
