package velverix.activitysdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.UUID;

import core.common.util.DebugLog;
import sdk.data.util.EventTracker;
import velverix.analytics.handler.AnalyticsInitializer;
import velverix.context.counthandler.DataSyncReceiver;
import velverix.context.counthandler.TimeTickReceiver;
import velverix.ruleengine.pushmanager.RuleManager;
import velverix.util.job.JobManager;

/**
 * The engagement SDK's service. startContext stores the config and starts it; while it runs it
 * holds the rule manager, and on each start it makes sure the device is registered, the jobs and
 * the time tick are scheduled and the campaigns are fetched.
 */
public class Api extends Service {

	/**
	 * The device id in memory; set before it is stored.
	 */
	public static String deviceIdVal = null;

	private static Api instance = null;
	private RuleManager ruleManager;

	/**
	 * The running service, or null when it does not run.
	 */
	public static Api getInstance() {
		return instance;
	}

	public static void startContext(Context context, SdkConfig config) {
		if (config == null) {
			return;
		}
		try {
			JSONObject stored = new JSONObject();
			stored.put("tracking", config.getAnalyticsTrackingStateAllowed());
			stored.put("rules", config.getRuleEngineEventAllowedState());
			stored.put("debugging", config.getDebuggingStateAllowed());
			EventTracker.putValue("sdkConfigInfo", stored.toString(), context);
		} catch (Exception ex) {
		}
		context.startService(new Intent(context, Api.class));
	}

	/**
	 * Stops the service and its jobs; the SDK stays stopped across a restart of the device.
	 */
	public static void stopContext(Context context) {
		EventTracker.putValue("sdkConfigInfo", "", context);
		JobManager.scheduleJobs(context);
		context.stopService(new Intent(context, Api.class));
	}

	/**
	 * The config of the last startContext, or null when the SDK is not started.
	 */
	public static SdkConfig getSdkConfigInfo(Context context) {
		try {
			JSONObject stored = new JSONObject(EventTracker.getString("sdkConfigInfo", context));
			SdkConfig config = new SdkConfig();
			config.setAnalyticsTrackingAllowedState(stored.optBoolean("tracking", true));
			config.setRuleEngineEventStateAllowed(stored.optBoolean("rules", true));
			config.setDebuggingStateAllowed(stored.optBoolean("debugging", true));
			return config;
		} catch (Exception ex) {
			return null;
		}
	}

	public static boolean isDeviceRegistered(Context context) {
		return EventTracker.getBoolean("sdkDeviceRegistered", context);
	}

	public static String getDeviceId(Context context) {
		if (deviceIdVal == null || deviceIdVal.length() == 0) {
			deviceIdVal = EventTracker.getString("sdkDeviceId", context);
		}
		return deviceIdVal;
	}

	/**
	 * After the device restarted or the process was ended, starts the SDK again when it had been
	 * started.
	 */
	public static void handlePhoneRestartState(Context context) {
		if (instance == null) {
			startContext(context, getSdkConfigInfo(context));
		}
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isServiceRunning(String serviceName, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the installer as the install referrer does, when none is stored yet.
	 */
	public static void setDefaultInstallRef(Context context) {
		if (ContextSdk.getInstaller(context) == null) {
			String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			ContextSdk.setInstaller(installer != null && installer.length() > 0 ? installer : "self", context);
		}
	}

	/**
	 * Lets the campaigns that showed for a change of this type show again, then looks at the rules.
	 */
	public void track(String votedKey, String typeKey, String type) {
		clearVotingCache(votedKey, typeKey, type);
	}

	public void clearVotingCache(String votedKey, String typeKey, String type) {
		ruleManager.clearVotes(votedKey, typeKey, type);
	}

	public RuleManager getRuleManager() {
		return ruleManager;
	}

	public AnalyticsInitializer getAnalyticsInitializer() {
		return AnalyticsInitializer.instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ruleManager = new RuleManager(getApplicationContext());
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Context context = getApplicationContext();
		if (getDeviceId(context).length() == 0) {
			deviceIdVal = UUID.randomUUID().toString();
			EventTracker.putValue("sdkDeviceId", deviceIdVal, context);
		}
		if (!isDeviceRegistered(context)) {
			new DeviceIdSyncTask(true, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		AnalyticsInitializer.initialize(context);
		JobManager.scheduleJobs(context);
		TimeTickReceiver.setupTimeTickReceiver(context, true);
		DataSyncReceiver.doCombineGetRequest(context);
		DebugLog.log("sdk started for device " + deviceIdVal);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
