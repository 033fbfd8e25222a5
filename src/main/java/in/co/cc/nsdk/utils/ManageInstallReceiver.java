/*
 * Receives install broadcasts and passes each one to an optional install tracker and the Google
 * Analytics campaign receiver. It then relays the broadcast to the app's other exported receivers
 * and stores the referrer in private shared preferences. retrieveCSIReferrer parses the stored
 * query string into the shared static hashmap and mirrors each pair into a second preferences
 * file, which the getters read. Listeners are registered through getInstance().init, and
 * saveCSIReferrer notifies that listener after each save.
 */
package in.co.cc.nsdk.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.CallSuper;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import in.co.cc.nsdk.TalvoNixManager;
import in.co.cc.nsdk.NordedexUnityApplication;
import in.co.cc.nsdk.acquisition.InstallTrackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ManageInstallReceiver extends BroadcastReceiver {

	private InstallTrackListener mInstallTrackListener;
	private static ManageInstallReceiver sInstance;
	/**
	 * Parse result shared by all callers; created on the first pair and never cleared, so keys
	 * from earlier parses stay until overwritten.
	 */
	public static HashMap hashmap;
	/**
	 * Editor of the install file, set by retrieveCSIReferrer and used by setInstallTracking.
	 */
	private static SharedPreferences.Editor editor;
	private static SharedPreferences sharedpreferences;
	private static SharedPreferences sharedpreferencesUtm;
	// Set while the broadcast is handed to another receiver, which may hand it back (InstallReferralHandler does)
	private static boolean forwarding;

	/**
	 * Lazily creates the single instance that init and saveCSIReferrer's listener lookup use.
	 */
	public static ManageInstallReceiver getInstance() {
		if (sInstance == null)
			sInstance = new ManageInstallReceiver();
		return sInstance;
	}

	/**
	 * Writes through sInstance rather than this, so getInstance must have created it before this
	 * call; always returns true.
	 */
	public boolean init(InstallTrackListener listener) {
		sInstance.mInstallTrackListener = listener;
		return true;
	}

	@CallSuper
	@Override
	public void onReceive(final Context context, final Intent intent) {
		NLog.e("NSDK===== ManageInstallReceiver install track done.");
		// A call that arrives while this receiver is relaying returns at once, skipping the
		// trackers and the relay loop.
		if (forwarding) {
			return;
		}

		// Each step has its own try block, so a failure in one tracker doesn't stop the next.
		try {
			if (NordedexUnityApplication.talvonix_enable.equals("true")) {
				TalvoNixManager.getInstance().installTracking(context, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			new CampaignTrackingReceiver().onReceive(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Forward the broadcast to the other enabled receivers of this package
		try {
			// Clearing the component makes the query match by action rather than by the explicit
			// target, so every receiver for this action is listed.
			intent.setComponent(null);

			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
			for (ResolveInfo info : list) {
				ActivityInfo activityInfo = info.activityInfo;

				// Only enabled, exported receivers declared in this app's own package are
				// considered.
				if (activityInfo.enabled && activityInfo.exported && activityInfo.packageName.equals(context.getPackageName())) {
					String className = activityInfo.name;
					System.out.println("===== activityinfo " + activityInfo.name + " class name " + this.getClass().getName());
					if (!activityInfo.name.equals(this.getClass().getName())) {

						System.out.println("===== activityinfo ELSE s = " + className);
						try {
							// Other receivers are created by reflection through a no-argument
							// constructor and given the intent retargeted at their class; any
							// throwable is swallowed and forwarding is reset afterwards.
							BroadcastReceiver br = (BroadcastReceiver) Class.forName(className).newInstance();
							intent.setClassName(context, className);
							forwarding = true;
							br.onReceive(context, intent);
						} catch (Throwable error) {
						}
						forwarding = false;

						continue;
					}

					// For this class's own entry, an install-referrer broadcast stores the
					// URL-decoded referrer. A missing, empty or undecodable referrer stores a
					// fixed organic query string instead.
					if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
						String referrer = intent.getStringExtra("referrer");
						if ((referrer == null) || (referrer.length() == 0)) {
							saveCSIReferrer(context, "utm_source=organic&utm_medium=organic&utm_term=organic&utm_content=organic&utm_campaign=organic");
							continue;
						}
						try {
							referrer = URLDecoder.decode(referrer, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							saveCSIReferrer(context, "utm_source=organic&utm_medium=organic&utm_term=organic&utm_content=organic&utm_campaign=organic");
							continue;
						}

						saveCSIReferrer(context, referrer);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every entry of the install file, splits it on '&' and each part on the first '=', so
	 * "utm_source=abc&x=a=b" gives utm_source→abc and x→a=b. Parts without '=' are skipped.
	 * Returns null on any exception, otherwise hashmap, which stays null if no pair was ever
	 * found.
	 */
	public static Map retrieveCSIReferrer(Context context) {

		NLog.e("NSDK........ Entering retrieveCSIReferrer() ...............1111");

		try {
			if (context != null) {
				sharedpreferences = context.getSharedPreferences("nsdk_insall_" + context.getPackageName(),
						Context.MODE_PRIVATE);

				Set<String> set = sharedpreferences.getAll().keySet();

				Iterator iterator = set.iterator();
				editor = sharedpreferences.edit();

				sharedpreferencesUtm = context.getSharedPreferences("nsdk_install_utm" + context.getPackageName(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor1 = sharedpreferencesUtm.edit();


				String s1;
				while (true) {
					NLog.e("NSDK ........ Entering retrieveCSIReferrer() ...............22222");
					if (!iterator.hasNext()) {
						break;
					}

					String s = (String) iterator.next();
					s1 = sharedpreferences.getString(s, null);

					NLog.e("NSDK ===== key = s1 " + s + " s2 " + s1);
					if (s1 == null) {
						continue;
					}

					String[] strings1 = s1.split("&");
					int j = strings1.length;


					for (int i = 0; i < j; i++) {
						String[] strings2 = strings1[i].split("=", 2);
						if (strings2.length > 1) {
							NLog.e("NSDK ===== key = " + strings2[0] + " Value " + strings2[1]);

							if (hashmap == null) {
								hashmap = new HashMap();
							}
							boolean isUTMSrc = strings2[0].equals("utm_source");
							NLog.e("NSDK isUTMSrc =" + isUTMSrc + " V1 " + strings2[1].length());

							// Long "OF..." sources carry a 4-char source followed by the nz_id
							if (isUTMSrc && (strings2[1].length() >= 36) && strings2[1].substring(0, 2).equals("OF")) {
								NLog.e("NSDK K1 =" + strings2[0] + " V1 " + strings2[1].substring(0, 4) + " V2 = " + strings2[1].substring(4));

								// A value of at least 36 characters starting "OF" is split: for a
								// 40-character value, the first 4 become utm_source and the
								// remaining 36 become nz_id. Shorter values are stored whole.
								hashmap.put(strings2[0], strings2[1].substring(0, 4));
								editor1.putString(strings2[0], strings2[1].substring(0, 4));
								hashmap.put("nz_id", strings2[1].substring(4));
								editor1.putString("nz_id", strings2[1].substring(4));

							} else {
								hashmap.put(strings2[0], strings2[1]);
								editor1.putString(strings2[0], strings2[1]);
							}

						}
					}
				}
				// All pairs are written to the UTM file in one synchronous commit after the loop.
				editor1.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return hashmap;
	}

	/**
	 * The preferences field is static, so a file loaded by any earlier call is reused here; a key
	 * never stored returns "".
	 */
	public String getUTMData(Activity ac, String key) {
		if (this.sharedpreferencesUtm == null) {
			retrieveCSIReferrer(ac);
		}
		return this.sharedpreferencesUtm.getString(key, "");
	}

	/**
	 * Reads a raw entry of the install file, loading it first if no call has done so; a missing
	 * key gives "".
	 */
	public String getInstallTracking(Context ac, String key) {
		if (this.sharedpreferences == null) {
			this.retrieveCSIReferrer(ac);
		}
		return this.sharedpreferences.getString(key, "");
	}

	/**
	 * Records install_analytics as INSTALL_SEND in the install file; passing false writes nothing.
	 */
	public void setInstallTracking(boolean enable, Context ac) {
		if (enable) {
			if (this.sharedpreferences == null) {
				this.retrieveCSIReferrer(ac);
			}

			this.editor.putString("install_analytics", "INSTALL_SEND");
			this.editor.commit();
		}
	}

	/**
	 * Overwrites the single referrer key and commits. It then re-parses, so hashmap and the UTM
	 * file reflect the new value, and notifies the listener if one was registered. A null context
	 * does nothing.
	 */
	public static void saveCSIReferrer(Context context, final String referrer) {

		if (context != null) {
			try {

				SharedPreferences.Editor editor = context.getSharedPreferences("nsdk_insall_" + context.getPackageName(),
						Context.MODE_PRIVATE)
						.edit();
				editor.putString("referrer", referrer);

				NLog.e("NSDK ===== referrer " + referrer);
				editor.commit();
				NLog.e("NSDK ===== Before calling :: temp :: retrieveCSIReferrer() ");
				retrieveCSIReferrer(context);
				NLog.e("NSDK ===== After calling :: temp :: retrieveCSIReferrer() ");
				if (sInstance != null && sInstance.mInstallTrackListener != null) {
					sInstance.mInstallTrackListener.onInstallReceive();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the stored referrer only when hashmap is null or empty. Returns true when any stored
	 * value equals the fixed marker string, such as a referrer with utm_source set to that marker.
	 */
	public static boolean checkAppSubscription(Context context) {

		if (hashmap == null || (hashmap != null && hashmap.size() == 0)) {
			retrieveCSIReferrer(context);
		}
		if (hashmap != null && hashmap.size() > 0 && hashmap.containsValue("kidsworldgoogle")) {
			return true;
		} else {
			return false;
		}
	}

}
