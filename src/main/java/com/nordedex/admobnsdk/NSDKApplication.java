/*
 * Reads ad and analytics settings from string resources into static fields when the process
 * starts, then starts Flurry and the ad SDK. Each resource is looked up by name through
 * NSDKGeneralUtil.getResId. All steps share one try block, so a failed lookup leaves the later
 * fields unset by this call and skips the initialization.
 */
package com.nordedex.admobnsdk;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.nordedex.admobnsdk.utils.NSDKGeneralUtil;

public class NSDKApplication extends Application {
	private Context mContext;

	/**
	 * Static, so other classes read these without a context; AdMobBannerManager reads bannerId
	 * directly.
	 */
	public static String flurryAppKey;
	public static String interstitialId;
	public static String rewardedVideoId;
	public static String bannerId;
	public static String admobAppId;
	public static String toShowPermissionDialog;
	public static String toShowFeaturingPermissionDialog;

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			mContext = getApplicationContext();
			flurryAppKey = NSDKApplication.this.getResources().getString(NSDKGeneralUtil.getResId(
					mContext, "flurry_app_key", "string"));
			interstitialId = NSDKApplication.this.getResources().getString(NSDKGeneralUtil.getResId(
					mContext, "interstitial_ad_unit_id", "string"));
			rewardedVideoId = NSDKApplication.this.getResources().getString(NSDKGeneralUtil.getResId(
					mContext, "rewarded_video_ad_unit_id", "string"));
			bannerId = NSDKApplication.this.getResources().getString(NSDKGeneralUtil.getResId(
					mContext, "banner_ad_unit_id", "string"));
			admobAppId = NSDKApplication.this.getResources().getString(NSDKGeneralUtil.getResId(mContext,
					"admob_app_id", "string"));
			toShowPermissionDialog = NSDKApplication.this.getResources().getString(NSDKGeneralUtil.getResId(
					mContext, "permission_dialog", "string"));
			toShowFeaturingPermissionDialog = NSDKApplication.this.getResources().getString(NSDKGeneralUtil.getResId(
					mContext, "featuring_permission_dialog", "string"));
			Log.e("NSDKApplication: ", "Flurry will now be initialized");
			// Flurry is built only after flurryAppKey has been read, because build needs the key.
			new FlurryAgent.Builder()
					.withLogEnabled(true)
					.withLogLevel(Log.VERBOSE)
					.withPerformanceMetrics(FlurryPerformance.ALL)
					.build(this, flurryAppKey);

			Log.e("NSDKApplication: ", "Flurry Initialized Successfully" + ". Flurry Key: " +
					flurryAppKey
			);

			// Runs only if every lookup and the Flurry setup succeeded.
			NSDKAdMob.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
		// by the time onCreate uses them.
		MultiDex.install(this);
	}
}
