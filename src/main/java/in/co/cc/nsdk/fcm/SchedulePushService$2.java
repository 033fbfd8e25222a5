package in.co.cc.nsdk.fcm;

import android.content.Intent;

import in.co.cc.nsdk.fcm.payload.CarouselNotification;
import in.co.cc.nsdk.fcm.payload.NotificationPayload;
import in.co.cc.nsdk.utils.NLog;

import java.util.Map;

/**
 * Main-thread step. Shows the carousel notification from the service's notificationPayload as it
 * stood when this was posted, then stops the service.
 */
class SchedulePushService$2 implements Runnable {
    private SchedulePushService service;
    private NotificationPayload payload;
    private Map fcmPayloadMap;
    private Intent intent;

    SchedulePushService$2(SchedulePushService service, Map map, Intent intent) {
        this.service = service;
        this.payload = service.notificationPayload;

        this.fcmPayloadMap = map;
        this.intent = intent;
    }

    @Override
    public void run() {
        new CarouselNotification(service.getApplicationContext(), payload, fcmPayloadMap).customProgressAnimationNotification();

        NLog.e("SchedulePushService :: ********** Closing SchedulePushService ******");
        service.stopService(intent);
    }
}
