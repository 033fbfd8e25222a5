package in.co.cc.nsdk.model.notification;

/**
 * Title, text and icon of the SDK's notifications.
 */
public class NotificationDecoration {
    private String title;
    private String text;
    private int iconRes;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }
}
