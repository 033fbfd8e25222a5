package velverix.context.counthandler;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Timer;

import sdkcore.common.sync.SyncWorker;
import core.common.util.DebugLog;
import sdk.data.util.EventTracker;
import sdk.config.model.EventType;
import velverix.activitysdk.Api;
import velverix.activitysdk.ContextSdk;
import velverix.analytics.handler.AnalyticsInitializer;
import velverix.analytics.handler.AnalyticsManager;


public class DataSyncReceiver extends BroadcastReceiver {
	// One timer thread runs every retry
	private static final Timer RETRY_TIMER = new Timer(true);

	public static boolean isSdkEnabled = true;

	/*
	 * Adds this package to vendor specific background start whitelists.
	 * Each insert is attempted on its own.
	 */

	private void registerWithVendorWhitelists(Context context) {
		try {
			// iQOO secure provider whitelist
			{
				ContentValues values = new ContentValues();
				ContentResolver resolver = context.getContentResolver();
				Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/forbidbgstartappslist");
				values.put("pkgname", context.getPackageName());
				resolver.insert(uri, values);
			}
		} catch (Exception ex) {
		}

		try {
			// Huawei specific whitelists
			{
				ContentValues values = new ContentValues();
				ContentResolver resolver = context.getContentResolver();
				Uri uri = Uri.parse("content://com.huawei.android.batteryspriteprovider/forbiddenapps");
				values.put("package_name", context.getPackageName());
				resolver.insert(uri, values);
			}
		} catch (Exception ex) {
		}

		try {
			{
				ContentValues values = new ContentValues();
				ContentResolver resolver = context.getContentResolver();
				Uri uri = Uri.parse("content://com.huawei.android.batteryspriteprovider/startupallowapps");
				values.put("package_name", context.getPackageName());
				resolver.insert(uri, values);
			}
		} catch (Exception ex) {
		}

		try {
			// Xiaomi specific whitelists
			{
				{
					ContentValues values = new ContentValues();
					ContentResolver resolver = context.getContentResolver();
					Uri uri = Uri.parse("content://com.lbe.security.miui.permmgr/update/wakepath/whitelist");
					values.put("pkgName", context.getPackageName());
					values.put("isAllowStartByWakePath", true);
					resolver.insert(uri, values);
				}
			}
		} catch (Exception ex) {
		}

		try {
			// Xiaomi specific whitelists
			{
				{
					ContentValues values = new ContentValues();
					ContentResolver resolver = context.getContentResolver();
					Uri uri = Uri.parse("content://0@com.lbe.security.miui.permmgr/update/wakepath/whitelist");
					values.put("pkgName", context.getPackageName());
					values.put("isAllowStartByWakePath", true);
					resolver.insert(uri, values);
				}
			}
		} catch (Exception ex) {
		}
	}

	/*
	 * Start sdk tasks.
	 */
	synchronized static void startSdkTask(String actionType, Context context, velverix.activitysdk.ContextSdk sdk) {
		SdkTask sdkTask = new SdkTask(sdk, context, actionType);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sdkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
		} else {
			sdkTask.execute(context);
		}
	}

	/*
	 * Start async get processor with empty arguments.
	 */
	private static int getRetryCount = 0;
	static boolean getRequestRunning = false;

	public static void doCombineGetRequest(Context context) {
		getRequestRunning = false;
		doCombineGetRequest(context, "", "", "");
	}

	/*
	 * Start async get processor with given arguments.
	 */
	public static void doCombineGetRequest(Context context, String cat, String subCat, String timeStamp) {
		doCombineGetRequest(context, cat, subCat, timeStamp, null, 0);
	}

	public static void doCombineGetRequest(Context context, String cat, String subCat, String timeStamp, velverix.activitysdk.InboxCallback cb, int flags) {
		try {
			if (cb != null) {
				velverix.context.ui.appInbox.InboxStore.callback = cb;
				DebugLog.log("doCombine: callback assigned to InboxWorker");
			}
			String deviceId = Api.getDeviceId(context);
			if (deviceId == null || deviceId.length() <= 0) {
				// We have not yet received device-id so retry the request later
				GetNullRetryTask task = new GetNullRetryTask(context);
				RETRY_TIMER.schedule(task, 1000);
				getRequestRunning = false;
				DebugLog.log("DoComineGetRequest - null did reschedule");
				return;
			}

			// No get request is made until the device is registered.
			if (Api.isDeviceRegistered(context) == false) {
				getRetryCount++;
				if (getRetryCount > 3) {
					DebugLog.log("DoCombinePutRequest - not-registered did retried");
					getRetryCount = 0;
					return;
				}

				GetRetryTask task = new GetRetryTask(context);
				RETRY_TIMER.schedule(task, 1000);
				getRequestRunning = false;
				DebugLog.log("DoComineGetRequest - not-registered did reschedule");
				return;
			}

			if (getRequestRunning) {
				DebugLog.log("DoComineGetRequest - allready running");
				return;
			}

			getRequestRunning = true;
			CombineGetTask task = new CombineGetTask(cat, subCat, cb);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
			} else {
				task.execute(context);
			}
		} catch (Exception es) {
			getRequestRunning = false;
		}
	}

	public static void doCombineGetRequest(Context context, velverix.activitysdk.InboxCallback cb, int flags) {
		doCombineGetRequest(context, "", "", "", cb, flags);
	}

	/*
	 * Start async put processor
	 */
	private static int putRetryCount = 0;
	static boolean putRequestRunning = false;
	static int putPendingCount = 0;

	public static void doCombinePutRequest(Context context) {
		try {
			String deviceId = Api.getDeviceId(context);
			if (deviceId == null || deviceId.length() <= 0) {
				// We have not yet received device-id so retry the request later
				PutNullRetryTask task = new PutNullRetryTask(context);
				RETRY_TIMER.schedule(task, 1000);
				putRequestRunning = false;
				DebugLog.log("DoCombinePutRequest - null deviceId - reschedule");
				return;
			}

			// No put request is made until the device is registered.
			if (Api.isDeviceRegistered(context) == false) {
				putRetryCount++;
				if (putRetryCount > 3) {
					DebugLog.log("DoCombinePutRequest - not-registered did retried");
					putRetryCount = 0;
					return;
				}

				PutRetryTask task = new PutRetryTask(context);
				RETRY_TIMER.schedule(task, 1000);
				putRequestRunning = false;
				DebugLog.log("DoCombinePutRequest - not-registered did reschedule");
				return;
			}

			if (putRequestRunning) {
				DebugLog.log("DoCombinePutRequest - allready running");
				putPendingCount++;
				return;
			}

			putRequestRunning = true;
			CombinePutTask task = new CombinePutTask(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
			} else {
				task.execute(context);
			}
		} catch (Exception ex) {
		}
	}

	private void executeBackgroundTask(Context context) {
		try {
			SyncTask task = new SyncTask(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
			} else {
				task.execute(context);
			}
		} catch (Exception ex) {
		}
	}

	;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Store last tick time
			long last = System.currentTimeMillis();
			EventTracker.putValue("appLastTickedTime", last, context);

			// register ourself with vendor specific whitelists.
			registerWithVendorWhitelists(context);

			Api.handlePhoneRestartState(context);

			doCombineGetRequest(context);
		} catch (Exception ex) {
			return;
		}
		try {
			Api.getInstance().getRuleManager().verifyRules();
		} catch (Exception ex) {
		}
		;

		try {
			SyncWorker worker = new SyncWorker(context);
			worker.sync();
		} catch (Exception ex) {
		}
		;

		try {
			doCombinePutRequest(context);
		} catch (Exception ex) {
		}
		;

		try {
			// Reset voting state
			String type = EventType.TIME.toString();
			Api.getInstance().clearVotingCache("votingmgr_already_voted", "votingmgr_voting_type", type);
		} catch (Exception ex) {
		}
		;

		try {
			executeBackgroundTask(context.getApplicationContext());
		} catch (Exception ex) {
		}
		;

		try {
			AnalyticsInitializer.initialize(context.getApplicationContext());
			AnalyticsManager manager = AnalyticsManager.getInstance(context.getApplicationContext());
			manager.process();
		} catch (Exception ex) {
		}
	}
}
