/*
 * Holds one app-inbox message (title, body, id, icon, campaign type, language, status, expiry time
 * and a JSON object of custom data) set through the constructors or setters. It is Parcelable, so
 * writeToParcel and the Parcel constructor must share one field order. getCustomData builds a new
 * map of string values from the JSON on each call, using the private key lookup.
 */
package velverix.context.ui.appInbox;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppICEInboxMessage implements Parcelable {

    private String messageTitle;
    private String messageBody;
    private String messageId;
    private String messageIcon;
    private String messageCampType;
    private String messageLanguage;
    private String messageStatus;
    private JSONObject customData;
    private long messageExpiryTime;

    /**
     * Protected and final, so only this package and subclasses can set the expiry, and none can
     * override how.
     */
    protected final void setMessageExpiryTime(long messageExpiryTime) {
        this.messageExpiryTime = messageExpiryTime;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AppICEInboxMessage> CREATOR = new AppICEInboxMessageCreator();


    public AppICEInboxMessage(){
        // Every reference field is null and the expiry is 0, so getCustomData returns an empty map
        // until custom data is set.
        this(null, null, null, null, null, 0, null, null , null);
    }

    /**
     * Reads title, body, id, icon and campaign type in the order writeToParcel writes them;
     * language, status, custom data and expiry keep their defaults.
     */
    protected AppICEInboxMessage(Parcel in) {
        messageTitle = in.readString();
        messageBody = in.readString();
        messageId = in.readString();
        messageIcon = in.readString();
        messageCampType = in.readString();
    }

    /**
     * Status comes before language in the arguments, and the screen argument is stored as the
     * campaign type.
     */
    public AppICEInboxMessage(String title, String
            body, String id, String icon, String screen, long expTime, String status, String language, JSONObject customData)
    {
        messageTitle = title;
        messageBody = body;
        messageId = id;
        messageIcon = icon;
        messageCampType = screen;
        messageExpiryTime = expTime;
        messageLanguage = language;
        messageStatus = status;
        this.customData = customData;
    }

    private Object getCustomDataValue(String inKey) {
        JSONObject rawCustomData = getRawCustomData();
        // Returns null for a null or empty key or one absent from the JSON, else the value through
        // optString, so {"n":5} gives "5". The JSON is used without a null check, so callers must
        // ensure custom data is set first, as getCustomData does.
        return (inKey != null) && (inKey.length() > 0) && (rawCustomData.has(inKey))?rawCustomData.optString(inKey,""):null;
    }

    private JSONObject getRawCustomData(){
        return this.customData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String,Object> getCustomData(){
        Map<String, Object> customKV = new HashMap<>();
        JSONObject rawCustomData = getRawCustomData();
        // A null or empty JSON object yields an empty map, not null.
        if (rawCustomData != null && rawCustomData.length() > 0) {
            Iterator<String> itr = rawCustomData.keys();
            while (itr.hasNext()){
                String key = itr.next();
                // Every value passes through getCustomDataValue, so each entry is a String.
                customKV.put(key,getCustomDataValue(key));
            }
        }
        return customKV;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageCampType() {
        return messageCampType;
    }

    public long getMessageExpiryTime() {
        return messageExpiryTime;
    }

    @SuppressWarnings("WeakerAccess")
    public String getMessageIcon() { return messageIcon; }

    @SuppressWarnings("WeakerAccess")
    public String getMessageId() { return messageId; }

    public String getMessageLanguage() {
        return messageLanguage;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    @SuppressWarnings("unused")
    public String getMessageTitle() { return messageTitle; }

    public void setCustomData(JSONObject customData) {
        this.customData = customData;
    }

    @SuppressWarnings("unused")
    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageCampType(String screen) {
        this.messageCampType = screen;
    }

    @SuppressWarnings("unused")
    public void setMessageIcon(String messageIcon) {
        this.messageIcon = messageIcon;
    }

    @SuppressWarnings("unused")
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageLanguage(String messageLanguage) {
        this.messageLanguage = messageLanguage;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    @SuppressWarnings("unused")
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageTitle);
        dest.writeString(messageBody);
        dest.writeString(messageId);
        dest.writeString(messageIcon);
        dest.writeString(messageCampType);
    }
}
