/*
 * Receives FCM messages and routes them by content. Data messages containing a "message" key go to
 * SdkFcmListenerService and stop there. Other data messages are first recorded as an
 * nz_notification_receive analytics event and then forwarded. Messages whose data map is empty are
 * only logged. The event step creates FirebaseManager.mFirebaseAnalytics through
 * initFirebaseAnalytics when it is null, and it swallows its own errors so forwarding still
 * happens.
 */
package in.co.cc.nsdk.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.managers.FirebaseManager;
import in.co.cc.nsdk.utils.NLog;

import java.util.Map;

import org.json.JSONObject;

import velverix.ruleengine.pushmanager.SdkFcmListenerService;

/**
 * Handles incoming FCM messages: it logs a receive event, then passes the data map to
 * NAZARASDK.FirebaseNSDK.sendFCMPush. The engagement SDK's campaign messages go to
 * SdkFcmListenerService instead.
 */
public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NLog.e( TAG+" :: From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            NLog.e(TAG + " :: Message data payload: " + remoteMessage.getData());

            final Map<String, String> data = remoteMessage.getData();

            // The engagement SDK's campaign messages go to its own hand-off.
            if (data.containsKey("message")) {
                // A new listener instance is built for each message; returning here means these
                // messages record no receive event and never reach sendFCMPush.
                new SdkFcmListenerService().onMessageReceived(remoteMessage, getApplicationContext());
                return;
            }

            // Runs before forwarding, and because it catches every Throwable itself, a failure
            // here cannot stop sendFCMPush.
            sendReceivePushEvent(data);

            NAZARASDK.FirebaseNSDK.sendFCMPush(data);
        } else {
            // Only logged; nothing is forwarded or recorded for an empty data map.
            NLog.e(TAG + " :: ****************** Data payload is null ***************");
        }
    }


    @Override
    public void onDeletedMessages() {
        // After the superclass call this only logs; no pending state is rebuilt.
        super.onDeletedMessages();
        NLog.e(TAG + " :: ****** Inside onDeletedMessages() ************");
    }



    /**
     * Turns the data map into event parameters; for example, {messageId:"m1", topic:"t"} yields
     * nz_msg_id "m1", topic "t" and "" for the other payload-derived fields.
     */
    private void sendReceivePushEvent(Map<String, String> data) {
        try {
            String campaignId = "", campaignName = "", type = "";
            String appId = "", appName = "", displayWhen = "", topic = "";
            String variantId = "", variantName = "";

            // Wrapping the string map lets has/getString read it; every value is already a string.
            JSONObject jsonObject = new JSONObject(data);
            // messageId is required: getString throws when it is absent, the catch absorbs that,
            // and no event is logged.
            String tempMsgId = jsonObject.getString("messageId");
            // The remaining keys are optional and keep "" when absent.
            if (jsonObject.has("campaignId")) {
                campaignId = jsonObject.getString("campaignId");
            }
            if (jsonObject.has("campaignName")) {
                campaignName = jsonObject.getString("campaignName");
            }
            if (jsonObject.has("appId")) {
                appId = jsonObject.getString("appId");
            }
            if (jsonObject.has("appName")) {
                appName = jsonObject.getString("appName");
            }
            if (jsonObject.has("displayWhen")) {
                displayWhen = jsonObject.getString("displayWhen");
            }
            if (jsonObject.has("topic")) {
                topic = jsonObject.getString("topic");
            }
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }
            if (jsonObject.has("variantId")) {
                variantId = jsonObject.getString("variantId");
            }
            if (jsonObject.has("variantName")) {
                variantName = jsonObject.getString("variantName");
            }

            NLog.e("tempMsgId :: " + tempMsgId +
                    "  &&  campaignId:" + campaignId +
                    "  &&  campaignName:" + campaignName +
                    "  &&    &&  appId:" + appId +
                    "  &&    &&  displayWhen:" + displayWhen + "  &&    &&  topic:" + topic + "  &&    &&  Type:" + type);
            // Bundle keys rename the payload's camelCase fields, e.g. campaignId to campaign_id
            // and type to campaign_type.
            Bundle params = new Bundle();
            params.putString("nz_msg_id", tempMsgId);
            params.putString("date", NAZARASDK.Util.getCurrentDate());
            params.putString("campaign_id", campaignId);
            params.putString("campaign_name", campaignName);
            params.putString("variant_id", variantId);
            params.putString("variant_name", variantName);
            params.putString("app_id", appId);
            params.putString("app_name", appName);
            params.putString("topic", topic);
            params.putString("campaign_type", type);
            params.putString("display_when", displayWhen);
            // Epoch milliseconds as a string, alongside the separate date from
            // NAZARASDK.Util.getCurrentDate.
            params.putString("event_time", System.currentTimeMillis()+"");

            // Both branches set the same user id and device_id property; if the field is still
            // null after initFirebaseAnalytics, setUserId throws and the catch skips the event.
            if (FirebaseManager.mFirebaseAnalytics != null) {
                NLog.e("---------- mFirebaseAnalytics is not  null -------- nz_notification_receive");
                String UserID = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                FirebaseManager.mFirebaseAnalytics.setUserId(UserID);
                FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());
                NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + UserID+" -------- device_id : "+NAZARASDK.Util.getUserId() );
            } else {
                NLog.e("---------- mFirebaseAnalytics is null -------- nz_notification_receive");
                NAZARASDK.FirebaseNSDK.initFirebaseAnalytics();
                String UserID = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                FirebaseManager.mFirebaseAnalytics.setUserId(UserID);
                FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());
                NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + UserID+" -------- device_id : "+NAZARASDK.Util.getUserId());
            }
            // Logged only after the user id and device_id property are set, so the event carries
            // them.
            NAZARASDK.FirebaseNSDK.logFirebaseEvent("nz_notification_receive", params);
        } catch (Throwable error) {
            // A parse or analytics failure ends here and is only printed, so onMessageReceived
            // continues to sendFCMPush.
            error.printStackTrace();
        }
    }


}
