package in.co.cc.nsdk.fcm.payload;

import java.util.ArrayList;

/**
 * A parsed push as CarouselNotification shows it; it is stored as JSON under its notification id
 * (ComplexPreferences) so that FCMAnalyticsBroadcastReceiver can read it back. The icon, colour and
 * refresh fields start empty, since their callers test them with isEmpty and equalsIgnoreCase.
 */
public class NotificationPayload {
    private int notificationId;
    private String notificationMessageId;
    private String title;
    private String message;
    private String soundType;
    private String soundValue;
    private String smallIconType;
    private String smallIconName = "";
    private String largeIconType = "";
    private String largeIconURL = "";
    private String bigIconType = "";
    private String bigIconURL = "";
    private String layoutType;
    private String displayType;
    private String pushBgColor = "";
    private String refreshInterval = "";
    private String imageUrl;
    private String deepLinkType;
    private String deepLinkValue;
    private ArrayList<String> arrayListImageBitmap;
    private ArrayList<String> sequenceArrayList;
    private ArrayList<Action> actions;
    private ArrayList<NotificationImageGroup> images;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationMessageId() {
        return notificationMessageId;
    }

    public void setNotificationMessageId(String notificationMessageId) {
        this.notificationMessageId = notificationMessageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSoundType() {
        return soundType;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    public String getSoundValue() {
        return soundValue;
    }

    public void setSoundValue(String soundValue) {
        this.soundValue = soundValue;
    }

    public void setSmallIconType(String smallIconType) {
        this.smallIconType = smallIconType;
    }

    public String getSmallIconName() {
        return smallIconName;
    }

    public void setSmallIconName(String smallIconName) {
        this.smallIconName = smallIconName;
    }

    public String getLargeIconType() {
        return largeIconType;
    }

    public void setLargeIconType(String largeIconType) {
        this.largeIconType = largeIconType;
    }

    public String getLargeIconURL() {
        return largeIconURL;
    }

    public void setLargeIconURL(String largeIconURL) {
        this.largeIconURL = largeIconURL;
    }

    public String getBigIconType() {
        return bigIconType;
    }

    public void setBigIconType(String bigIconType) {
        this.bigIconType = bigIconType;
    }

    public String getBigIconURL() {
        return bigIconURL;
    }

    public void setBigIconURL(String bigIconURL) {
        this.bigIconURL = bigIconURL;
    }

    public String getlayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getPushBgColor() {
        return pushBgColor;
    }

    public void setPushBgColor(String pushBgColor) {
        this.pushBgColor = pushBgColor;
    }

    public String getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeepLinkType() {
        return deepLinkType;
    }

    public void setDeepLinkType(String deepLinkType) {
        this.deepLinkType = deepLinkType;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public ArrayList<String> getArrayListImageBitmap() {
        return arrayListImageBitmap;
    }

    public void setArrayListImageBitmap(ArrayList<String> arrayListImageBitmap) {
        this.arrayListImageBitmap = arrayListImageBitmap;
    }

    public void setSequenceArrayList(ArrayList<String> sequenceArrayList) {
        this.sequenceArrayList = sequenceArrayList;
    }

    public ArrayList<Action> getActions() {
        return actions;
    }

    public void setActions(ArrayList<Action> actions) {
        this.actions = actions;
    }

    public ArrayList<NotificationImageGroup> getImages() {
        return images;
    }

    public void setImages(ArrayList<NotificationImageGroup> images) {
        this.images = images;
    }
}
