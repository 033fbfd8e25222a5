/*
 * Routes in-app message broadcasts by their action string, matched without regard to case. A
 * "deleteInApp" broadcast must carry an InAppPayload extra under "payload"; its message id is
 * passed to InAppSQliteOpenHelper to remove the stored entry. "saveInApp" only logs, and only when
 * isAppForground reports this app on top. Any other action is just logged.
 */
package in.co.cc.nsdk.fcm.inapp.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.co.cc.nsdk.fcm.inapp.InAppSQliteOpenHelper;
import in.co.cc.nsdk.fcm.payload.InAppPayload;
import in.co.cc.nsdk.utils.NLog;

import java.util.List;

public class InAppReceiver extends BroadcastReceiver{
    private static String TAG = "InAppReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        NLog.e(TAG+" :: ******************************* Inside onReceive() of InAppReceiver ****************************** 00000 ");
        if(intent.getAction().equalsIgnoreCase("saveInApp")){
           if(isAppForground(context)){
               NLog.e(TAG+" :: onrecieve set");
           }
        }else if(intent.getAction().equalsIgnoreCase("deleteInApp")){
            InAppSQliteOpenHelper inAppSQliteOpenHelper = new InAppSQliteOpenHelper(context);
            // The extra is rebuilt through InAppPayload.CREATOR, so only the fields that class
            // writes to its Parcel survive here.
            InAppPayload payload = (InAppPayload) intent.getExtras().get("payload");
            NLog.e(TAG+" :: ******************************* Inside onReceive() of InAppReceiver ****************************** 11111 messageId :: "+payload.getMessageId());
            // The int returned by deletePayload is only logged; nothing in this receiver depends
            // on its value.
            int delId = inAppSQliteOpenHelper.deletePayload(payload.getMessageId());
            NLog.e(TAG+" :: deleted payload on: "+delId);
        }else{
            NLog.e(TAG+" :: ******************************* Inside onReceive() of InAppReceiver ****************************** 222222 ");
        }
    }

    public boolean isAppForground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list counts as foreground, so the method returns false only when a top
        // task exists and belongs to another package.
        return tasks.isEmpty() || tasks.get(0).topActivity.getPackageName().equals(mContext.getPackageName());
    }
}
