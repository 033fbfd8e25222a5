/*
 * Decides whether to offer a rate-the-app prompt and shows it as a custom dialog. The flow is:
 * enable stores the remote settings, init checks the app version against the excluded list and the
 * user id against the device list, and showRateUs asks isRateUs before building the dialog. The
 * dialog's buttons write to SPManager, and getSessionEnabled reads those values on later calls.
 * All state lives on the sInstance singleton. The expected order is enable, then init, then
 * showRateUs.
 */
package in.co.cc.nsdk.modules.rateus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.ad.nordedex_adfunnel.AdsFunnel;
import in.co.cc.nsdk.fcm.payload.AppConstants;
import in.co.cc.nsdk.managers.SPManager;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.util.HashMap;

public class RateUsManager {

	private String TAG = "RateUs";

	/**
	 * Created lazily by getInstance. Most methods read fields through sInstance rather than this,
	 * so getInstance must have run first.
	 */
	static RateUsManager sInstance;
	Activity mActivity;

	private boolean enable = false;
	private boolean debug = false;
	private boolean excludedVersion = false;
	private boolean enableDeviceId = false;
	private String excluded_versions = null;
	private String device_ids = null;
	private String title = null;
	private String message = null;
	private String icon_name = null;
	private String bg_img = null;

	private String gameVersion = null;
	AlertDialog dialog = null;

	/**
	 * These stay at -1 until enable runs. A first_launch_session of -1 lets every session pass the
	 * first-launch rule.
	 */
	private int first_launch_session = -1;
	private int later_session = -1;
	private int no_thanks_session = -1;

	public static RateUsManager getInstance() {
		if (sInstance == null) {
			sInstance = new RateUsManager();

		}

		return sInstance;
	}

	/**
	 * Stores values without validation. later_session is later used as a modulus divisor, so a
	 * value of 0 throws ArithmeticException once a "later" session has been recorded.
	 */
	public void enable(boolean enable, boolean debug, String excluded_versions, String device_ids, String title,
			String message, String icon_name, String bg_img, int first_launch_session, int later_session,
			int no_thanks_session) {

		this.enable = enable;
		this.debug = debug;
		this.excluded_versions = excluded_versions;
		this.device_ids = device_ids;
		this.title = title;
		this.message = message;
		this.icon_name = icon_name;
		this.bg_img = bg_img;
		this.first_launch_session = first_launch_session;
		this.later_session = later_session;
		this.no_thanks_session = no_thanks_session;

		MyLog("enable " + enable + " " + debug + " " + excluded_versions + " " + device_ids);

	}

	/**
	 * Returns early when disabled, leaving mActivity unset. excludedVersion is only ever set to
	 * true here; it is not reset when no entry matches.
	 */
	public void init(Activity mActivity) {
		if (!isEnabled()) {
			MyLog("RateUs not initialised");
			return;
		}
		this.mActivity = mActivity;
		sInstance.gameVersion = NAZARASDK.Util.getAppVersion();
		String lagecyVersion = checkVersion(sInstance.excluded_versions);

		if (lagecyVersion != null) {
			// checkVersion only returns an entry equal to the app version, so this is true
			// whenever a match was found.
			sInstance.excludedVersion = (lagecyVersion.equals(sInstance.gameVersion));
		}
		setDeviceEnable(sInstance.device_ids);

	}

	public void showRateUs() {
		if (isRateUs()) {

			try {
				// Any exception raised while building or showing the dialog is printed and
				// swallowed.
				sInstance.showConfirmation();

			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {
			MyLog("RateUs not initialised ----222222222");
		}

	}

	private String remove(String cadena, String str) {
		if (cadena == null) {
			return cadena;
		}
		if (str == null || str.isEmpty()) {
			return cadena;

		}
		// Repeats the replacement because removing one occurrence can form a new one. For example,
		// remove("aabb", "ab") gives "ab" after one pass and "" after the second.
		while (cadena.indexOf(str) != -1) {
			cadena = cadena.replace(str, "");
		}
		return cadena;
	}

	/**
	 * Walks the ';'-separated list and sets enableDeviceId when an entry equals the user id. For
	 * example, with "x;y" and user y, "x" fails, the remainder becomes "y", and that matches.
	 */
	private void setDeviceEnable(String data) {

		sInstance.enableDeviceId = false;
		String localVersions = data;
		while (localVersions != null && !localVersions.isEmpty() && !localVersions.equals("")) {
			if (localVersions.indexOf(';') == -1) {
				if (NAZARASDK.Util.getUserId().equals(localVersions)) {
					sInstance.enableDeviceId = true;
					break;
				}

			} else {
				String localKey = localVersions.substring(0, localVersions.indexOf(';'));
				if (NAZARASDK.Util.getUserId().equals(localKey)) {
					sInstance.enableDeviceId = true;
					break;
				}

			}
			if (localVersions.indexOf(';') == -1) {
				break;
			}
			localVersions = localVersions.substring(localVersions.indexOf(';') + 1);

		}
		// A match breaks out with a non-empty remainder, so true survives this check. Null or
		// empty input, or running off a trailing ';' (as in "x;"), leaves the flag false.
		if (localVersions == null || localVersions.isEmpty() || localVersions.equals("")) {
			sInstance.enableDeviceId = false;
		}
		MyLog("===== setDeviceEnable localVersions " + localVersions + " enableDeviceId " + sInstance.enableDeviceId);

	}

	// Returns the entry of the ';'-separated list that matches the app version, or null.
	private String checkVersion(String data) {

		String localVersion = data;
		while (localVersion != null && !localVersion.isEmpty()) {
			MyLog("getVersionKey semiColon index " + localVersion.indexOf(';') + " localKey " + localVersion);
			// The last entry, which has no ';', decides the result directly. For example, with
			// "1.0;1.2" and app version 1.2, "1.0" fails and then "1.2" is returned. With "1.0;",
			// the remainder becomes "" and the loop ends with null.
			if (localVersion.indexOf(';') == -1) {
				if (NAZARASDK.Util.getAppVersion().equals(localVersion)) {
					return localVersion;
				} else {
					return null;
				}
			} else {
				String key_version = localVersion.substring(0, localVersion.indexOf(';'));
				MyLog("getVersionKey key_version " + key_version + " version " + key_version + " Version " + NAZARASDK.Util.getAppVersion());
				if (NAZARASDK.Util.getAppVersion().equals(key_version)) {
					return key_version;
				}
			}
			localVersion = localVersion.substring(localVersion.indexOf(';') + 1);
		}
		return null;
	}

	public void onPause() {

	}

	public boolean isEnabled() {
		return sInstance.enable;
	}

	public boolean isRateUs() {
		// && binds tighter than ||, so a device-id match shows the prompt regardless of enable,
		// excluded version or session rules.
		if (sInstance.enable && !sInstance.excludedVersion && getSessionEnabled() || sInstance.enableDeviceId) {
			return true;
		}
		return false;
	}

	private boolean getSessionEnabled() {
		int lifetime_session = NAZARASDK.Util.getLifeTimeSessionNumber();
		String rateNoThank = SPManager.getInstance(sInstance.mActivity).getRateNoThanks();
		// A stored version blocks the prompt only for that same app version. A new version clears
		// the block.
		if (rateNoThank != null && !rateNoThank.isEmpty() && rateNoThank.equals(NAZARASDK.Util.getAppVersion())) {
			return false;
		}

		String rateLaterSession = SPManager.getInstance(sInstance.mActivity).getRateLater();
		if (rateLaterSession != null && !rateLaterSession.isEmpty()) {
			int lastsession = -1;
			try {
				lastsession = Integer.parseInt(rateLaterSession);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After "later", the prompt is eligible every later_session sessions. For example, a
			// later at session 5 with a period of 3 passes at sessions 5, 8 and 11. A value that
			// fails to parse stays -1 and falls through to the first-launch rule.
			if (lastsession > 0) {
				int mode = (lifetime_session - lastsession) % sInstance.later_session;
				if (mode == 0) {
					return true;
				} else {
					return false;
				}

			}
		}
		if (lifetime_session >= sInstance.first_launch_session) {
			return true;
		} else {
			return false;
		}
	}

	public void MyLog(String message) {
		if (sInstance != null && sInstance.debug) {
			// Logs only when debug was passed to enable.
			NLog.e(AppConstants.APPTAG + " :: " + TAG + " " + message);
		}
	}

	private void showConfirmation() {
		// Prevents stacking a second dialog over one already on screen.
		if (sInstance.dialog != null && sInstance.dialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(sInstance.mActivity);

		final View view = LayoutInflater.from(sInstance.mActivity).inflate(
				ViewUtil.getResId(sInstance.mActivity, "rate_us_custom_dialog", "layout"), null);
		builder.setView(view);

		sInstance.dialog = builder.create();

		sInstance.dialog.getWindow().setLayout(300, 300);
		sInstance.dialog.setCanceledOnTouchOutside(false);
		// Button listeners are attached when the dialog shows, looking up ids by resource name in
		// the inflated view.
		sInstance.dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				ImageButton bt_rate_us = ((ImageButton) view
						.findViewById(ViewUtil.getResId(sInstance.mActivity, "rate_us_btn", "id")));
				bt_rate_us.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (sInstance.dialog != null && sInstance.dialog.isShowing()) {
							sInstance.dialog.dismiss();
						}

						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NAZARASDK.Util.getGamePackage() + "&referrer=utm_source%3Drateus"));
						i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
								Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
								Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							sInstance.mActivity.startActivity(i);
						} catch (ActivityNotFoundException e) {
							sInstance.mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=" + NAZARASDK.Util.getGamePackage() + "&referrer=utm_source%3Drateus")));
						}
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("Action", "rate_now");

						AdsFunnel.getInstance().rateusEvent(params);
						// Recording the current version makes getSessionEnabled reject further
						// prompts for this version.
						SPManager.getInstance(sInstance.mActivity).setRateNoThanks("" + NAZARASDK.Util.getAppVersion());

					}
				});

				ImageButton btn_remindme = ((ImageButton) view
						.findViewById(ViewUtil.getResId(sInstance.mActivity, "remind_me_later_btn", "id")));
				btn_remindme.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (sInstance.dialog != null && sInstance.dialog.isShowing()) {
							sInstance.dialog.dismiss();
						}
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("Action", "rateus_Later");

						AdsFunnel.getInstance().rateusEvent(params);
						// Stores the current lifetime session as the baseline for the periodic
						// rule in getSessionEnabled.
						SPManager.getInstance(sInstance.mActivity)
								.setRateLater("" + NAZARASDK.Util.getLifeTimeSessionNumber());

					}
				});

			}
		});

		// Skips showing while the activity is finishing. The "show" event is sent only when the
		// dialog is actually shown.
		if (!sInstance.mActivity.isFinishing() && !sInstance.dialog.isShowing()) {
			sInstance.dialog.show();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("Action", "show");

			AdsFunnel.getInstance().rateusEvent(params);
		}

	}

	public void onDestroy() {
		// Dismisses any dialog still attached to the activity's window when the activity is
		// destroyed.
		if (sInstance.dialog != null) {
			sInstance.dialog.dismiss();
		}
	}
}
