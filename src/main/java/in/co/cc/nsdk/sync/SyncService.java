/*
 * Service that lasts for one sync run. onCreate starts the SyncTask singleton with this service as
 * the observer. When syncComplete arrives the service stops itself, which leads onDestroy to tear
 * the task down. syncUpdate only logs, and startService starts the service only when it is not
 * already running.
 */
package in.co.cc.nsdk.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.NLog;

public class SyncService extends Service implements SyncObserver {
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler uses the main looper, so syncCompleteUIThread and stopSelf run on the main
        // thread whichever thread reports completion.
        mHandler = new Handler(Looper.getMainLooper());
        NLog.d("sync service onCreate");
        // Sync starts here, not in onStartCommand, so repeated start requests to a running service
        // begin no second sync.
        SyncTask.getInstance(getApplicationContext(), this).initiateSync();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        NLog.d("sync service onStartCommand");
        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted sync waits for the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        NLog.d("sync service onDestroy");
        SyncTask.getInstance(getApplicationContext(), this).destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void syncComplete(final SyncTask.SyncCompleteStatus syncCompleteStatus) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                syncCompleteUIThread(syncCompleteStatus);
            }
        });
    }

    final void syncCompleteUIThread(SyncTask.SyncCompleteStatus syncCompleteStatus) {
        NLog.d("syncComplete: " + syncCompleteStatus);
        stopSelf();
    }

    @Override
    public void syncUpdate(String syncUpdateStatus, String syncMessage) {
        NLog.d("syncUpdate: " + syncUpdateStatus + ", " + syncMessage);

    }

    /**
     * Returns true when the service was not running and a start was attempted. Returns false for a
     * null context or an already running service. An exception from startService is printed, not
     * thrown.
     */
    public static boolean startService(Context context) {
        if (context == null) {
            NLog.e("Context is null while starting the service");
            return false;
        }

        if (!GeneralUtil.isServiceRunning(context, SyncService.class.getName())) {
            NLog.d("sync service started");
            try {
                context.startService(new Intent(context, SyncService.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        NLog.d("sync service already running");
        return false;
    }
}
