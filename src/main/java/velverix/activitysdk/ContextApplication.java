package velverix.activitysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import velverix.analytics.handler.AnalyticsInitializer;
import velverix.analytics.handler.AnalyticsManager;

/**
 * The engagement SDK's hold on the application: initSdk follows its activities (the current
 * activity, the in-app exclude list, the session) and keeps the exception hooks that save crashes
 * as analytics events.
 */
public class ContextApplication {

	public static Context appContext = null;

	public static void initSdk(Context context, Application application) {
		appContext = context.getApplicationContext();
		ContextSdk.loadInAppExcludeList(appContext);
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				ContextSdk.setCurrentActivity(activity);
				AnalyticsInitializer.initialize(appContext);
				AnalyticsInitializer.instance.onForeground();
			}

			@Override
			public void onActivityPaused(Activity activity) {
				AnalyticsInitializer.initialize(appContext);
				AnalyticsInitializer.instance.onBackground();
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				saveManagedException(throwable, thread);
				if (previous != null) {
					previous.uncaughtException(thread, throwable);
				}
			}
		});
	}

	static void saveManagedException(Throwable throwable, Thread thread) {
		saveCrash(appContext, "managed", throwable.toString(), Log.getStackTraceString(throwable), thread);
	}

	static void saveNativeException(Throwable throwable, String name, Thread thread) {
		saveCrash(appContext, "native", name, Log.getStackTraceString(throwable), thread);
	}

	static void saveUnityException(Context context, String title, String exception) {
		saveCrash(context, "unity", title, exception, Thread.currentThread());
	}

	/**
	 * Queued at once, so that it is sent with the next events even when the process ends now.
	 */
	private static void saveCrash(Context context, String type, String title, String trace, Thread thread) {
		if (context == null) {
			return;
		}
		Map<String, Object> crash = new HashMap<String, Object>();
		crash.put("type", type);
		crash.put("title", title);
		crash.put("trace", trace);
		crash.put("thread", thread == null ? "" : thread.getName());
		AnalyticsManager.getInstance(context).sendEvent("App_Crash", crash, 1, 1.0);
	}
}
