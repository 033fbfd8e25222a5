package velverix.ruleengine.pushmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.velverix.appicesdk.R;

import org.json.JSONObject;

import java.net.URLEncoder;

import core.common.util.DebugLog;
import sdk.config.model.ApiConfig;
import velverix.activitysdk.ContextSdk;
import velverix.context.counthandler.ActionEventReceiver;
import velverix.context.counthandler.NotificationEventReceiver;
import velverix.context.ui.AppICENotifUI;
import velverix.context.ui.UIEeventsHandler;

/**
 * Shows a campaign message as the back end sends it: {"id": campaign id, "view": the layout of a
 * campaign screen (none for a notification), "d": the campaign data (Base64 of its JSON),
 * "cmpimg1"/"cmpimg2"/"cmpimg3": URLs of its two images and its GIF}. The campaign data holds the
 * title nh, the text nd, the URLs eurl and aurl, the action text at, the action type et and the
 * custom data cdata.
 */
public class ResourceUtils {

    /**
     * The id of the last notification shown.
     */
    public static int lastNotificationId = 0;

    /**
     * The id of the app's resource of this type and name, or -1 when there is none.
     */
    public static int getResourceId(Context context, String type, String name) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? -1 : id;
    }

    public void processMessage(String message, Context context) throws Exception {
        JSONObject msg = new JSONObject(message);
        String campaignId = msg.optString("id");
        String encoded = msg.optString("d");
        JSONObject data = new JSONObject(DebugLog.decodeData(encoded, context));
        String view = msg.optString("view");
        if (view.length() == 0) {
            showNotification(msg, data, campaignId, context);
            return;
        }
        if (!ContextSdk.canShowInAppOnActivity()) {
            DebugLog.log("campaign " + campaignId + " not shown on this activity");
            return;
        }
        Intent screen = new Intent(context, UIEeventsHandler.class);
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screen.putExtra("resid", getResourceId(context, "layout", view));
        screen.putExtra("cmpid", campaignId);
        screen.putExtra("cmpdata", encoded);
        for (String key : new String[]{"cmpimg1", "cmpimg2", "cmpimg3"}) {
            byte[] image = msg.optString(key).length() > 0 ? ApiConfig.fetch(msg.optString(key), null) : null;
            if (image != null) {
                screen.putExtra(key, image);
            }
        }
        context.startActivity(screen);
    }

    private void showNotification(JSONObject msg, JSONObject data, String campaignId, Context context) throws Exception {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("velverix", context.getString(R.string.velverix_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "velverix");
        } else {
            builder = new Notification.Builder(context);
        }
        int id = ++lastNotificationId;
        String url = data.has("eurl") ? data.optString("eurl") : data.optString("aurl");
        Intent open = new Intent(context, AppICENotifUI.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("eurl", url).putExtra("et", data.optString("et", "lp")).putExtra("cdata", data.optString("cdata"))
                .putExtra("camp_id", campaignId).putExtra("rec", true).putExtra("view", true);
        builder.setSmallIcon(smallIcon(context))
                .setContentTitle(data.optString("nh"))
                .setContentText(data.optString("nd"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
        if (data.optString("at").length() > 0) {
            builder.addAction(0, data.optString("at"), tap(context, ActionEventReceiver.class, id, campaignId, data.optString("aurl"), data));
        }
        byte[] image = msg.optString("cmpimg1").length() > 0 ? ApiConfig.fetch(msg.optString("cmpimg1"), null) : null;
        if (image != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(BitmapFactory.decodeByteArray(image, 0, image.length)));
        }
        manager.notify(id, builder.build());
        NotificationEventReceiver.ruleIds.add(campaignId);
    }

    /**
     * The small icon named by the game (setSmallIcon), else the app's icon.
     */
    private int smallIcon(Context context) {
        Object name = ContextSdk.getCustomVariable("notificationSmallIcon", context);
        int icon = name instanceof String ? getResourceId(context, "drawable", (String) name) : -1;
        if (icon == -1) {
            icon = context.getApplicationInfo().icon;
        }
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    /**
     * A tap on the notification's action button as a broadcast to the receiver, with the extras
     * that PushDispatcher reads (a tap on the notification starts AppICENotifUI).
     */
    private PendingIntent tap(Context context, Class<?> receiver, int id, String campaignId, String url, JSONObject data) throws Exception {
        Intent intent = new Intent(context, receiver);
        intent.putExtra("f", "c");
        intent.putExtra("r", url.length() > 0 ? "exturl" : "");
        intent.putExtra("u", URLEncoder.encode(url, "UTF-8"));
        if (data.optString("cdata").length() > 0) {
            intent.putExtra("ex", URLEncoder.encode(data.optString("cdata"), "UTF-8"));
        }
        intent.putExtra("i", campaignId);
        intent.putExtra("x", data.optString("et", "lp"));
        intent.putExtra("n", id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
