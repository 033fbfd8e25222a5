/*
 * Handles the broadcasts sent when a user taps, dismisses or pages through a push notification.
 * onReceive reads the bundle stored under "INTENT_IDENTIFIER", parses its JSON payload into a
 * string map, and loads the NotificationPayload saved under the notification id. It then branches
 * on push_type. "image_deeplink" launches an activity, "buttons_click" redraws the carousel at a
 * new image index, and any other type goes by intent action to pushOpenAction or pushDeleteAction.
 * Those helpers log Firebase Analytics events through sendPushEvents and remove the notification
 * with cancelNotification. The helpers read instance fields that onReceive sets first, and static
 * message ids that persist across broadcasts in the same process.
 */
package in.co.cc.nsdk.fcm;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.payload.AppConstants;
import in.co.cc.nsdk.fcm.payload.CarouselNotification;
import in.co.cc.nsdk.fcm.payload.ComplexPreferences;
import in.co.cc.nsdk.fcm.payload.NotificationPayload;
import in.co.cc.nsdk.managers.FirebaseManager;
import in.co.cc.nsdk.utils.NLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Any exception thrown anywhere in onReceive or the helpers it calls is caught and printed, so a
 * bad broadcast only ends early and never crashes the receiver.
 */
public class FCMAnalyticsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Event names passed to sendPushEvents, which compares them ignoring case to choose which
     * analytics event to log.
     */
    public static final String DISCARD_PUSH = "discardPush";
    public static final String OPEN_PUSH = "openPush";
    private static final String TAG = "FCMAnalyticsBroadcast";
    /**
     * Action strings matched by the switch in onReceive; any other action leaves the open/delete
     * path doing nothing.
     */
    public static final String ACTION_PUSH_OPEN = "in.co.cc.nsdk.fcm.intent.OPEN";
    public static final String ACTION_PUSH_DELETE = "in.co.cc.nsdk.fcm.intent.DELETE";
    /**
     * Written at the start of each onReceive and read later by pushOpenAction, pushDeleteAction
     * and cancelNotification, so those helpers must run only after onReceive has filled it.
     */
    private Bundle receivedBundle;
    /**
     * Set from the "push_type" extra; it picks the branch in onReceive and the sub-branch in the
     * open and delete helpers.
     */
    private String pushType;
    /**
     * The push payload as string pairs; sendPushEvents rebuilds a JSONObject from it to read
     * campaign fields.
     */
    private Map<String, String> fcmPushPayloadMap;
    /**
     * Static, so it outlives this receiver instance; it is set just before pushOpenAction, and
     * sendPushEvents compares it with the payload's messageId.
     */
    private static String lastOpenPushId;
    /**
     * Same role as lastOpenPushId, but set before pushDeleteAction and used for the discard event.
     */
    private static String lastDiscardPushId;

    @Override
    public void onReceive(Context context, Intent intent) {
        NLog.e("FCMAnalyticsBroadcast :: ******************************* Inside onReceive() ************************* ");
        NotificationPayload payload;
        try {
            // Store of NotificationPayload objects keyed by the notification id as a string. The
            // same key is removed again in cancelNotification.
            final ComplexPreferences complexPreferences = NAZARASDK.FirebaseNSDK.getComplexPreference();

            /**
             * FCM Intents
             * 1) open
             * 2) discard
             */
            String action = intent.getAction();
            // If this extra is absent, the next line throws NullPointerException and the catch at
            // the end ends the broadcast.
            receivedBundle = intent.getBundleExtra("INTENT_IDENTIFIER");
            String tempPayload = receivedBundle.getString("FCM_JSON_PAYLOAD");
            NLog.e("FCMAnalyticsBroadcast :: $$$$$$$$$$$$$$ Notification payload :: " + tempPayload);
            Gson gson = new Gson();
            // The TypeToken carries the full generic type, which Gson needs because a plain class
            // literal cannot express HashMap<String, String>.
            fcmPushPayloadMap = gson.fromJson(tempPayload, new TypeToken<HashMap<String, String>>() {
            }.getType());

            // getString throws JSONException when "messageId" is missing, which aborts the whole
            // broadcast. Otherwise the value is only logged here.
            String tId = new JSONObject(fcmPushPayloadMap).getString("messageId");
            NLog.e("FCMAnalyticsBroadcast :: ^^^^^^^^^^^^^^^^^^^^ onReceive()  ::  NotificationId :: " + tId);


            // Bundle.getInt returns 0 when the key is absent, so a missing id looks up and cancels
            // notification 0.
            int id = receivedBundle.getInt(AppConstants.NOTIFICATION_ID);

            NLog.e("FCMAnalyticsBroadcast :: ^^^^^^^^^^^^^^^^^^^^ onReceive()  ::  noti_id :: " + id);
            // unique id for each notification received
            payload = complexPreferences.getObject( id + "", NotificationPayload.class);

            // A null push_type makes the following equalsIgnoreCase call throw, which is caught at
            // the end.
            pushType = receivedBundle.getString("push_type");

            NLog.e("PUSH TYPE :: " + pushType);

            if (pushType.equalsIgnoreCase("image_deeplink")) {

                NLog.e("^^^^^^^^^^^^^^^^^^^^^^  Inside push type - image_deeplink  ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

                // Only the "native" and "external" branches use this value; the default branch
                // passes an empty string instead.
                String deeplink = receivedBundle.getString(AppConstants.DEEP_LINK);
                // the opening type is fixed, so the default branch is always taken
                String pushOpenings = "default";

                if ("native".equalsIgnoreCase(pushOpenings)) {

                    try {
                        // get the class to be opened on click of push
                        Intent startIntent = new Intent(context, NAZARASDK.FirebaseNSDK.openDefaultClass(context, deeplink));
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces all flags set so far, so this intent keeps only
                        // FLAG_ACTIVITY_NEW_TASK. NEW_TASK is required to start an activity from a
                        // receiver's non-activity context.
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Cancelling follows the launch attempt even when no activity was found,
                    // because the catch above only prints.
                    int notificationId = receivedBundle.getInt(AppConstants.NOTIFICATION_ID);
                    cancelNotification(context, notificationId);

                }

                else if ("external".equalsIgnoreCase(pushOpenings)) {

                    if (deeplink == null) {
                        // Returning here skips cancelNotification, so the notification and its
                        // stored payload stay in place.
                        return;
                    }
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }


                    int notificationId = receivedBundle.getInt(AppConstants.NOTIFICATION_ID);
                    cancelNotification(context, notificationId);
                }

                else {
                    try {
                        // get the class to be opened on click of push
                        Intent startIntent = new Intent(context, NAZARASDK.FirebaseNSDK.openDefaultClass(context, ""));
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    int notificationId = receivedBundle.getInt(AppConstants.NOTIFICATION_ID);
                    // Removes the notification, its private directory and its stored payload once
                    // the open is attempted.
                    cancelNotification(context, notificationId);
                }

            }

            else if (pushType.equalsIgnoreCase("buttons_click")) {

                NLog.e("^^^^^^^^^^^^^^^^^^^^^^  Inside push type - buttons_click  ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

                // Only a non-null "button" extra redraws the carousel; without it this branch does
                // nothing.
                String button = receivedBundle.getString("button");
                // The index arrives already stepped by the sender; here it is only wrapped into
                // the list's range. A missing extra reads as 0.
                int image_index = receivedBundle.getInt(AppConstants.INDEX);
                // Fetches the same stored payload a second time, by the same key, to build the
                // carousel renderer.
                CarouselNotification carouselNotification = new CarouselNotification(context, complexPreferences.getObject( id + "", NotificationPayload.class), fcmPushPayloadMap);
                if (button != null) {
                    NLog.e("FCMAnalyticsBroadcast :: 1111111111111111111111111111111111111111111 - Carousel intent");
                    // Throws if no payload was stored for this id; the outer catch then ends the
                    // broadcast.
                    int imageListSize = payload.getImages().size();
                    if (button.equalsIgnoreCase("next")) {
                        // Wraps forward. For example, with 3 images a "next" index of 3 exceeds 2
                        // and becomes 0.
                        if (image_index > imageListSize - 1) {
                            image_index = 0;
                        }
                    }

                    if (button.equalsIgnoreCase("prev")) {
                        // Wraps backward. For example, with 3 images a "prev" index of -1 becomes
                        // 3 - 1 = 2.
                        if (image_index < 0) {
                            image_index = imageListSize - 1;
                        }
                    }


                    // Redraws the notification under the same id, so it replaces the shown one
                    // instead of adding another.
                    carouselNotification.startDisplayNotification(context, id, false, image_index, payload);
                    NLog.e("FCMAnalyticsBroadcast :: /////Image_Index :: " + image_index);
                }
            }

            else {

                // Switching on a null action throws NullPointerException, which is caught below.
                switch (action) {

                    case ACTION_PUSH_DELETE:
                        NLog.e("^^^^^^^^^^^^^^^^^^^^^^  ACTION_PUSH_DELETE  ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

                        // Must be set before pushDeleteAction, because sendPushEvents reads it to
                        // choose the reported message id.
                        lastDiscardPushId = getMessageId(intent);

                        pushDeleteAction(context, payload);

                        break;

                    case ACTION_PUSH_OPEN:
                        NLog.e("###########################  ACTION_PUSH_OPEN  ###################################");

                        // Must be set before pushOpenAction for the same reason.
                        lastOpenPushId = getMessageId(intent);

                        pushOpenAction(context, payload);

                        break;

                }

            }

        }
        catch (Throwable e) {
            // Catching Throwable also swallows Errors, so every failure path ends with only a
            // printed stack trace.
            e.printStackTrace();
        }

    }

    /**
     * cancel the active Push from the Status bar notification area.
     *
     * @param context
     * @param id
     */
    private void cancelNotification(Context context, int id) {

        // Context.getDir creates the directory if it does not exist, so the isDirectory check
        // normally passes. For id 7 the name is "7_noti".
        File eventDir = context.getDir(id + "_noti", Context.MODE_PRIVATE);
        if (eventDir.isDirectory()) {
            File[] fileList = eventDir.listFiles();
            // File.delete removes a directory only when it is empty, so the files are deleted
            // first. Subdirectories are not descended into.
            for (File tempf : fileList) {
                tempf.delete();
            }

            eventDir.delete();
        }
        // After a successful delete above, this second call finds nothing to remove and returns
        // false.
        eventDir.delete();

        int notyId = id;
        NotificationManagerCompat notifyMgr = NotificationManagerCompat.from(context);
        // The notification is found by the same int id it was posted with; an id that is not shown
        // is ignored.
        notifyMgr.cancel(notyId);
        // Removing the "<id>" key means any later broadcast for this id loads a null payload.
        final ComplexPreferences complexPreferences = NAZARASDK.FirebaseNSDK.getComplexPreference();
        //Remove the preference object
        complexPreferences.removeObject( id + "");
    }

    /**
     * <p>
     * To handle the <b>OPEN</b> action on PUSH
     *
     * @param context
     */
    private void pushOpenAction(Context context, NotificationPayload payload) {

        // Reads pushType, receivedBundle and fcmPushPayloadMap, so it relies on onReceive having
        // set all three first.
        NLog.e("FCMAnalyticsBroadcast :: Inside pushOpenAction() :: aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa - Open intent");
        Intent launchIntent;

        // onReceive has already called a method on pushType before reaching here, so in practice
        // this check always passes.
        if (pushType!=null) {
            if (pushType.equalsIgnoreCase("text")) {
                NLog.e("FCMAnalyticsBroadcast :: bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb - Open intent");

                // The open event is logged before the launch. This text path does not call
                // cancelNotification, so the directory and stored payload for the id are kept.
                sendPushEvents(OPEN_PUSH); // open hit
                launchIntent = new Intent(context, NAZARASDK.FirebaseNSDK.openDefaultClass(context, ""));
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } else {

                // Opening details come from the bundle extras "open_type" and "open_endpoint", not
                // from the stored payload.
                String pushOpenings = receivedBundle.getString("open_type");
                String deeplink = receivedBundle.getString("open_endpoint");

                if (pushOpenings!=null) {

                    // Logged once for any non-null open type, including values other than "native"
                    // and "external", which then do nothing more.
                    sendPushEvents(OPEN_PUSH); // open hit
                    if ("native".equalsIgnoreCase(pushOpenings)) {
                        NLog.e("FCMAnalyticsBroadcast :: oooooooooooooooooooooooooooooooooooooooo - Open intent - pushType is NATIVE  ::  deeplinkValue:" + deeplink);

                        try {
                            // get the class to be opened on click of push
                            Intent startIntent = new Intent(context, NAZARASDK.FirebaseNSDK.openDefaultClass(context, deeplink));
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(startIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                        int notificationId = receivedBundle.getInt(AppConstants.NOTIFICATION_ID);
                        cancelNotification(context, notificationId);

                    } else if ("external".equalsIgnoreCase(pushOpenings)) {

                        NLog.e("FCMAnalyticsBroadcast ::  ppppppppppppppppppppppppppppppppppppppppppppp - Open intent - pushType is EXTERNAL  ::  deeplinkValue:" + deeplink);

                        try {
                            // Uri.parse throws on a null endpoint. That exception is not an
                            // ActivityNotFoundException, so cancelNotification is skipped and
                            // onReceive's catch ends the call.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                        int notificationId = receivedBundle.getInt(AppConstants.NOTIFICATION_ID);
                        cancelNotification(context, notificationId);
                    }
                }else {
                    NLog.e("..............pushType is null........");
                }
            }
        } else {
            NLog.e("FCMAnalyticsBroadcast :: cccccccccccccccccccccccccccccccccccccccccccc - Open intent - pushType is null");
        }
    }

    /**
     * <p>
     * To handle the <b>DELETE/CLEAR ICON</b> action on PUSH
     *
     * @param context
     */
    private void pushDeleteAction(Context context, NotificationPayload payload) {

        // Like pushOpenAction, it reads the fields set at the start of onReceive.
        NLog.e("FCMAnalyticsBroadcast :: Inside pushDeleteAction() :: 0000000000000000000000000000000000 - Delete intent");

        if (pushType!=null) {
            if (pushType.equalsIgnoreCase("text")) {
                NLog.e("FCMAnalyticsBroadcast :: dddddddddddddddddddddddddddddddddddd - Delete text push intent");
                // A dismissed text push only logs the discard event; no directory or stored
                // payload is cleared.
                sendPushEvents(DISCARD_PUSH);

            }

            else {

                // Only for animated banners, it removes queued messages whose what value is 0 from
                // the static handler shared through CarouselNotification.
                if (payload != null && payload.getlayoutType().equalsIgnoreCase("animated_banner")) {
                    NLog.e("FCMAnalyticsBroadcast :: eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee - animated banner");
                    CarouselNotification.handler.removeMessages(0);
                }

                int notificationId = receivedBundle.getInt(AppConstants.NOTIFICATION_ID);
                // Cleanup comes before the event call, so a failure while logging cannot leave the
                // stored payload behind.
                cancelNotification(context, notificationId);

                sendPushEvents(DISCARD_PUSH);
            }

        } else {
            NLog.e("FCMAnalyticsBroadcast :: 222222222222222222222222222222222222222222222222222 - Delete intent - pushType is null");
        }
    }

    /**
     * Get the messageId from the push payload
     *
     * @param intent
     * @return
     */
    private String getMessageId(Intent intent) {

        // Reads the same bundle as onReceive, but under the key "MESSAGE_ID", not the JSON field
        // "messageId".
        Bundle bundle = intent.getBundleExtra("INTENT_IDENTIFIER");
        // With no bundle the result is null, which later decides which id sendPushEvents reports.
        if (bundle == null)
            return null;
        return bundle.getString("MESSAGE_ID");
    }

    // collect analytics event

    /**
     * send the pushEvents
     *
     * @param event
     */

    private void sendPushEvents(String event) {
        // Every field except tempMsgId starts as an empty string, so keys missing from the payload
        // are sent as "" and never as null.
        String messageId, campaignId, campaignName, appId, appName, when, topic, type, variantId, variantName,tempMsgId;
        try {
            messageId = "";
            campaignId = "";
            campaignName = "";
            appId = "";
            appName = "";
            when = "";
            topic = "";
            type = "";
            variantId = "";
            variantName = "";

            // Built from the map filled by onReceive, so this must run after that parse.
            JSONObject jObject = new JSONObject(fcmPushPayloadMap);

            // Unlike the optional fields below, messageId is required. If it is missing, getString
            // throws and the catch at the end logs no event.
            tempMsgId = jObject.getString("messageId");
            if(jObject.has("campaignId")) {
                campaignId = jObject.getString("campaignId");
            }
            if(jObject.has("campaignName")) {
                campaignName = jObject.getString("campaignName");
            }
            if(jObject.has("appId")) {
                appId = jObject.getString("appId");
            }
            if(jObject.has("appName")) {
                appName = jObject.getString("appName");
            }
            if(jObject.has("displayWhen")) {
                when = jObject.getString("displayWhen");
            }
            if(jObject.has("topic")) {
                topic = jObject.getString("topic");
            }
            if(jObject.has("type")) {
                type = jObject.getString("type");
            }

            if(jObject.has("variantId")) {
                variantId = jObject.getString("variantId");
            }

            if(jObject.has("variantName")) {
                variantName = jObject.getString("variantName");
            }

            NLog.e("tempMsgId :: " + tempMsgId + "  &&  campaignId:" + campaignId + "  &&  campaignName:" + campaignName + "  &&    &&  appId:" + appId + "  &&    &&  displayWhen:" + when + "  &&    &&  topic:" + topic + "  &&    &&  Type:" + type);

            if (event.equalsIgnoreCase(DISCARD_PUSH)) {
                // The payload's id is used when it matches the stored id ignoring case; otherwise
                // the stored id is sent. For example, payload "m1" and stored "m1" send "m1",
                // while a null stored id fails the match and sends null.
                if (tempMsgId.equalsIgnoreCase(lastDiscardPushId)) {
                    messageId = tempMsgId;
                } else {
                    messageId = lastDiscardPushId;
                }

                NLog.e("After ---- tempMsgId :: " + messageId + "  &&  lastOpenPushId :: " + lastOpenPushId + "  &&  lastDiscardPushId :: " + lastDiscardPushId);

                Bundle discardBundle = new Bundle();
                discardBundle.putString("nz_msg_id", messageId);
                discardBundle.putString("date", NAZARASDK.Util.getCurrentDate());
                discardBundle.putString("campaign_id", campaignId);
                discardBundle.putString("campaign_name", campaignName);
                discardBundle.putString("variant_id", variantId);
                discardBundle.putString("variant_name", variantName);
                discardBundle.putString("app_id", appId);
                discardBundle.putString("app_name", appName);
                discardBundle.putString("topic", topic);
                discardBundle.putString("campaign_type", type);
                discardBundle.putString("display_when", when);
                // Wall-clock milliseconds as text, sent next to the formatted date from
                // NAZARASDK.Util.
                discardBundle.putString("event_time", System.currentTimeMillis() + "");
                // The user id and device_id property are set on each call, before the event is
                // logged.
                if (FirebaseManager.mFirebaseAnalytics!=null) {
                    NLog.e("---------- mFirebaseAnalytics is not  null -------- nz_notification_discard");
                    String nim_user_id = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                    FirebaseManager.mFirebaseAnalytics.setUserId(nim_user_id);
                    FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id",NAZARASDK.Util.getUserId());
                    NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + nim_user_id +" -------- device_id : "+NAZARASDK.Util.getUserId());
                }else {
                    NLog.e("---------- mFirebaseAnalytics is null -------- nz_notification_discard");
                    // The next lines use FirebaseManager.mFirebaseAnalytics straight after this
                    // call. If it is still null, the exception is caught below and no event is
                    // logged.
                    NAZARASDK.FirebaseNSDK.initFirebaseAnalytics();
                    String nim_user_id = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                    FirebaseManager.mFirebaseAnalytics.setUserId(nim_user_id);
                    FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());
                    NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + nim_user_id +" -------- device_id : "+NAZARASDK.Util.getUserId());
                }
                // Logged under a fixed name with the bundle assembled above.
                NAZARASDK.FirebaseNSDK.logFirebaseEvent("nz_notification_discard", discardBundle);
            } else if (event.equalsIgnoreCase(OPEN_PUSH)) {
                // Same selection rule as for discards, but compared against lastOpenPushId.
                if (tempMsgId.equalsIgnoreCase(lastOpenPushId)) {
                    messageId = tempMsgId;
                } else {
                    messageId = lastOpenPushId;
                }
                NLog.e("After ---- tempMsgId :: " + messageId + "  &&  lastOpenPushId :: " + lastOpenPushId + "  &&  lastDiscardPushId :: " + lastDiscardPushId);

                // Holds the same keys as the discard bundle, so the two events can be matched by
                // nz_msg_id and campaign fields.
                Bundle openBundle = new Bundle();
                openBundle.putString("nz_msg_id", messageId);
                openBundle.putString("date", NAZARASDK.Util.getCurrentDate());
                openBundle.putString("campaign_id", campaignId);
                openBundle.putString("campaign_name", campaignName);
                openBundle.putString("variant_id", variantId);
                openBundle.putString("variant_name", variantName);
                openBundle.putString("app_id", appId);
                openBundle.putString("app_name", appName);
                openBundle.putString("topic", topic);
                openBundle.putString("campaign_type", type);
                openBundle.putString("display_when", when);
                openBundle.putString("event_time", System.currentTimeMillis() + "");

                if (FirebaseManager.mFirebaseAnalytics!=null) {
                    NLog.e("---------- mFirebaseAnalytics is not  null -------- nz_notification_open");
                    String nim_user_id = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                    FirebaseManager.mFirebaseAnalytics.setUserId(nim_user_id);
                    FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id",NAZARASDK.Util.getUserId());
                    NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + nim_user_id +" -------- device_id : "+NAZARASDK.Util.getUserId());
                }else {
                    NLog.e("---------- mFirebaseAnalytics is null -------- nz_notification_open");
                    NAZARASDK.FirebaseNSDK.initFirebaseAnalytics();
                    String nim_user_id = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                    FirebaseManager.mFirebaseAnalytics.setUserId(nim_user_id);
                    FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());
                    NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + nim_user_id +" -------- device_id : "+NAZARASDK.Util.getUserId());
                }
                // Logged only after the analytics user id and device property have been set.
                NAZARASDK.FirebaseNSDK.logFirebaseEvent("nz_notification_open", openBundle);
            }
        } catch (Exception e) {
            // A failure here is printed and ignored, so the open or dismiss handling around this
            // call carries on without the event.
            e.printStackTrace();
        }

    }


}
