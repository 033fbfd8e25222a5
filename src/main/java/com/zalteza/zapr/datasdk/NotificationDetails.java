package com.zalteza.zapr.datasdk;

/**
 * The notification that the data SDK shows while it runs in the foreground.
 */
public class NotificationDetails
{
    private final String notificationChannelId;
    private final String notificationChannelName;
    private final int notificationId;
    private final int notificationIconResourceId;
    private final String notificationActionActivity;
    private final String notificationText;

    public NotificationDetails(String notificationChannelId, String notificationChannelName, int notificationId,
                               int notificationIconResourceId, String notificationActionActivity, String notificationText)
    {
        this.notificationChannelId = notificationChannelId;
        this.notificationChannelName = notificationChannelName;
        this.notificationId = notificationId;
        this.notificationIconResourceId = notificationIconResourceId;
        this.notificationActionActivity = notificationActionActivity;
        this.notificationText = notificationText;
    }

    public String getNotificationChannelId()
    {
        return notificationChannelId;
    }

    public String getNotificationChannelName()
    {
        return notificationChannelName;
    }

    public int getNotificationId()
    {
        return notificationId;
    }

    public int getNotificationIconResourceId()
    {
        return notificationIconResourceId;
    }

    public String getNotificationActionActivity()
    {
        return notificationActionActivity;
    }

    public String getNotificationText()
    {
        return notificationText;
    }
}
