/*
 * Provides the base web view: configure applies the campaign's scroll, zoom, window and
 * media-gesture options and then fixed settings, namely JavaScript, DOM storage, caches in the
 * app's cache directory, geolocation, focus on touch and a transparent background. release clears
 * the view, detaches its clients, loads a blank page and destroys it where the API allows. Below
 * API 27, configure starts the legacy cookie sync and release stops it.
 */
package com.tellalin.sdk.userinterface.view.layout.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.io.Serializable;

public class TellalinWebView extends WebView implements Serializable {

    private static final long serialVersionUID = 14L;

    public TellalinWebView(Context context) {
        super(context);
    }

    /**
     * Clears the webview of all content.
     */
    @SuppressWarnings("deprecation")
    public void release() {
        // Both clients are detached before the blank page loads, so that load is not reported to
        // the old clients.
        clearHistory();
        setWebChromeClient(null);

        setWebViewClient(null);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            CookieSyncManager.getInstance().stopSync();
        }
        loadUrl("about:blank");

        onPause();

        // Releases the WebView component.
        removeAllViews();
        destroyDrawingCache();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            CookieSyncManager.getInstance().stopSync();
        }

        // On API 19 and lower the view is left blank and paused but is not destroyed.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            destroy();
        }

    }

    /**
     * Handles the configuration of the webview element from the adCampaign.
     *
     * @param context    Context.
     * @param adCampaign Ad campaign whose settings are applied, may be null.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configure(Context context, AdCampaign adCampaign) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Contents debugging is turned on only for debuggable app builds on API 19 and
                // later.
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }

            // With a null campaign these options keep their defaults, and all the settings below
            // are still applied.
            if (adCampaign != null) {
                setScrollContainer(adCampaign.isCanScroll());
                setVerticalScrollBarEnabled(adCampaign.isCanScroll());
                setHorizontalScrollBarEnabled(adCampaign.isCanScroll());
                getSettings().setBuiltInZoomControls(adCampaign.isEnableWebViewZoom());
                getSettings().setSupportZoom(adCampaign.isEnableWebViewZoom());
                getSettings().setJavaScriptCanOpenWindowsAutomatically(adCampaign.canJSOpenWindowAuto());
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getSettings().setMediaPlaybackRequiresUserGesture(adCampaign.isMediaPlayNeedGesture());
                }
            }
            // Hides the on-screen zoom buttons even when built-in zoom is on, so pinch zoom works
            // without them.
            getSettings().setDisplayZoomControls(false);

        } catch (Throwable e) {
            // A failure in the campaign block is only logged, and the rest of the setup still
            // runs.
            Logger.printStackTrace(e);

        }
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setFocusableInTouchMode(true);
        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Pressing or lifting a finger gives the view focus so that page inputs can take
                // keyboard input; returning false leaves the touch to the WebView's normal
                // handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        getSettings().setJavaScriptEnabled(true);

        getSettings().setDomStorageEnabled(true);
        getSettings().setSaveFormData(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setAllowContentAccess(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may reach neither other origins nor other files.
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Allows some insecure content on secure pages, as the platform's compatibility mode
            // decides.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fully transparent, so whatever lies behind the view shows through until the page paints.
        setBackgroundColor(0x00000000);

        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // The database, app cache and geolocation data all go under the context's cache directory.
        getSettings().setDatabasePath(context.getCacheDir().getAbsolutePath());
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
        getSettings().setGeolocationEnabled(true);
        getSettings().setGeolocationDatabasePath(context.getCacheDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // The manager must be created before getInstance is used, and release stops this sync
            // on the same API levels.
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
        }

    }
}
