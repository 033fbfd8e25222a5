package velverix.ruleengine.pushmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.net.URLDecoder;

import core.model.type.CampaignType;
import velverix.analytics.handler.CampaignTracker;

/**
 * Carries out a tap on a notification, its action button or a campaign screen. Its extras: i the
 * campaign id, r "exturl" when u holds a URL (URL-encoded), x the action type ("dl" opens the URL
 * in this app), ex custom data (URL-encoded), n the notification id.
 */
public class PushDispatcher {

    /**
     * An intent for a receiver is sent to it (which hands it back to handleIntent); any other is
     * carried out here.
     */
    public void dispatch(Context context, Intent intent) throws Exception {
        if (intent.getComponent() != null) {
            context.sendBroadcast(intent);
        } else {
            handleIntent(context, intent);
        }
    }

    /**
     * Closes the notification, reports the click and opens the URL, or else the app.
     */
    public void handleIntent(Context context, Intent intent) throws Exception {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("n")) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(extras.getInt("n"));
        }
        String campaignId = extras.getString("i");
        if (campaignId != null && campaignId.length() > 0) {
            CampaignTracker.trackEvent(CampaignType.CmpTypeClicked.getValue(), campaignId, null, context);
        }
        String url = URLDecoder.decode(extras.getString("u", ""), "UTF-8");
        Intent open;
        if ("exturl".equals(extras.getString("r")) && url.length() > 0) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if ("dl".equals(extras.getString("x"))) {
                open.setPackage(context.getPackageName());
            }
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (open == null) {
            return;
        }
        if (extras.getString("ex") != null) {
            open.putExtra("cdata", URLDecoder.decode(extras.getString("ex"), "UTF-8"));
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
