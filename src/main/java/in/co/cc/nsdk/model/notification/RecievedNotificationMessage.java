package in.co.cc.nsdk.model.notification;

import java.util.HashMap;

public class RecievedNotificationMessage {
    public String mMsg;
    public HashMap<String, String> mCustomAttributes;
}
