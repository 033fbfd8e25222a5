/*
 * Receives Firebase Cloud Messaging pushes and token updates. A push first stores its "st" value
 * when the "message" payload is transactional, then goes to the two-argument handler, which calls
 * Api.handlePhoneRestartState, drops payloads for another channel and passes the rest to
 * ResourceUtils.processMessage. A new token triggers a PushConfig token update for the FCM
 * channel.
 */
package velverix.ruleengine.pushmanager;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import core.common.util.DebugLog;
import sdk.data.util.EventTracker;
import sdk.push.model.PushChannel;
import velverix.activitysdk.Api;

@SuppressWarnings("unused")
public class SdkFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try{
            String data = remoteMessage.getData().get("message").toString();
            DebugLog.log("step 1 FCM message remote notification recieved  "+data);
            if(data.contains("#transactional")){
                JSONObject json = new JSONObject(data);
                // optLong gives 0 when "st" is absent or not numeric, and that 0 is still stored.
                long st = json.optLong("st");
                EventTracker.putValue("lastTransactionalPullTime",st,getApplicationContext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Placed after the try block, so it runs even when the "message" entry is missing or the
        // transactional step fails.
        onMessageReceived(remoteMessage,getApplicationContext());
    }
    public void onMessageReceived(RemoteMessage remoteMessage,Context context) {

        DebugLog.log("step 2 FCM message : "+remoteMessage.getData());

        try{ Api.handlePhoneRestartState(context); }catch (Exception e){}
        try {
            String from = remoteMessage.getFrom();
            // Without a "message" entry this throws, and the outer catch ends the method with
            // nothing processed.
            String message = remoteMessage.getData().get("message").toString();

            DebugLog.log("step 3 FCM message received: " + from + " , " + remoteMessage);

            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.length() > 0) {
                    // A channel other than FCM, compared ignoring case, ends the method; a missing
                    // channel makes getString throw, and the catch lets processing continue.
                    if (jsonObject.getString("channel") != null && !jsonObject.getString("channel").equalsIgnoreCase("FCM")) {
                        return;
                    }
                }
            } catch (Exception e) {
                // a payload without a readable channel is still processed
            }

            ResourceUtils resourceUtils = new ResourceUtils();
            try {
                resourceUtils.processMessage(message,context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        DebugLog.log("step 4 notification token received "+s);
        onTokenRefresh(getApplicationContext());
    }


    public void onTokenRefresh(Context context) {
        try{ Api.handlePhoneRestartState(context); }catch (Exception e){}
        DebugLog.log("step 5 Appice - Fcm onToken referesh Listener service");
        try {
            PushConfig.getInstance(context).updateToken(PushChannel.FCM, true);
        } catch (Exception e) { e.printStackTrace(); }

    }
}
