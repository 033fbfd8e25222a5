package velverix.analytics.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import velverix.activitysdk.ContextSdk;

/**
 * Reports an app installed on or removed from the device.
 */
public class AnalyticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, Object> vars = new HashMap<String, Object>();
        vars.put("pkg", intent.getData() == null ? "" : intent.getData().getSchemeSpecificPart());
        ContextSdk.tagEventObj(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "App_Installed" : "App_Removed", vars, context);
    }
}
