package in.co.cc.nsdk.model.notification;

import java.util.ArrayList;

/**
 * The "notifications" object of a notifications reply.
 */
public class NotificationModel {
    public int count;
    public ArrayList<RecievedNotificationMessage> msgs;
}
