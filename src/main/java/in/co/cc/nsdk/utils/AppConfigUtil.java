/*
 * Persists the raw app configuration string through the shared-preferences manager and later
 * applies the stored, parsed configuration to the SDK's feature singletons. reflectFromAppConfig
 * reads the config back and hands each section to its own process method. Each process method logs
 * and returns when its section is null or empty. Otherwise it passes that section's fields into
 * the matching manager's enable or set calls. The leaderboard pass also rebuilds the public static
 * lTypes list that other code reads.
 */
package in.co.cc.nsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.analytics.AnalyticsType;
import in.co.cc.nsdk.exitads.ExitAdType;
import in.co.cc.nsdk.exitads.ExitAdsDFPManager;
import in.co.cc.nsdk.fyber.OfferwallType;
import in.co.cc.nsdk.leaderboard.LeaderboardType;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.model.appconfig.Ad;
import in.co.cc.nsdk.model.appconfig.Analytic;
import in.co.cc.nsdk.model.appconfig.CrossPromotion;
import in.co.cc.nsdk.model.appconfig.ExitAds;
import in.co.cc.nsdk.model.appconfig.Incentive;
import in.co.cc.nsdk.model.appconfig.Leaderboard;
import in.co.cc.nsdk.model.appconfig.Offerwall;
import in.co.cc.nsdk.model.appconfig.SDKAppConfig;
import in.co.cc.nsdk.modules.crosspromotion.CrossPromoManager;
import in.co.cc.nsdk.modules.crosspromotion.CrossPromotionType;
import in.co.cc.nsdk.modules.firebase.fpm.FPMManager;
import in.co.cc.nsdk.modules.firebase.fpm.FPMModel;
import in.co.cc.nsdk.modules.firebase.referral.ReferralManager;
import in.co.cc.nsdk.modules.firebase.referral.ReferralModel;
import in.co.cc.nsdk.modules.forceupdate.ForceUpdateData;
import in.co.cc.nsdk.modules.forceupdate.ForceUpdateManager;
import in.co.cc.nsdk.modules.house_ads.HouseAdsData;
import in.co.cc.nsdk.modules.house_ads.HouseAdsManager;
import in.co.cc.nsdk.modules.rateus.RateUsData;
import in.co.cc.nsdk.modules.rateus.RateUsManager;
import in.co.cc.nsdk.modules.spot_check.SpotCheckData;
import in.co.cc.nsdk.modules.spot_check.SpotCheckManager;
import in.co.cc.nsdk.subscription.CheckUserSubscription;
import in.co.cc.nsdk.subscription.Subscription;

import java.util.ArrayList;
import java.util.List;

public class AppConfigUtil {
	public static ArrayList<OfferwallType> offerwallType;
	public static ArrayList<CrossPromotionType> crossPromotionTypes;
	/**
	 * Replaced by processLeaderboard for each non-empty leaderboard section; a null or empty
	 * section leaves the previous list in place.
	 */
	public static ArrayList<LeaderboardType> lTypes;
	public static ArrayList<ExitAdType> exitAdType;

	/**
	 * Stores the string only when both the context and a non-empty string are given; anything else
	 * is logged and dropped, and the stored config is left unchanged.
	 */
	public static void saveAppConfig(Context context, String appConfig) {
		if (context != null && !TextUtils.isEmpty(appConfig)) {
			SPManager.getInstance(context).saveAppConfig(appConfig);
		} else {
			NLog.e("saveAppConfig(), Context or response null");
		}
	}

	/**
	 * Same guard as saveAppConfig, but routes to the manager's update call instead of its save
	 * call.
	 */
	public static void updateAppConfig(Context context, String appConfig) {
		if (context != null && !TextUtils.isEmpty(appConfig)) {
			SPManager.getInstance(context).updateAppConfig(appConfig);
		} else {
			NLog.e("updateAppConfig(), Context or response null");
		}
	}

	/**
	 * Nothing is applied when the preferences manager returns no config.
	 */
	public static void reflectFromAppConfig(Context context, int adsActId) {
		SDKAppConfig appConfig = SPManager.getInstance(context).getAppConfig();
		if (appConfig == null)
			return;

		// Sections are handled one after another and independently; a missing section only logs,
		// so the sections after it still run.
		processSpotCheck(appConfig.spot_check);
		processHouseAds(appConfig.house_ads);
		processForceUpdate(appConfig.force_update);
		processRateUs(appConfig.rate_us);

		processAd(context, appConfig.ad);
		processAnalytics(appConfig.analytics);
		processLeaderboard(appConfig.leaderboard);
		processOfferWall(appConfig.offerwalls);
		processSubscription(appConfig.subscription);
		processExitAds(appConfig.exit_ads);
		processCrossPromotion(appConfig.crosspromotions);
		processReferral(appConfig.referral);
		processFPM(appConfig.fpm);
	}

	/**
	 * Builds a fresh list that copies the name, id and title of each non-null entry, so [A, null,
	 * B] yields two types; a null or empty input keeps the old lTypes.
	 */
	public static void processLeaderboard(List<Leaderboard> leaderboards) {
		if (leaderboards != null && leaderboards.size() > 0) {
			lTypes = new ArrayList<>();

			for (Leaderboard lbd : leaderboards) {
				if (lbd != null) {
					LeaderboardType lt = new LeaderboardType();
					lt.name = lbd.name;
					lt.id = lbd.id;
					lt.title = lbd.title;
					lTypes.add(lt);
				}
			}
		} else {
			NLog.e("No leaderboard found");
		}
	}

	/**
	 * Null or disabled entries are skipped. Each enabled entry passes its keys, test and debug
	 * flags, cache flag, delay and spot count to enable. It then passes its packages and retry to
	 * setPackages on the same shared manager instance.
	 */
	public static void processExitAds(List<ExitAds> exitads) {
		if (exitads != null && exitads.size() > 0) {
			// Exit Ads Ad type
			exitAdType = new ArrayList<>();
			for (ExitAds data : exitads) {
				if (data != null && data.enable) {
					ExitAdsDFPManager.getInstance().enable(data.key, data.key2, data.test_ads, data.sdk_debug,
							data.cache_onfail, data.delay_time, data.spot_count);
					ExitAdsDFPManager.getInstance().setPackages(data.packages, data.retry);
				}
			}
		} else {
			NLog.e("No Exit Ads Found");
		}
	}

	/**
	 * Enabled entries are forwarded to the shared cross-promotion manager with their game, spot,
	 * ad type and auto-scroll settings. Every null or disabled entry logs separately, so three
	 * disabled entries produce three log lines.
	 */
	public static void processCrossPromotion(List<CrossPromotion> crossPromotions) {
		if (crossPromotions != null && crossPromotions.size() > 0) {

			crossPromotionTypes = new ArrayList<>();

			for (CrossPromotion data : crossPromotions) {
				if (data != null && data.enable) {

					NLog.e(" CrossPromo :: gameId-" + data.game_id + " & Debug-" + data.sdk_debug);
					CrossPromoManager.getInstance().enable(data.game_id, data.ad_spot_id, data.ad_type, data.test_ads,
							data.sdk_debug, data.auto_scroll, data.auto_scroll_delay, data.auto_scroll_period);

				} else {
					NLog.e(" CrossPromotion is disabled");
				}
			}
		} else {
			NLog.e(" No CrossPromotion Found");
		}

	}

	public static void processOfferWall(List<Offerwall> offerwalls) {
		if (offerwalls != null && offerwalls.size() > 0) {
			// Offerwalls are only checked for presence here
		} else {
			NLog.e("No Offerwall found");
		}
	}

	/**
	 * The enable flag is set first, then the full display parameters (position, size, colours,
	 * text, device ids), and only then init. The same three calls run when the section's enable
	 * flag is false.
	 */
	public static void processSpotCheck(SpotCheckData spot_check) {
		if (spot_check != null) {
			SpotCheckManager.getInstance().setEnable(spot_check.enable);
			SpotCheckManager.getInstance().setParam(spot_check.enable, spot_check.disable_spot_version,
					spot_check.device_ids, spot_check.pos_x, spot_check.pos_y, spot_check.width, spot_check.height,
					spot_check.bg_color, spot_check.text_color, spot_check.text_size, spot_check.lines);
			SpotCheckManager.getInstance().init();

		} else {
			NLog.e("No Spot Check Found");
		}
	}

	/**
	 * Only the section's enable flag is passed on.
	 */
	public static void processHouseAds(HouseAdsData house_ads) {
		if (house_ads != null) {
			HouseAdsManager.getInstance().setEnable(house_ads.enable);
		} else {
			NLog.e("No House Ads Found");
		}
	}

	/**
	 * Passes the version rules, device ids and dialog texts to the force-update manager in one
	 * call.
	 */
	public static void processForceUpdate(ForceUpdateData force_update) {

		if (force_update != null) {
			ForceUpdateManager.getInstance().enable(force_update.enable, force_update.debug,
					force_update.play_store_version, force_update.excluded_versions, force_update.skip_excluded_versions,
					force_update.device_ids, force_update.title, force_update.message);
		} else {
			NLog.e("No Force Update found");
		}
	}

	/**
	 * Passes the version and device exclusions, dialog content and the three session counts to the
	 * rate-us manager.
	 */
	private static void processRateUs(RateUsData rate_us) {
		if (rate_us != null) {
			RateUsManager.getInstance().enable(rate_us.enable, rate_us.debug, rate_us.excluded_versions,
					rate_us.device_ids, rate_us.title, rate_us.message, rate_us.icon_name, rate_us.bg_img,
					rate_us.first_launch_session, rate_us.later_session, rate_us.no_thanks_session);
		} else {
			NLog.e("No Rate Us Found");
		}
	}

	private static void processFPM(FPMModel fpm) {
		if (fpm != null) {
			FPMManager.getInstance().enable(fpm.enable);
		} else {
			NLog.e("No Firebase Performance Management found");
		}
	}

	/**
	 * The referral manager is driven by the enable_new flag together with the link, store and
	 * share settings.
	 */
	private static void processReferral(ReferralModel referral) {
		NLog.e("*************** Entering processReferral **************");
		if (referral != null) {
			ReferralManager.getInstance().enable(referral.enable_new, referral.excluded_versions,
					referral.link_domain, referral.package_name, referral.title, referral.message,
					referral.play_store_url, referral.utm_source, referral.referral_points, referral.show_log,
					referral.share_via, referral.referral_base_url);

		} else {
			NLog.e("No Referral found");
		}

	}

	/**
	 * Like referral, the enable_new flag is what gets passed, along with the version, device, key
	 * and subscription settings.
	 */
	private static void processSubscription(Subscription subscription) {
		if (subscription != null) {

			CheckUserSubscription.getInstance().enable(subscription.enable_new, subscription.enable_version,
					subscription.enable_device_id, subscription.test_enable, subscription.subscriptionID,
					subscription.subscriptionURL, subscription.redir_app_package, subscription.debug,
					subscription.app_secret, subscription.license_key, subscription.is_subscription,
					subscription.gratify_value);
		} else {
			NLog.e("No subscription found");
		}
	}

	/**
	 * Every analytics provider is turned off first, so any provider missing from the new list, or
	 * disabled in it, stays off. Enabled entries become AnalyticsType objects, with key mapped to
	 * id and the database and table names carried over. enable is called only when at least one
	 * entry survives, so a list of two disabled entries leaves all analytics off.
	 */
	private static void processAnalytics(List<Analytic> analytic_list) {
		NAZARASDK.Analytics.disableAllAnalytics();
		if (analytic_list != null && analytic_list.size() > 0) {

			ArrayList<AnalyticsType> analyticData = new ArrayList<>();

			for (Analytic analyticModel : analytic_list) {
				if (analyticModel != null && analyticModel.enable) {
					AnalyticsType at = new AnalyticsType();
					at.name = analyticModel.name;
					at.enable = analyticModel.enable;
					at.id = analyticModel.key;
					at.TDdbName = analyticModel.databaseName;
					at.TDtableName = analyticModel.tableName;

					at.nsdk_events = analyticModel.nsdk_events;
					at.game_events = analyticModel.game_events;

					analyticData.add(at);
				}
			}

			if (analyticData.size() > 0) {
				NAZARASDK.Analytics.enable(analyticData);
			}
		} else {
			NLog.e("No Analytics found");
		}
	}

	/**
	 * Only the incentive list of the ad section is passed on; the context is not used here.
	 */
	private static void processAd(Context context, Ad ad) {
		if (ad != null) {
			processIndividual(ad.incentive);
		} else {
			NLog.e("No TopLevel adconfig found");
		}
	}

	private static void processIndividual(List<Incentive> incentives) {
		if (incentives != null && incentives.size() > 0) {
			// Incentives are only checked for presence here
		} else {
			NLog.e("No incentive found");
		}
	}
}
