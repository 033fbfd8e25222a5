package velverix.util.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class JobBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Catching the exception keeps a scheduling failure from escaping the receiver; it is logged.
        try{
            JobManager.scheduleJobs(context);
        }catch (Exception e){
            Log.e("JobBootReceiver", "Failed to schedule jobs on boot", e);
        }
    }
}
