package in.co.cc.nsdk.fcm.payload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.FCMAnalyticsBroadcastReceiver;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Shows an advanced push. A single-image push (basic, banner, text) shows its image, icons and
 * buttons. A push with an image list (animation, animated_banner) shows one image at a time with
 * prev/next buttons; with the animated_banner layout and a refresh interval (seconds) it moves on by
 * itself while its payload is stored. Images come from the memory cache, else from the files
 * "<id>_<i>" of the folder "<id>_noti" that the push code fills. The payload is stored under its
 * notification id, for FCMAnalyticsBroadcastReceiver to read back.
 */
public class CarouselNotification {
    // Its what=0 messages are the animation steps
    public static Handler handler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final NotificationPayload payload;
    private final String fcmPayLoadJson;

    public CarouselNotification(Context context, NotificationPayload payload, Map data) {
        mContext = context.getApplicationContext();
        this.payload = payload;
        fcmPayLoadJson = new Gson().toJson(data);
    }

    public void customProgressAnimationNotification() {
        NAZARASDK.FirebaseNSDK.getComplexPreference().putObject(String.valueOf(payload.getNotificationId()), payload);
        startDisplayNotification(mContext, payload.getNotificationId(), true, 0, payload);
    }

    /**
     * Posts image number index of the payload under id; only the first showing (alert) sounds.
     */
    public void startDisplayNotification(final Context context, final int id, boolean alert, final int index, final NotificationPayload payload) {
        try {
            final ArrayList<NotificationImageGroup> images = payload.getImages();
            boolean carousel = images != null && !images.isEmpty();
            boolean animated = carousel && images.size() > 1 && "animated_banner".equalsIgnoreCase(payload.getlayoutType())
                    && !payload.getRefreshInterval().isEmpty();
            String pushType = payload.getDisplayType();
            NotificationImageGroup group = carousel ? groupOf(payload, index) : null;

            int smallIcon = ViewUtil.getResId(context, payload.getSmallIconName(), "drawable");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(smallIcon != 0 ? smallIcon : ViewUtil.getResId(context, "ic_launcher_icon", "drawable"))
                    .setContentTitle(payload.getTitle())
                    .setContentText(payload.getMessage())
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setDeleteIntent(broadcast(context, id + AppConstants.DELETE_ID, FCMAnalyticsBroadcastReceiver.ACTION_PUSH_DELETE, extras(id, pushType)));
            if (!payload.getPushBgColor().isEmpty()) {
                builder.setColor(Color.parseColor(payload.getPushBgColor()));
            }
            Bitmap largeIcon = cachedBitmap(context, id, id + "_large");
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            if (alert && !"none".equalsIgnoreCase(payload.getSoundType())) {
                builder.setSound("unique".equalsIgnoreCase(payload.getSoundType())
                        ? Uri.parse("android.resource://" + context.getPackageName() + "/" + ViewUtil.getResId(context, payload.getSoundValue(), "raw"))
                        : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            Bitmap image = cachedBitmap(context, id, id + "_" + (carousel ? index : 0));
            if (image != null) {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(image);
                Bitmap bigIcon = cachedBitmap(context, id, id + "_big");
                if (bigIcon != null) {
                    style.bigLargeIcon(bigIcon);
                }
                if (group != null && group.getTitle() != null) {
                    style.setBigContentTitle(group.getTitle());
                }
                if (group != null && group.getText() != null) {
                    style.setSummaryText(group.getText());
                }
                builder.setStyle(style);
            }

            if (carousel) {
                // A tap on the image opens the game; the receiver wraps prev and next around the list
                Bundle open = extras(id, "image_deeplink");
                open.putString(AppConstants.DEEP_LINK, payload.getDeepLinkValue());
                builder.setContentIntent(broadcast(context, id + AppConstants.IMAGE_DEEPLINK_ID, FCMAnalyticsBroadcastReceiver.ACTION_PUSH_OPEN, open));
                if (!animated) {
                    addCarouselButton(builder, context, id, AppConstants.PREV_BUTTON, "prev", index - 1);
                    addCarouselButton(builder, context, id, AppConstants.NEXT_BUTTON, "next", index + 1);
                }
                ArrayList<NotificationAction> actions = group.getActions();
                for (int j = 0; actions != null && j < actions.size(); j++) {
                    addOpenButton(builder, context, id, j, pushType, actions.get(j).getText(), actions.get(j).getDeepLinkType(), actions.get(j).getDeepLinkValue());
                }
            } else {
                Bundle open = extras(id, pushType);
                open.putString(AppConstants.PUSH_OPEN_TYPE, payload.getDeepLinkType());
                open.putString(AppConstants.PUSH_OPEN_ENDPOINT, payload.getDeepLinkValue());
                builder.setContentIntent(broadcast(context, id + AppConstants.PUSH_OPEN_ID, FCMAnalyticsBroadcastReceiver.ACTION_PUSH_OPEN, open));
                ArrayList<Action> actions = payload.getActions();
                for (int j = 0; actions != null && j < actions.size(); j++) {
                    addOpenButton(builder, context, id, j, pushType, actions.get(j).getText(), actions.get(j).getDeepLinkType(), actions.get(j).getDeepLinkValue());
                }
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("123",
                        context.getResources().getString(ViewUtil.getResId(context, "default_notification_channel_id", "string")),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(context.getResources().getString(ViewUtil.getResId(context, "default_notification_channel_des", "string")));
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId("123");
            }
            notificationManager.notify(id, builder.build());

            if (animated) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opening or dismissing the push removes its payload, which ends the animation
                        if (NAZARASDK.FirebaseNSDK.getComplexPreference().getObject(String.valueOf(id), NotificationPayload.class) != null) {
                            startDisplayNotification(context, id, false, (index + 1) % images.size(), payload);
                        }
                    }
                }, Long.parseLong(payload.getRefreshInterval().trim()) * 1000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            NLog.e("CarouselNotification :: Unable to display notification");
        }
    }

    /**
     * The image group shown as image number index: the files follow the sequence order of the
     * image URLs, the groups the order of the showcase.
     */
    private static NotificationImageGroup groupOf(NotificationPayload payload, int index) {
        ArrayList<String> urls = payload.getArrayListImageBitmap();
        for (NotificationImageGroup group : payload.getImages()) {
            if (urls != null && index < urls.size() && urls.get(index).equals(group.getImageUrl())) {
                return group;
            }
        }
        return payload.getImages().get(index);
    }

    private void addCarouselButton(NotificationCompat.Builder builder, Context context, int id, int code, String button, int index) {
        Bundle bundle = extras(id, "buttons_click");
        bundle.putString("button", button);
        bundle.putInt(AppConstants.INDEX, index);
        builder.addAction(0, button, broadcast(context, id + code, FCMAnalyticsBroadcastReceiver.ACTION_PUSH_OPEN, bundle));
    }

    private void addOpenButton(NotificationCompat.Builder builder, Context context, int id, int j, String pushType, String text, String openType, String endpoint) {
        Bundle bundle = extras(id, pushType);
        bundle.putString(AppConstants.PUSH_OPEN_TYPE, openType);
        bundle.putString(AppConstants.PUSH_OPEN_ENDPOINT, endpoint);
        builder.addAction(0, text, broadcast(context, id + 50 + j, FCMAnalyticsBroadcastReceiver.ACTION_PUSH_OPEN, bundle));
    }

    private Bundle extras(int id, String pushType) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.NOTIFICATION_ID, id);
        bundle.putString(AppConstants.PUSH_TYPE, pushType);
        bundle.putString(AppConstants.MESSAGE_ID, payload.getNotificationMessageId());
        bundle.putString("FCM_JSON_PAYLOAD", fcmPayLoadJson);
        return bundle;
    }

    private static PendingIntent broadcast(Context context, int requestCode, String action, Bundle bundle) {
        Intent intent = new Intent(context, FCMAnalyticsBroadcastReceiver.class);
        intent.setAction(action);
        intent.putExtra(AppConstants.INTENT_IDENTIFIER, bundle);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Bitmap cachedBitmap(Context context, int id, String key) {
        Bitmap bitmap = NAZARASDK.FirebaseNSDK.getBitmapFromMemCache(key);
        return bitmap != null ? bitmap : BitmapFactory.decodeFile(new File(context.getDir(id + "_noti", Context.MODE_PRIVATE), key).getPath());
    }
}
