package com.nordedex.admobnsdk.managers.houseads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nordedex.admobnsdk.NSDKAdMob;
import com.nordedex.admobnsdk.mediation.InterstitialCallback;
import com.nordedex.admobnsdk.utils.NSDKGeneralUtil;
import com.nordedex.admobnsdk.utils.NSDKUtils;

import in.co.cc.nsdk.modules.house_ads.HouseAdsManager;
import in.co.cc.nsdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * <h2>NZAdMobHouseAdsManager</h2>
 * <p>
 * The NZAdMobHouseAdsManager class takes care of showing house ads.
 * It shows the configured games that are not installed on the device.
 */

public class NzAdMobHouseAdsManager {

    // static instance of NzAdMobHouseAdsManager class
    static NzAdMobHouseAdsManager instance = null;

    // Dialog instance for house ads
    Dialog houseAdDialog;

    // Static list of image names of the configured house ad games
    private static String[] houseads_games;

    // Static list of package names of the configured house ad games
    private static String[] games_packagename;

    // Boolean - set when the house ad strings are configured in the resources
    private boolean houseAdsEnable = true;

    // Show-as-video flag (not used)
    private boolean showAsVideo = false;

    // Custom parameters map (not used)
    private HashMap<String, String> hashParams = new HashMap<>();

    // Interstitial callback to return callbacks
    InterstitialCallback interstitialCallback;

    // Activity used for resources and for showing the dialog
    Activity mActivity;

    // Semicolon-separated image names from the string resources
    private String house_ads_img_name;

    // Semicolon-separated package names from the string resources
    private String house_ads_package_name;

    // Check for house ad closed - to check if user has clicked on the interstitial
    // by default set to false always
    boolean isHouseAdClosed = false;

    String shortName = "";
    String image_name="";

    // Not installed games are stored to show out of it
    private ArrayList<String> not_install_games = new ArrayList<>();

    // Image names of the not installed games
    private ArrayList<String> games_name = new ArrayList<>();

    // Ad Meta data parameters
    private long state_action_time = 0;
    private long request_time = 0;
    private String action_time = null;
    private long ad_start_time = 0;
    private long ad_time = 0;

    // Parameters of the funnel event being logged
    HashMap<String, String> eventParams = new HashMap<>();

    /**
     * @return Instance of NZAdMobHouseAdsManager class
     */
    public static NzAdMobHouseAdsManager getInstance() {

        if (instance == null) {
            instance = new NzAdMobHouseAdsManager();
        }

        return instance;
    }

    /**
     * @param activity Activity instance that is running
     * @param callback callback receiving the house ad events
     */
    public void init(Activity activity, InterstitialCallback callback) {

        mActivity = activity;
        interstitialCallback = callback;

        isHouseAdClosed = false;

        try {

            // Starts disabled and is turned on only by a non-empty resource string. If either
            // resource lookup throws, it ends disabled.
            houseAdsEnable = false;

            house_ads_img_name = mActivity.getResources().getString(NSDKGeneralUtil.getResId(mActivity,
                    "house_ads_img_name", "string"));
            house_ads_package_name = mActivity.getResources().getString(NSDKGeneralUtil.getResId(mActivity,
                    "house_ads_package_name", "string"));

            if (house_ads_img_name == null || (house_ads_img_name != null && house_ads_img_name.isEmpty())) {

            } else {

                // Either string alone enables house ads. games_packagename is still needed by
                // getUninstallGames, and if it is missing the exception there is caught by the
                // next try block.
                houseAdsEnable = true;

                houseads_games = getStringtoArray(house_ads_img_name);
            }


            if (house_ads_package_name == null || (house_ads_package_name != null && house_ads_package_name.isEmpty())) {

            } else {

                houseAdsEnable = true;

                games_packagename = getStringtoArray(house_ads_package_name);
            }

        } catch (Exception e) {

            houseAdsEnable = false;

            e.printStackTrace();
        }

        try {

            // Get initial list of uninstalled games as soon as ad is initialized
            instance.getUninstallGames();

            // Log Funnel event with -> action : requested, ad-type:interstitial
            logEvent("requested", null);

            eventParams.put("ad_network", "H_Ads");


            NSDKUtils.log("e", "init Successfully");


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * return String list from given string
     *
     * @param str -    semicolon-separated string to be converted to Array
     * @return - String[] Array of games
     */
    private String[] getStringtoArray(String str) {

        String strings[];
        List<String> appPackages = new ArrayList<>();
        int i = 0;

        // Splits on ';'. For example, "a;b;c" gives [a, b, c], "a;b;" gives [a, b] and "a;;b"
        // gives [a, "", b]. A null or empty input gives an empty array.
        while (str != null && !str.isEmpty()) {

            if (str.indexOf(';') == -1) {

                NSDKUtils.log("e", "DfpCustomInterstitial :: strings = " + str);

                appPackages.add(str);

                break;

            } else {

                appPackages.add(str.substring(0, str.indexOf(';')));

                NSDKUtils.log("e", "DfpCustomInterstitial :: appPackages == " + appPackages.get(i));

                i++;
            }

            // When there is no ';', indexOf returns -1 and this would keep the whole string, but
            // that case has already left the loop.
            str = str.substring(str.indexOf(';') + 1);
        }

        // The Object[] from toArray is copied into a String[] of the same length.
        strings = Arrays.copyOf(appPackages.toArray(), appPackages.toArray().length, String[].class);

        return strings;
    }


    /**
     * @return enable status of house ads
     */
    public boolean isInterstitialEnable() {
        return houseAdsEnable;
    }

    /**
     * @return returns true if house ads are enabled and there is a not installed game to show,
     * false otherwise
     */
    public boolean isInterstitialReady() {

        // Needs all three: the resources configured here, HouseAdsManager enabled, and at least
        // one game not installed.
        if (houseAdsEnable) {

            if (HouseAdsManager.getInstance().getEnable() &&
                    instance.not_install_games != null
                    && instance.not_install_games.size() > 0
            ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Show interstitial using house ads
     *
     * @param event_msg - tag name for showing from where ads were called
     */
    public void showInterstitial(final String event_msg) {

        // House ad not closed yet
        isHouseAdClosed = false;

        Random rand = new Random();

        // Nothing to show when every configured game is installed or the list was never built.
        if (instance.not_install_games.size() <= 0) {
            return;
        }

        // One index into both parallel lists, so the image shown and the package opened always
        // belong to the same game.
        int randomNum = rand.nextInt(instance.not_install_games.size());

        // To store the selected image name and package name
        final String imageName = instance.games_name.get(randomNum).trim();
        final String packageName = instance.not_install_games.get(randomNum).trim();

        NSDKUtils.log("e", "showing HOUSE_ADS Interstitial");


        // Only one house ad dialog at a time; a second call while it is showing does nothing.
        if (instance.houseAdDialog != null && instance.houseAdDialog.isShowing()) {
            return;
        }

        // The manager this method was called on. The click and dismiss handlers record state and
        // log events through it.
        final NzAdMobHouseAdsManager manager = NzAdMobHouseAdsManager.this;

        // The dialog is built and shown on the UI thread; the game was already chosen on the
        // calling thread.
        instance.mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Setting full screen
                instance.houseAdDialog = new Dialog(instance.mActivity);
                instance.houseAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                instance.houseAdDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                instance.houseAdDialog.setContentView(ViewUtil.getResId(instance.mActivity, "dfp_custom_template_ad", "layout"));

                // To hide background colour
                instance.houseAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                // The transparent drawable replaces the black one set just above.
                instance.houseAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Setting width and height of full screen image
                int maxWidth = instance.mActivity.getResources().getDisplayMetrics().widthPixels;
                int maxHeight = instance.mActivity.getResources().getDisplayMetrics().heightPixels;

                // Sized to the full display in pixels so the image covers the screen.
                instance.houseAdDialog.getWindow().setLayout(maxWidth, maxHeight);

                // Setting onClick handler
                ImageView mainImageView = (ImageView) instance.houseAdDialog.findViewById(ViewUtil.getResId(instance.mActivity, "mainImage", "id"));

                NSDKUtils.log("e", getClass().getSimpleName() + " " + imageName.trim());

                mainImageView.setImageDrawable(instance.mActivity.getResources().getDrawable(
                        ViewUtil.getResId(instance.mActivity, imageName.trim(), "drawable")
                ));

                manager.image_name = imageName.trim();
                // shortName and image_name are used in the ad_network value of every later event
                // and in the store referrer.
                manager.shortName = NSDKGeneralUtil.shortenHouseAdPackageName(instance.mActivity.getPackageName());

                mainImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NSDKUtils.log("e", "Clicked");

                        // Cancelling first means the dismiss listener runs afterwards, with
                        // isHouseAdClosed already set below.
                        instance.houseAdDialog.cancel();
                        instance.houseAdDialog.dismiss();

                        String appName = instance.mActivity.getResources().getString(ViewUtil.getResId(instance.mActivity, "app_name", "string"));

                        if (appName != null) {
                            NSDKUtils.log("e", "NzAdMobHouseAdsManager :: mainImage:Onclick : HouseAds package " + appName.trim().toLowerCase().replaceAll(" ", "_"));
                            NSDKUtils.log("e", "NzAdMobHouseAdsManager :: mainImage:Onclick : Package re-direction to Playstore - " + packageName + "&referrer=utm_source=H_Ads-" +
                                    manager.shortName+"-"+imageName.trim());

                            // The referrer is appended to the package name and ends up inside the
                            // store URL, e.g. "pkg&referrer=utm_source=H_Ads-short-img1".
                            String packageNameToOpen = packageName + "&referrer=utm_source=H_Ads-" + manager.shortName+"-"+imageName.trim();

                            openGameInPlayStore(instance.mActivity, packageNameToOpen);

                        }

                        manager.isHouseAdClosed = true;
                        manager.logEvent("clicked", packageName);

                        if (instance.interstitialCallback != null) {
                            instance.interstitialCallback.onAdClicked();
                        }
                    }
                });

                // Setting close button
                ImageView closeButton = (ImageView) instance.houseAdDialog.findViewById(ViewUtil.getResId(instance.mActivity, "button_close", "id"));
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.houseAdDialog.cancel();
                        instance.houseAdDialog.dismiss();

                        NSDKUtils.log("e", "Closed Button");

                        manager.isHouseAdClosed = true;
                        manager.logEvent("closed", packageName);

                        if (instance.interstitialCallback != null) {
                            instance.interstitialCallback.onAdDismissed();
                        }
                    }
                });

                // A touch outside the image does not close the ad. Only the buttons or back do.
                instance.houseAdDialog.setCanceledOnTouchOutside(false);

                instance.houseAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        instance.houseAdDialog.cancel();
                        instance.houseAdDialog.dismiss();

                        NSDKUtils.log("e", "Closed outside");

                        // The close button and the image click set isHouseAdClosed before this
                        // listener runs, so "closed" and onAdDismissed are reported only once.
                        // Only a dismissal by other means, such as back, reports here.
                        if (!manager.isHouseAdClosed) {
                            manager.logEvent("closed", packageName);

                            if (instance.interstitialCallback != null) {
                                instance.interstitialCallback.onAdDismissed();
                            }
                        }

                        manager.isHouseAdClosed = true;
                    }
                });

                // The dialog is shown, and "show_interstitial", "started" and onAdShown are
                // reported, only while the activity is not finishing. Otherwise the prepared
                // dialog is never shown.
                if (!instance.mActivity.isFinishing()) {

                    NSDKUtils.log("e", "showInterstitial isFinishing");

                    manager.logEvent("show_interstitial", packageName);
                    manager.logEvent("started", event_msg);

                    if (instance.interstitialCallback != null) {
                        instance.interstitialCallback.onAdShown();
                    }

                    instance.houseAdDialog.show();
                }
            }
        });

    }

    /**
     * Create list of uninstalled games to prepare for show house ads
     */
    private void getUninstallGames() {

        // Rebuilt from scratch on each call, so an app installed since the last call drops out of
        // the rotation.
        if (not_install_games != null) {
            not_install_games.clear();
        }

        if (games_name != null) {
            games_name.clear();
        }


        // Entries are paired by position: package name i goes with image name i, so houseads_games
        // must have at least as many entries as games_packagename. Both lists get an entry
        // together, which keeps them the same length for the random pick in showInterstitial.
        for (int i = 0; i < NzAdMobHouseAdsManager.games_packagename.length; i++) {

            if (!NSDKGeneralUtil.isAppInstalled(instance.mActivity, NzAdMobHouseAdsManager.games_packagename[i].trim())) {

                String imageName = NzAdMobHouseAdsManager.houseads_games[i].trim();

                not_install_games.add(NzAdMobHouseAdsManager.games_packagename[i].trim());

                games_name.add(imageName);
            }

        }

    }


    /**
     * open game in playstore using package name
     *
     * @param packageName package name to open in playstore
     */
    static void openGameInPlayStore(Activity activity, final String packageName) {
        try {
            Uri playStoreUri = Uri.parse("https://play.google.com/" + "store/apps/details?id=" + packageName.trim());

            NSDKUtils.log("e", "NzAdMobHouseAdsManager :: playStoreUri : " + playStoreUri.toString());

            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW, playStoreUri));


        } catch (ActivityNotFoundException anfe) {
            // No app opens the store's web page: nothing is opened.
            anfe.printStackTrace();
        }
    }


    /**
     * Logs a funnel event for the given action
     *
     * @param action  - name of the action, e.g. requested, show_interstitial, started, clicked, closed
     * @param eMsg -    optional event message
     */
    final void logEvent(String action, String eMsg) {

        // One map is reused for every event, so keys from the previous event, such as ad_time or
        // error_msg, are removed first.
        if (eventParams.size() > 0) {
            eventParams.clear();
        }

        eventParams.put("ad_network", "H_Ads"+"-"+shortName+"-"+image_name);
        eventParams.put("ad_type", "interstitial");
        eventParams.put("action", action);

        action_time = null;

        if (action.equalsIgnoreCase("requested")) {
            request_time = System.currentTimeMillis();
            // Integer division gives whole seconds. A request 2,500 ms after admob_init_time is
            // logged as "2".
            action_time = (request_time - NSDKAdMob.AdMobMediation.admob_init_time) / 1000 + "";
        } else {
            // Every action other than "requested" is timed from the last "requested" event, not
            // from the previous action.
            state_action_time = System.currentTimeMillis() - request_time;
            action_time = (state_action_time) / 1000 + "";
        }

        if (action_time != null && !action_time.isEmpty()) {
            eventParams.put("action_time", action_time);
        }

        if (action.equalsIgnoreCase("show_interstitial")) {
            // Start point for ad_time, which is measured at "closed". For example, a close 7,900
            // ms after the show is logged as ad_time "7".
            ad_start_time = System.currentTimeMillis();
        }

        if (action.equalsIgnoreCase("closed")) {
            ad_time = (System.currentTimeMillis() - ad_start_time) / 1000;
            eventParams.put("ad_time", ad_time + "");
        }

        if (eMsg != null && !eMsg.isEmpty()) {
            eventParams.put("error_msg", eMsg);
        }

        eventParams.put("admob_priority", NSDKAdMob.AdMobMediation.admob_calling_priority_interstitial + "");

        // Set-up actions report the current spot index. Later actions report one less, with the
        // spot name.
        if (action.equalsIgnoreCase("initialize") ||
                action.equalsIgnoreCase("fail to initialize") ||
                action.equalsIgnoreCase("requested") ||
                action.equalsIgnoreCase("loaded") ||
                action.equalsIgnoreCase("fail to load")) {

            eventParams.put("spot_index", NSDKAdMob.AdMobMediation.spot_index_interstitial + "");

            NSDKUtils.log("e", "NETWORK_TAG - house_ads"
                    + ", ad_type: interstitial" + ", action: " + action + ", aTime: " + action_time + ", eMsg: " +
                    eMsg + ", sIndex: " + NSDKAdMob.AdMobMediation.spot_index_interstitial + ", adTime: " + ad_time);
        } else {
            eventParams.put("spot_name", NSDKAdMob.AdMobMediation.SPOT_NAME);
            eventParams.put("spot_index", (NSDKAdMob.AdMobMediation.spot_index_interstitial - 1) + "");

            NSDKUtils.log("e", "NETWORK_TAG - house_ads"
                    + ", ad_type: interstitial" + ", action: " + action + ", aTime: " + action_time + ", eMsg: " +
                    eMsg + ", sIndex: " + (NSDKAdMob.AdMobMediation.spot_index_interstitial - 1) + ", adTime: " + ad_time);
        }

        final HashMap<String, String> params = new HashMap<>(eventParams);
        new Thread() {
            @Override
            public void run() {
                NSDKAdMob.logFunnelEvent(params);
            }
        }.start();

        // Reset after each event so ad_time only carries a value for the "closed" event that
        // computed it.
        ad_time = 0;

    }
}
