/*
 * Broadcast receiver that, whenever it is triggered and NetworkUtil reports a connection, starts
 * SyncService so stored requests get sent; with no connection or no context it only logs.
 */
package in.co.cc.nsdk.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.NetworkUtil;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        NLog.d("Network state change observer");
        if (context != null && NetworkUtil.isConnected(context)) {
            NLog.d("Network state change observer positive");
            SyncService.startService(context);

        } else {
            NLog.d("Network state change observer negative");
        }
    }
}
