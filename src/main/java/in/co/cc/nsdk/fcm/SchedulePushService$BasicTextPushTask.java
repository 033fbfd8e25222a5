package in.co.cc.nsdk.fcm;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import in.co.cc.nsdk.fcm.payload.AppConstants;
import in.co.cc.nsdk.fcm.payload.NotificationId;
import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Shows a plain text notification built from a "decoration" object. doInBackground resolves the
 * icons off the main thread. onPostExecute, on the main thread, adds the open and delete
 * broadcasts and the sound, then posts the notification.
 */
class SchedulePushService$BasicTextPushTask extends AsyncTask<JSONObject, Void, Object[]> {
    final SchedulePushService service;
    // Taken when the task is created, so they belong to the push that started it
    private final String messageId;
    private final String payloadJson;

    private SchedulePushService$BasicTextPushTask(SchedulePushService service) {
        this.service = service;
        this.messageId = service.notificationPayload.getNotificationMessageId();
        this.payloadJson = service.fcmPayLoadJson;
    }

    SchedulePushService$BasicTextPushTask(SchedulePushService service, byte b) {
        this(service);
    }

    @Override
    protected Object[] doInBackground(JSONObject... jsonObjects) {
        Object[] textPushComponents = null;
        // Result slots: [0] title, [1] subtitle, [2] small icon resource id, [3] large icon
        // bitmap, [4] big icon bitmap, [5] sound object. getJSONObject makes "smallIcon",
        // "largeIcon", "bigIcon" and "sound" all required; if any one is missing, all six slots
        // are null.
        if (jsonObjects != null && jsonObjects[0] != null) {
            try {
                // Title, subtitle, small icon, large icon, big icon and sound of the decoration
                textPushComponents = new Object[]{jsonObjects[0].optString("title"), jsonObjects[0].optString("subtitle"), GeneralUtil.getResourceIdFromDecoration(service, jsonObjects[0].getJSONObject("smallIcon")), GeneralUtil.getBitmapFromDecoration(service, jsonObjects[0].getJSONObject("largeIcon")), GeneralUtil.getBitmapFromDecoration(service, jsonObjects[0].getJSONObject("bigIcon")), jsonObjects[0].getJSONObject("sound")};

            } catch (Throwable e) {
                e.printStackTrace();
                // With an all-null result no notification appears, because onPostExecute reads the
                // sound object in slot 5 without checking it.
                textPushComponents = new Object[]{null, null, null, null, null, null};
            }

        } else {
            textPushComponents = new Object[]{null, null, null, null, null, null};
        }
        return textPushComponents;

    }

    @Override
    protected void onPostExecute(Object[] objects) {
        try {
            super.onPostExecute(objects);

            // This id only keys the open and delete broadcasts. The notification itself is posted
            // under a separate time-based id.
            int notifyId = NotificationId.getID();

            Intent openIntent = new Intent(service.getApplicationContext(), FCMAnalyticsBroadcastReceiver.class);
            Bundle openIntentBundle = new Bundle();
            openIntentBundle.putInt(AppConstants.NOTIFICATION_ID, notifyId);
            openIntentBundle.putString("open", "open");
            openIntentBundle.putString("push_type", "text");
            // The message id and raw JSON were taken from the service when this task was created.
            // On this text path, notificationPayload has only its message id set.
            openIntentBundle.putString("MESSAGE_ID", messageId);
            openIntentBundle.putString("FCM_JSON_PAYLOAD", payloadJson);
            openIntent.setAction("in.co.cc.nsdk.fcm.intent.OPEN");
            openIntent.putExtra("INTENT_IDENTIFIER", openIntentBundle);
            // Open and delete use different request codes (id+11 and id+10) and different actions.
            // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its identity but
            // has its extras replaced.
            PendingIntent openPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), notifyId + 11, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent dismissedIntent = new Intent(service.getApplicationContext(), FCMAnalyticsBroadcastReceiver.class);
            Bundle dismissIntentBundle = new Bundle();
            dismissIntentBundle.putInt(AppConstants.NOTIFICATION_ID, notifyId);
            dismissIntentBundle.putString("delete", "delete");
            dismissIntentBundle.putString("push_type", "text");
            dismissIntentBundle.putString("MESSAGE_ID", messageId);
            dismissIntentBundle.putString("FCM_JSON_PAYLOAD", payloadJson);
            dismissedIntent.setAction("in.co.cc.nsdk.fcm.intent.DELETE");
            dismissedIntent.putExtra("INTENT_IDENTIFIER", dismissIntentBundle);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), notifyId + 10, dismissedIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            // The drawable named "ic_launcher_icon" is the default large icon. A bitmap from the
            // decoration replaces it further down.
            Bitmap bitmapLargeIcon = BitmapFactory.decodeResource(service.getApplicationContext().getResources(), ViewUtil.getResId(service.getApplicationContext(), "ic_launcher_icon", "drawable"));
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service.getApplicationContext()).setLargeIcon(bitmapLargeIcon).setContentTitle((String) objects[0]).setContentText((String) objects[1]).setAutoCancel(true).setContentIntent(openPendingIntent)
                    .setDeleteIntent(deletePendingIntent);

            JSONObject soundObject = (JSONObject) objects[5];
            String soundType = soundObject.getString("type");
            String soundValue = soundObject.getString("value");
            NLog.e("SchedulePushService :: TEXT PUSH :: soundType :: " + soundType + "    &&&    soundValue :: " + soundValue);

            // "default" and unknown types use the system notification sound. "unique" uses a raw
            // resource named by value. "custom" uses a file downloaded from the URL in value.
            // "none" ends up with no sound, because setSound is skipped for it below.
            if (soundType.equalsIgnoreCase("default")) {
                service.defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else if (soundType.equalsIgnoreCase("unique")) {
                int resID = ViewUtil.getResId(service, soundValue, "raw");
                service.defaultSoundUri = Uri.parse("android.resource://" + service.getPackageName() + "/" + resID);
            } else {
                service.defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            if (soundType.equalsIgnoreCase("custom")) {
                // The name comes from the last path segment: ".../tone.mp3" gives "tone" and
                // ".mp3", while "a.b.mp3" gives "a" and ".b". A name with no dot gets an empty
                // extension.
                String nameUrlString = soundValue.substring(soundValue.lastIndexOf("/") + 1, soundValue.length());
                String[] nameUrls = nameUrlString.split("\\.");
                NLog.e("SchedulePushService :: File name :: " + nameUrlString + "  &&  nameUrls.length :: " + nameUrls.length);
                for (int j = 0; j < nameUrls.length; j++) {
                    NLog.e("SchedulePushService :: nameUrls[" + j + "] :: " + nameUrls[j]);
                }
                String strFileName = nameUrls[0];
                String extension = nameUrls.length > 1 ? "." + nameUrls[1] : "";
                // If the file is already in the download folder, the notification is shown now.
                // Otherwise the file is downloaded and the notification is posted from a polling
                // thread.
                if (GeneralUtil.checkFileExist(strFileName, extension)) {
                    if (Environment.getExternalStorageState() == null) {
                        service.defaultSoundUri = Uri.fromFile(new File(Environment.getDataDirectory() + "/download/" + strFileName + extension));
                    } else {
                        service.defaultSoundUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), strFileName.toLowerCase(Locale.ENGLISH) + extension));
                    }
                    NLog.e("SchedulePushService ::  .....File exists....File path :: " + service.defaultSoundUri);
                    notificationBuilder.setSound(service.defaultSoundUri);
                    if (objects[2] != null && objects[2] instanceof Integer) {
                        notificationBuilder.setSmallIcon((int) objects[2]);
                    }
                    if (objects[3] != null && objects[3] instanceof Bitmap) {
                        notificationBuilder.setLargeIcon((Bitmap) objects[3]);
                    }
                    NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    int notificationDisplayId = (int) System.currentTimeMillis();
                    // Creating the channel again with the same id only updates its name and
                    // description. Importance and sound stay as first created.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String channelName = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_id", "string"));
                        String channelDescription = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_des", "string"));

                        NotificationChannel channel = new NotificationChannel(SchedulePushService.CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        // Configure the notification channel.
                        channel.setDescription(channelDescription);
                        notificationManager = service.getSystemService(NotificationManager.class);
                        notificationBuilder.setChannelId(SchedulePushService.CHANNEL_ID);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(notificationDisplayId, notificationBuilder.build());
                } else {
                    NLog.e("SchedulePushService :: GameName: " + strFileName + "  &&  Download url :: " + soundValue);
                    try {
                        String url = soundValue;
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.trim()));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saved in the public Downloads directory under the lower-cased name.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strFileName.toLowerCase(Locale.ENGLISH) + extension);
                        DownloadManager downmanager = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
                        long id = downmanager.enqueue(request);
                        DownloadManager finalDownmanager = downmanager;
                        long finalId = id;
                        NotificationCompat.Builder finalNotificationBuilder = notificationBuilder;
                        Object[] finalObjects = objects;
                        String finalStrFileName = strFileName;
                        String finalExtension = extension;
                        // The polling thread keeps the builder and icons. The notification appears
                        // only once the download has finished.
                        new Thread(
                                new SchedulePushService$BasicTextPushTask$1(this, finalId, finalDownmanager, finalNotificationBuilder, soundType, finalObjects, finalStrFileName, finalExtension)

                        ).start();


                    } catch (Exception e) {
                        System.out.println("Exception while downloading..." + e.getMessage());
                        notificationBuilder.setSound(service.defaultSoundUri);
                        if (objects[2] instanceof Integer) {
                            notificationBuilder.setSmallIcon((int) objects[2]);
                        }
                        if (objects[3] instanceof Bitmap) {
                            notificationBuilder.setLargeIcon((Bitmap) objects[3]);
                        }
                        NotificationManager fallbackManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= 26) {
                            String channelName = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_id", "string"));
                            NotificationChannel channel = new NotificationChannel(SchedulePushService.CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                            channel.setDescription(service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_des", "string")));
                            notificationBuilder.setChannelId(SchedulePushService.CHANNEL_ID);
                            fallbackManager.createNotificationChannel(channel);
                        }
                        fallbackManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                    }

                }
            } else {
                // For "default", "unique" and unknown types the sound chosen above is used. "none"
                // is left without a sound.
                if (!soundType.equalsIgnoreCase("none")) {
                    notificationBuilder.setSound(service.defaultSoundUri);
                }
                if (objects[2] != null && objects[2] instanceof Integer) {
                    notificationBuilder.setSmallIcon((int) objects[2]);
                }
                if (objects[3] != null && objects[3] instanceof Bitmap) {
                    notificationBuilder.setLargeIcon((Bitmap) objects[3]);
                }
                NLog.e("SchedulePushService ::  .....Sound file path :: " + service.defaultSoundUri);
                NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                // Time-based id, so repeated text pushes stack rather than replace each other.
                int notificationDisplayId = (int) System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= 26) {
                    String channelName = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_id", "string"));
                    String channelDescription = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_des", "string"));

                    NotificationChannel channel = new NotificationChannel(SchedulePushService.CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    channel.setDescription(channelDescription);
                    notificationManager = service.getSystemService(NotificationManager.class);
                    notificationBuilder.setChannelId(SchedulePushService.CHANNEL_ID);
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(notificationDisplayId, notificationBuilder.build());
            }



        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NLog.e("Unable to display notification");

        }

    }
}
