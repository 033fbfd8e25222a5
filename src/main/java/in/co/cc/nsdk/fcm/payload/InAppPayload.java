/*
 * Holds one in-app message, with its identifiers, display schedule, frequency, TTL and HTML
 * address, as a bean with getters and setters. It implements Parcelable so it can travel in Intent
 * extras. writeToParcel and the Parcel constructor must use the same field order. payloadDate and
 * is_shown are not parceled, so they come back null after a Parcel round trip.
 */
package in.co.cc.nsdk.fcm.payload;

import android.os.Parcel;
import android.os.Parcelable;

public class InAppPayload  implements Parcelable {
    private int keyId;
    /**
     * Boxed, so it may be null before it is set. After parceling, it is never null.
     */
    private Long sessionTime;
    private String payloadDate;
    private String messageId;
    private String variantId;
    private String htmlUrl;
    private String triggerOn;
    private String ttl;
    private String msgFrequency;
    private String displayWhen;
    private String displayTime;
    private String displayMeridian;
    private String is_shown;
    private String appId;
    private String campaignId;

    public  InAppPayload(){

    }

    //parcelable
    protected InAppPayload(Parcel in) {
        keyId = in.readInt();
        displayMeridian = in.readString();
        messageId = in.readString();
        campaignId = in.readString();
        msgFrequency = in.readString();
        triggerOn = in.readString();
        variantId = in.readString();
        ttl = in.readString();
        appId = in.readString();
        htmlUrl = in.readString();
        displayTime = in.readString();
        displayWhen = in.readString();
        // The value is read as a primitive and boxed, so a payload written with a null sessionTime
        // comes back holding 0, not null.
        sessionTime = in.readLong();
    }

    /**
     * Android calls this to rebuild instances from a Parcel, such as the "payload" extra read by
     * InAppReceiver. newArray only allocates null slots.
     */
    public static final Creator<InAppPayload> CREATOR = new Creator<InAppPayload>() {
        @Override
        public InAppPayload createFromParcel(Parcel in) {
            return new InAppPayload(in);
        }

        @Override
        public InAppPayload[] newArray(int size) {
            return new InAppPayload[size];
        }
    };


    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public Long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(Long sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getDisplayMeridian() {
        return displayMeridian;
    }

    public void setDisplayMeridian(String displayMeridian) {
        this.displayMeridian = displayMeridian;
    }


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getMsgFrequency() {
        return msgFrequency;
    }

    public void setMsgFrequency(String msgFrequency) {
        this.msgFrequency = msgFrequency;
    }


    /**
     * Like is_shown, this value is not parceled and is null on any copy rebuilt through CREATOR.
     */
    public String getPayloadDate() {
        return payloadDate;
    }

    /**
     * This field has no counterpart in writeToParcel, so it is lost whenever the object is
     * parceled.
     */
    public String getIs_shown() {
        return is_shown;
    }

    public void setIs_shown(String is_shown) {
        this.is_shown = is_shown;
    }

    public void setPayloadDate(String payloadDate) {
        this.payloadDate = payloadDate;
    }

    public String getTriggerOn() {
        return triggerOn;
    }

    public void setTriggerOn(String triggerOn) {
        this.triggerOn = triggerOn;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getDisplayWhen() {
        return displayWhen;
    }

    public void setDisplayWhen(String displayWhen) {
        this.displayWhen = displayWhen;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // keyId goes first and sessionTime goes last. The constructor reads them in this same
        // order.
        dest.writeInt(keyId);
        dest.writeString(displayMeridian);
        dest.writeString(messageId);
        dest.writeString(campaignId);
        dest.writeString(msgFrequency);
        dest.writeString(triggerOn);
        dest.writeString(variantId);
        dest.writeString(ttl);
        dest.writeString(appId);
        dest.writeString(htmlUrl);
        dest.writeString(displayTime);
        dest.writeString(displayWhen);
        // An unset sessionTime is written as 0, so it is never unboxed while null.
        dest.writeLong(sessionTime != null ? sessionTime : 0L);
    }
}
