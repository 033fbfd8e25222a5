package velverix.analytics.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.URLDecoder;
import java.util.List;

import core.common.util.DebugLog;
import velverix.activitysdk.ContextSdk;

public class InstallReferralHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isReferrerAllowed = true;
        try {
            String referrer = (String) ContextSdk.getCustomVariable("_ref", context);

            if (referrer != null && referrer.length() > 0) {

                String campaign = intent.getStringExtra("referrer");

                if (campaign == null || campaign.length() <= 0) {

                    isReferrerAllowed = false;
                } else if (campaign.equalsIgnoreCase(referrer)) {

                    isReferrerAllowed = false;
                }
            }
        } catch (Exception e) {

            isReferrerAllowed = false;
        }

        if (isReferrerAllowed) {
            try {
                String campaign = intent.getStringExtra("referrer");
                DebugLog.log("Acme Current Referrer info : " + campaign);

                if (campaign != null) {

                    ContextSdk.setCustomVariable("_ref", campaign, context);
                }
                PackageManager manager = context.getPackageManager();

                // Installer package name
                String packageName = manager.getInstallerPackageName(context.getPackageName());
                if (packageName != null && packageName.length() > 0)
                    ContextSdk.setCustomVariable("_installer", packageName, context);
                else
                    ContextSdk.setCustomVariable("_installer", "self", context);
            } catch (Exception e) {

            }
            try {

                String referrerInfo = ContextSdk.getReferrer(context);

                String decoded = URLDecoder.decode(referrerInfo, "UTF-8");

                String[] values = decoded.split("&");

                for (String action : values) {

                    if (action.contains("clickId")) {

                        int startIndex = action.indexOf("=");

                        String childId = action.substring((startIndex + 1));

                        ContextSdk.setChildId(childId, context);

                        break;
                    }
                }

            } catch (Exception e) {

            }

            try {

                PackageManager packageManager = context.getPackageManager();

                List<ResolveInfo> broadCastReceivers = packageManager.queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0);

                for (ResolveInfo broadCastReceiver : broadCastReceivers) {

                    final String action = intent.getAction();

                    if (!broadCastReceiver.activityInfo.packageName.equals(context.getPackageName()) || !"com.android.vending.INSTALL_REFERRER".equals(action)) {
                        continue;
                    }

                    if (!getClass().getName().equals(broadCastReceiver.activityInfo.name)) {
                        try {
                            DebugLog.log("Acme Passing install referrer to : " + broadCastReceiver.activityInfo.name);
                            Class<?> clazz = Class.forName(broadCastReceiver.activityInfo.name);
                            BroadcastReceiver b = (BroadcastReceiver) clazz.newInstance();
                            b.onReceive(context, intent);
                        } catch (Throwable e) {
                            // mute
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    }

}
