package velverix.analytics.handler;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.data.util.EventTracker;
import velverix.activitysdk.ContextSdk;

/**
 * The app's sessions. A session starts when an activity comes to the front with none open; when
 * the app goes to the back, SessionReceiver's alarm is set to end the session after the session
 * timeout (seconds), and coming back in time cancels it.
 */
public class AnalyticsInitializer {

    public static AnalyticsInitializer instance = null;
    public static boolean sessionExpiryPending = false;

    private final Context context;
    private boolean sessionOpen = false;

    public AnalyticsInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsInitializer(context);
        }
    }

    /**
     * Becomes the instance; when the last session expired it ends that session, otherwise it
     * opens a new one.
     */
    public void startSession(boolean expired, Context context) {
        instance = this;
        if (expired) {
            onSessionEnd(true);
            return;
        }
        new ContextSdk(context).setSessionID(context);
        sessionOpen = true;
        sendEvent("Session_Start", new HashMap<String, Object>());
    }

    public void onSessionEnd(boolean expired) {
        Map<String, Object> vars = new HashMap<String, Object>();
        vars.put("expired", expired);
        sendEvent("Session_End", vars);
        sessionOpen = false;
    }

    public void onForeground() {
        alarms().cancel(expiryAlarm());
        sessionExpiryPending = false;
        EventTracker.putValue("sessionEndExpire", false, context);
        if (!sessionOpen) {
            startSession(false, context);
        }
    }

    public void onBackground() {
        long timeoutMs = ContextSdk.getSessionTimeout(context) * 1000L;
        alarms().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeoutMs, expiryAlarm());
        sessionExpiryPending = true;
        EventTracker.putValue("sessionEndExpire", true, context);
    }

    public void sendEvent(String name, Map<String, Object> vars) {
        AnalyticsManager manager = AnalyticsManager.getInstance(context);
        manager.sendEvent(name, vars, 1, 1.0);
        manager.process();
    }

    private AlarmManager alarms() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent expiryAlarm() {
        return PendingIntent.getBroadcast(context, 102, new Intent(context, SessionReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The app last used in the minute before; needs the usage access that the user grants.
     */
    public static String getForegroundPkgs(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        String pkg = "";
        long lastUsed = 0;
        for (UsageStats stats : manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60000L, now)) {
            if (stats.getLastTimeUsed() > lastUsed) {
                lastUsed = stats.getLastTimeUsed();
                pkg = stats.getPackageName();
            }
        }
        return pkg;
    }

    public static String getForegroundPkgsLollipop(Context context, String permission) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return getForegroundPkgs(context);
    }

    @SuppressWarnings("deprecation")
    public static String getForegroundPkgsLegacy(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
    }
}
