package velverix.util.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class JobBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Swallowing the exception keeps a scheduling failure from escaping the receiver.
        try{
            JobManager.scheduleJobs(context);
        }catch (Exception e){}
    }
}
