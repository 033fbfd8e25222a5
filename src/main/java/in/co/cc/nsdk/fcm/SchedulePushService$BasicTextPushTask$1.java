package in.co.cc.nsdk.fcm;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.io.File;
import java.util.Locale;

/**
 * Waits for a custom sound download. It queries DownloadManager in a loop with no pause until the
 * status is successful or failed (or its entry is gone), then posts the notification with the
 * downloaded sound, or with the default tone if the download failed.
 */
class SchedulePushService$BasicTextPushTask$1 implements Runnable {
    private SchedulePushService$BasicTextPushTask task;
    private long downloadId;
    private DownloadManager manager;
    private NotificationCompat.Builder notificationBuilder;
    private String soundType;
    private Object[] images;
    private String strFileName;
    private String extension;

    SchedulePushService$BasicTextPushTask$1(SchedulePushService$BasicTextPushTask task, long l, DownloadManager manager, NotificationCompat.Builder builder, String s, Object[] os, String s1, String s2) {
        this.task = task;
        this.downloadId = l;
        this.manager = manager;
        this.notificationBuilder = builder;
        this.soundType = s;
        this.images = os;
        this.strFileName = s1;
        this.extension = s2;
    }

    @Override
    public void run() {
        boolean downloading = true;
        while (downloading) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);
            Cursor cursor = manager.query(q);
            boolean hasRow = cursor.moveToFirst();
            int bytes_downloaded = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) : 0;
            int bytes_total = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) : 0;
            int status = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                downloading = false;
            }
            // The path the download request saved the file under (lower-cased name), or the
            // default tone if the download failed or its entry is gone
            if (status == DownloadManager.STATUS_FAILED) {
                task.service.defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else if (Environment.getExternalStorageState() == null) {
                task.service.defaultSoundUri = Uri.fromFile(new File(Environment.getDataDirectory() + "/download/" + strFileName + extension));
            } else {
                task.service.defaultSoundUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), strFileName.toLowerCase(Locale.ENGLISH) + extension));
            }
            // Posted once, when the download has finished
            if (!downloading) {

                NLog.e("SchedulePushService :: -------------- Mp3 downloaded successfully ------------");
                notificationBuilder.setSound(task.service.defaultSoundUri);
                if (!soundType.equalsIgnoreCase("none")) {
                    notificationBuilder.setSound(task.service.defaultSoundUri);
                }
                // images is the doInBackground result: index 2 is the small icon resource id and
                // index 3 the large icon bitmap.
                if (images[2] != null && images[2] instanceof Integer) {
                    notificationBuilder.setSmallIcon((int) images[2]);
                }
                if (images[3] != null && images[3] instanceof Bitmap) {
                    notificationBuilder.setLargeIcon((Bitmap) images[3]);
                }
                NotificationManager notificationManager = (NotificationManager) task.service.getSystemService(Context.NOTIFICATION_SERVICE);
                // The time-based id is cut to an int, so each post is a new notification rather
                // than a replacement.
                int notifyId = (int) System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= 26) {
                    String channelName = task.service.getApplicationContext().getResources().getString(ViewUtil.getResId(task.service.getApplicationContext(), "default_notification_channel_id", "string"));
                    String channelDescription = task.service.getApplicationContext().getResources().getString(ViewUtil.getResId(task.service.getApplicationContext(), "default_notification_channel_des", "string"));

                    NotificationChannel channel = new NotificationChannel(SchedulePushService.CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    channel.setDescription(channelDescription);
                    notificationManager = task.service.getSystemService(NotificationManager.class);

                    notificationBuilder.setChannelId(SchedulePushService.CHANNEL_ID);
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(notifyId, notificationBuilder.build());
            }


            cursor.close();

        }
    }
}
