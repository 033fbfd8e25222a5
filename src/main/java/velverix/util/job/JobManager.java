package velverix.util.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import velverix.activitysdk.Api;
import velverix.context.counthandler.DataSyncReceiver;

/**
 * The SDK's periodic job: DataSyncReceiver's sync every fifteen minutes while the SDK is started.
 */
public class JobManager {

    public static void scheduleJobs(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sync = PendingIntent.getBroadcast(context, 101, new Intent(context, DataSyncReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (Api.getSdkConfigInfo(context) == null) {
            manager.cancel(sync);
        } else {
            manager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, sync);
        }
    }
}
