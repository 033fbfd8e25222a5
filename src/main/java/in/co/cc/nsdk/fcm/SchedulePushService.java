package in.co.cc.nsdk.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.payload.Action;
import in.co.cc.nsdk.fcm.payload.NotificationAction;
import in.co.cc.nsdk.fcm.payload.NotificationId;
import in.co.cc.nsdk.fcm.payload.NotificationImageGroup;
import in.co.cc.nsdk.fcm.payload.NotificationPayload;
import in.co.cc.nsdk.managers.FirebaseManager;
import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.NLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one scheduled push, a flat JSON object under the "SCHEDULE_NOTIFICATION_PAYLOAD" extra,
 * into a shown notification. Advanced payloads are parsed into notificationPayload, and their
 * images are fetched and cached on this worker thread. The notification is then built on the main
 * thread. Plain payloads go through BasicTextPushTask instead.
 */
public class SchedulePushService extends IntentService {
    private final static String TAG = "SchedulePushService";
    /**
     * Every notification this service posts on API 26+ uses this channel id. Changing it creates a
     * new channel rather than updating the existing one.
     */
    public static String CHANNEL_ID = "123";
    /**
     * Each new intent overwrites these fields; SchedulePushService$2 and BasicTextPushTask copy
     * the payload and its JSON when they are created.
     */
    NotificationPayload notificationPayload = null;
    Uri defaultSoundUri = null;
    String fcmPayLoadJson;


    public SchedulePushService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NLog.e("SchedulePushService :: ********** Entered SchedulePushService ******");
        try {
            // A missing extra gives "", which Gson turns into a null map. The failures that causes
            // downstream are caught and only printed.
            fcmPayLoadJson = intent.getExtras().getString("SCHEDULE_NOTIFICATION_PAYLOAD", "");
            NLog.e("^^^^^^^^^^^^^^^ Notification payload :: " + fcmPayLoadJson);
            Gson gson = new Gson();
            // The type token fixes the map as HashMap<String, String>. Every top-level value,
            // including "advancedAttributes" and "decoration", must therefore arrive as a JSON
            // string; each is re-parsed with new JSONObject below. A nested object instead of a
            // string makes Gson throw, and nothing is shown.
            Type type = new SchedulePushService$1(this).getType();
            Map fcmPayloadMap = gson.fromJson(fcmPayLoadJson, type);
            schedulePush(intent, fcmPayloadMap);


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * The impression event is logged before anything is validated. "messageId" and "advanced" are
     * required: getString throws if either is missing, and the outer catch then drops the push
     * without a notification.
     */
    private void schedulePush(Intent intent, Map fcmPayloadMap) {
        try {
            notificationPayload = new NotificationPayload();
            sendImpressionPushEvent(fcmPayloadMap);
            JSONObject fcmPayload;

            fcmPayload = new JSONObject(fcmPayloadMap);
            String notificationId = fcmPayload.getString("messageId");
            NLog.e("SchedulePushService ::  ^^^^^^^^^^^^^^^^^^^^ Scheduled Push  ::  NotificationId :: " + notificationId);
            String advanced = fcmPayload.getString("advanced");
            notificationPayload.setNotificationMessageId(notificationId);
            // Only "true", in any case, takes the advanced path. Any other value is treated as a
            // plain text push.
            if (advanced.equalsIgnoreCase("true")) {
                NLog.e("SchedulePushService ::  JSON_OBJECT response "+ fcmPayloadMap.toString());
                ArrayList<Action> listActions = new ArrayList<>();
                ArrayList<String> listMapUrls = new ArrayList<>();
                ArrayList<NotificationImageGroup> listShowCaseUrls = null;
                // The map comes from Gson as a HashMap, so key order is unspecified.
                // "advancedAttributes" and "decoration" fill separate fields, so the order in
                // which they are handled does not matter.
                Iterator fcmPayloadMapNew = fcmPayloadMap.entrySet().iterator();

                while (fcmPayloadMapNew.hasNext()) {
                    Map.Entry fcmPayloadMapEntry = (Map.Entry) fcmPayloadMapNew.next();
                    String keyValue = (String) fcmPayloadMapEntry.getKey();
                    switch (keyValue) {

                        case "advancedAttributes":

                            try {

                                JSONObject advancedData = new JSONObject(fcmPayloadMapEntry.getValue().toString());

                                if (advancedData.has("layout")) {
                                    notificationPayload.setLayoutType(advancedData.getString("layout"));
                                }
                                if (advancedData.has("notificationType")) {
                                    notificationPayload.setDisplayType(advancedData.getString("notificationType"));
                                }

                                if (advancedData.has("pushBackgroundColour")) {
                                    notificationPayload.setPushBgColor(advancedData.getString("pushBackgroundColour"));
                                }
                                if (advancedData.has("refreshInterval")) {
                                    notificationPayload.setRefreshInterval(advancedData.getString("refreshInterval"));
                                }

                                // "showcase" is mandatory. Without it the JSONException skips the
                                // rest of this block, keeping only the fields already set above.
                                JSONArray apiArray = advancedData.getJSONArray("showcase");
                                /**
                                 * Single image (basic, banner, text)
                                 */
                                if (notificationPayload.getDisplayType().equalsIgnoreCase("basic") || notificationPayload.getDisplayType().equalsIgnoreCase("banner") || notificationPayload.getDisplayType().equalsIgnoreCase("text")) {
                                    // Single-image types read only showcase[0]. An empty showcase
                                    // array throws here and drops the rest of advancedAttributes.
                                    boolean hasImage = apiArray.getJSONObject(0).has("image");
                                    if (hasImage) {
                                        // For "banner", the image is kept only with the "banner"
                                        // or "animated_banner" layout. Any other banner layout
                                        // gets no image URL.
                                        if (notificationPayload.getDisplayType().equalsIgnoreCase("banner")) {
                                            if (notificationPayload.getlayoutType().equalsIgnoreCase("animated_banner") || notificationPayload.getlayoutType().equalsIgnoreCase("banner")) {
                                                notificationPayload.setImageUrl(apiArray.getJSONObject(0).getString("image"));
                                                ArrayList<String> bannerUrls = new ArrayList<>();
                                                bannerUrls.add(apiArray.getJSONObject(0).getString("image"));
                                                notificationPayload.setArrayListImageBitmap(bannerUrls);
                                            }
                                        } else {
                                            notificationPayload.setImageUrl(apiArray.getJSONObject(0).getString("image"));
                                            NLog.e("SchedulePushService :: ImageURL " + notificationPayload.getImageUrl());
                                        }

                                    }

                                    if (apiArray.getJSONObject(0).has("deepLink")) {
                                        JSONObject deepLinkObj = apiArray.getJSONObject(0).getJSONObject("deepLink");
                                        notificationPayload.setDeepLinkType(deepLinkObj.getString("type"));
                                        notificationPayload.setDeepLinkValue(deepLinkObj.getString("value"));
                                    } else {
                                        NLog.e("SchedulePushService ::  Deeplink not available :: Showcase 11:: Not set from Dashboard ");
                                    }


                                    // "bTextColour", "bText" and "bgColour" are required on each
                                    // button; a missing one throws and ends the block. A button
                                    // without "deepLink" is built but never added to listActions,
                                    // so it is not shown.
                                    if (apiArray.getJSONObject(0).has("buttons")) {
                                        JSONArray actions = apiArray.getJSONObject(0).getJSONArray("buttons");
                                        for (int j = 0; j < actions.length(); j++) {
                                            Action action = new Action();
                                            JSONObject actionObj = actions.getJSONObject(j);
                                            action.setColor(actionObj.getString("bTextColour"));
                                            action.setText(actionObj.getString("bText"));
                                            action.setBg_color(actionObj.getString("bgColour"));
                                            if (actionObj.has("deepLink")) {
                                                JSONObject deeplinkObj = actionObj.getJSONObject("deepLink");
                                                action.setDeepLinkType(deeplinkObj.getString("type"));
                                                action.setDeepLinkValue(deeplinkObj.getString("value"));
                                                listActions.add(action);
                                            } else {
                                                NLog.e("SchedulePushService ::  Deeplink not available :: Buttons 11:: Not set from Dashboard ");
                                            }

                                        }
                                    }
                                } else if (notificationPayload.getDisplayType().equalsIgnoreCase("animation") || notificationPayload.getDisplayType().equalsIgnoreCase("animated_banner")) {

                                    /**
                                     * Multiple images (animation, animated banner)
                                     */
                                    listShowCaseUrls = new ArrayList<>();
                                    ArrayList<String> sequenceUrls = new ArrayList<>();
                                    ArrayList<String> seqArray = new ArrayList<>();
                                    ArrayList<NotificationAction> carouselActions = null;
                                    // An entry with "sequence" adds a frame to the ordered
                                    // animation list. Every entry, with or without a sequence,
                                    // also becomes a NotificationImageGroup, and every entry must
                                    // carry "image" or the block ends.
                                    for (int j = 0; j < apiArray.length(); j++) {
                                        boolean hassequence = apiArray.getJSONObject(j).has("sequence");

                                        if (hassequence) {
                                            seqArray.add(apiArray.getJSONObject(j).getString("sequence"));
                                            notificationPayload.setSequenceArrayList(seqArray);
                                            sequenceUrls.add(apiArray.getJSONObject(j).getString("image"));
                                            notificationPayload.setArrayListImageBitmap(sequenceUrls);
                                        }

                                        NotificationImageGroup notificationImageGroup = new NotificationImageGroup();
                                        JSONObject data = apiArray.getJSONObject(j);
                                        if (data.has("caption")) {
                                            notificationImageGroup.setTitle(data.getString("caption"));
                                        }

                                        if (data.has("description")) {
                                            notificationImageGroup.setText(data.getString("description"));
                                        }

                                        notificationImageGroup.setImageUrl(data.getString("image"));

                                        if (data.has("deepLink")) {
                                            JSONObject deepLinkObj = data.getJSONObject("deepLink");
                                            notificationPayload.setDeepLinkType(deepLinkObj.getString("type"));
                                            notificationPayload.setDeepLinkValue(deepLinkObj.getString("value"));
                                        } else {
                                            NLog.e("SchedulePushService :: Deeplink not available :: Showcase 22:: Not set from Dashboard ");
                                        }

                                        if (data.has("buttons")) {
                                            JSONArray actionsArray = new JSONArray(data.getString("buttons"));
                                            carouselActions = new ArrayList<>();
                                            for (int k = 0; k < actionsArray.length(); k++) {
                                                NotificationAction carouselAction = new NotificationAction();
                                                JSONObject actionObject = actionsArray.getJSONObject(k);
                                                carouselAction.setColor(actionObject.getString("bTextColour"));
                                                carouselAction.setText(actionObject.getString("bText"));
                                                carouselAction.setBg_color(actionObject.getString("bgColour"));

                                                if (actionObject.has("deepLink")) {
                                                    JSONObject deepLinkObject = actionObject.getJSONObject("deepLink");
                                                    carouselAction.setDeepLinkType(deepLinkObject.getString("type"));
                                                    carouselAction.setDeepLinkValue(deepLinkObject.getString("value"));
                                                } else {
                                                    NLog.e("SchedulePushService ::  Deeplink not available :: Buttons 22:: Not set from Dashboard ");
                                                }

                                                carouselActions.add(carouselAction);
                                            }
                                            notificationImageGroup.setActions(carouselActions);
                                        }

                                        listShowCaseUrls.add(notificationImageGroup);


                                    }

                                    /**
                                     * Order the image urls by their sequence
                                     */
                                    HashMap<String, String> mapList = new HashMap<>();
                                    // Pairs each sequence value with the image at the same index.
                                    // A repeated sequence value keeps only the last image for that
                                    // key.
                                    for (int j = 0; j < sequenceUrls.size(); j++) {
                                        mapList.put(seqArray.get(j), sequenceUrls.get(j));

                                    }

                                    ArrayList<String> listAfterSort;
                                    // Example: sequences ["2","1"] with images [A,B] map 2→A and
                                    // 1→B. Sorted to ["1","2"], the frames become [B, A].
                                    listAfterSort = GeneralUtil.doSort(seqArray);
                                    // Refilled in sorted order. listMapUrls then drives the
                                    // downloads below, so the frame saved as "<id>_i" is the i-th
                                    // image in sorted order.
                                    sequenceUrls.clear();
                                    for (int j = 0; j < listAfterSort.size(); j++) {
                                        NLog.i("SchedulePushService :: Sequence List: " + listAfterSort.get(j));
                                        sequenceUrls.add(mapList.get(listAfterSort.get(j)));
                                    }
                                    notificationPayload.setArrayListImageBitmap(sequenceUrls);

                                    for (int j = 0; j < sequenceUrls.size(); j++) {

                                        NLog.i("SchedulePushService :: ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ Map value :: " + sequenceUrls.get(j));
                                    }
                                    listMapUrls = sequenceUrls;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case "decoration":

                            try {
                                JSONObject decoration = new JSONObject(fcmPayloadMapEntry.getValue().toString());
                                notificationPayload.setTitle(decoration.getString("title"));
                                notificationPayload.setMessage(decoration.getString("subtitle"));
                                if (decoration.has("sound")) {
                                    JSONObject soundObj = decoration.getJSONObject("sound");
                                    notificationPayload.setSoundType(soundObj.getString("type"));
                                    notificationPayload.setSoundValue(soundObj.getString("value"));
                                }
                                if (decoration.has("smallIcon")) {
                                    JSONObject smallIconObj = decoration.getJSONObject("smallIcon");
                                    notificationPayload.setSmallIconType(smallIconObj.getString("type"));
                                    notificationPayload.setSmallIconName(smallIconObj.getString("value"));
                                }
                                if (decoration.has("bigIcon")) {
                                    JSONObject bigIconObj = decoration.getJSONObject("bigIcon");
                                    notificationPayload.setBigIconType(bigIconObj.getString("type"));
                                    notificationPayload.setBigIconURL(bigIconObj.getString("value"));
                                }
                                if (decoration.has("largeIcon")) {
                                    JSONObject largeIconObj = decoration.getJSONObject("largeIcon");
                                    notificationPayload.setLargeIconType(largeIconObj.getString("type"));
                                    notificationPayload.setLargeIconURL(largeIconObj.getString("value"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        default:
                            break;
                    }


                }

                // The id names the cache folder and the "<id>_<i>" keys used for both the memory
                // cache and the files. For example, id 7 with two frames gives files 7_0 and 7_1
                // in the app_7_noti directory.
                int id = NotificationId.getID();
                notificationPayload.setNotificationId(id);
                notificationPayload.setActions(listActions);
                notificationPayload.setImages(listShowCaseUrls);

                // Image cache folder per notification id
                File directoryFolder = getApplicationContext().getDir(id + "_noti", Context.MODE_PRIVATE);
                // getDir normally creates the folder already; this check only covers the case
                // where it does not exist.
                if (!directoryFolder.exists()) {
                    directoryFolder.mkdir();
                }
                // For single-image types, storeBitmapInCache is called once for the image and once
                // for each URL-type large or big icon. A null image URL also skips the icon
                // caching, because those checks are nested inside it.
                if (notificationPayload.getDisplayType().equalsIgnoreCase("banner") || notificationPayload.getDisplayType().equalsIgnoreCase("basic") || notificationPayload.getDisplayType().equalsIgnoreCase("text")) {
                    if (notificationPayload.getImageUrl() != null) {
                        if (!notificationPayload.getImageUrl().isEmpty()) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(directoryFolder, notificationPayload);
                        }

                        if (!notificationPayload.getLargeIconURL().isEmpty() && notificationPayload.getLargeIconType().equalsIgnoreCase("url")) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(directoryFolder, notificationPayload);
                        }

                        if (!notificationPayload.getBigIconURL().isEmpty() && notificationPayload.getBigIconType().equalsIgnoreCase("url")) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(directoryFolder, notificationPayload);
                        }
                    }
                } else if (notificationPayload.getDisplayType().equalsIgnoreCase("animation") || notificationPayload.getDisplayType().equalsIgnoreCase("animated_banner")) {
                    // Frames are downloaded one after another, blocking this worker thread until
                    // all are done. Only spaces are encoded, as %20. The file is opened before the
                    // download, so a frame that fails or fails to decode leaves an empty file
                    // behind.
                    for (int i = 0; i < listMapUrls.size(); i++) {
                        FileOutputStream fileStream = null;
                        File file;
                        try {
                            file = new File(directoryFolder, notificationPayload.getNotificationId() + "_" + i);
                            fileStream = new FileOutputStream(file);
                            NLog.e("SchedulePushService :: File path ---- 1 :: " + file);
                            String url = listMapUrls.get(i).replaceAll(" ", "%20");
                            NLog.e("SchedulePushService :: Animated_bannner -- Url :: " + url);
                            InputStream imageStream = (InputStream) FirebasePerfUrlConnection.getContent(new URL(url));
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(imageStream);
                            } finally {
                                if (imageStream != null) {
                                    imageStream.close();
                                }
                            }
                            if (bitmap != null) {
                                NLog.e("SchedulePushService :: Animated_bannner -- Key :: " + notificationPayload.getNotificationId() + "_" + i);
                                NAZARASDK.FirebaseNSDK.addBitmapToMemoryCache(notificationPayload.getNotificationId() + "_" + i, bitmap);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                fileStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Any other display type caches every showcase image the same way, indexed by
                    // its position in the showcase.
                    for (int i = 0; listShowCaseUrls != null && i < listShowCaseUrls.size(); i++) {
                        if (listShowCaseUrls != null) {
                            FileOutputStream fileStream = null;
                            File file;
                            try {
                                file = new File(directoryFolder, notificationPayload.getNotificationId() + "_" + i);
                                fileStream = new FileOutputStream(file);
                                NLog.e("SchedulePushService :: File path ---- 1 :: " + file);
                                String url = listShowCaseUrls.get(i).getImageUrl().replaceAll(" ", "%20");
                                Bitmap bitmap = BitmapFactory.decodeStream((InputStream) FirebasePerfUrlConnection.getContent(new URL(url)));
                                if (bitmap != null) {
                                    NLog.e("SchedulePushService :: Key :: " + notificationPayload.getNotificationId() + "_" + i);
                                    NAZARASDK.FirebaseNSDK.addBitmapToMemoryCache(notificationPayload.getNotificationId() + "_" + i, bitmap);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    fileStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Building the notification is posted to the main looper. The service may handle
                // its next intent before this runnable runs.
                if (notificationPayload != null) {
                    new Handler(Looper.getMainLooper()).post(new SchedulePushService$2(this, fcmPayloadMap, intent));

                }

            } else {
                // Non-advanced payloads use only the "decoration" entry. Each one starts an
                // asynchronous text push.
                Iterator fcmPayloadIterator = fcmPayloadMap.entrySet().iterator();
                while (fcmPayloadIterator.hasNext()) {
                    Map.Entry fcmPayloadMapEntry = (Map.Entry) fcmPayloadIterator.next();
                    if ("decoration".equals(fcmPayloadMapEntry.getKey())) {
                        try {
                            sendBasicTextPush(new JSONObject(fcmPayloadMapEntry.getValue().toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Icon lookup runs off the main thread; onPostExecute then builds and posts the notification
     * on the main thread. Any failure to start the task is only printed.
     */
    private void sendBasicTextPush(JSONObject fcmPayload) {
        try {
            new SchedulePushService$BasicTextPushTask(this, (byte) 0).execute(fcmPayload);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Logs "nz_notification_impression" with the payload's campaign fields. Only "messageId" is
     * required; every other field defaults to "". Any failure here is caught, so the push
     * continues without the event.
     */
    private void sendImpressionPushEvent(Map fcmPayloadMap) {

        try {
            JSONObject payloadObj = new JSONObject(fcmPayloadMap);
            String tempMsgId = payloadObj.getString("messageId");
            String campaignId = "", campaignName = "", appId = "", displayWhen = "", topic = "", Type = "";
            String variantId = "", variantName = "", appName="";
            if (payloadObj.has("campaignId")) {
                campaignId = payloadObj.getString("campaignId");
            }
            if (payloadObj.has("campaignName")) {
                campaignName = payloadObj.getString("campaignName");
            }
            if (payloadObj.has("appId")) {
                appId = payloadObj.getString("appId");
            }

            if (payloadObj.has("appName")) {
                appName = payloadObj.getString("appName");
            }
            if (payloadObj.has("displayWhen")) {
                displayWhen = payloadObj.getString("displayWhen");
            }
            if (payloadObj.has("topic")) {
                topic = payloadObj.getString("topic");
            }
            if (payloadObj.has("type")) {
                Type = payloadObj.getString("type");
            }
            if (payloadObj.has("variantId")) {
                variantId = payloadObj.getString("variantId");
            }
            if (payloadObj.has("variantName")) {
                variantName = payloadObj.getString("variantName");
            }

            NLog.e("tempMsgId :: " + tempMsgId + "  &&  campaignId:" + campaignId + "  &&  campaignName:" + campaignName + "  &&    &&  appId:" + appId + "  &&    &&  displayWhen:" + displayWhen + "  &&    &&  topic:" + topic + "  &&    &&  Type:" + Type);
            Bundle firebaseDataBundle = new Bundle();
            firebaseDataBundle.putString("nz_msg_id", tempMsgId);
            firebaseDataBundle.putString("date", NAZARASDK.Util.getCurrentDate());
            firebaseDataBundle.putString("campaign_id", campaignId);
            firebaseDataBundle.putString("campaign_name", campaignName);
            firebaseDataBundle.putString("variant_id", variantId);
            firebaseDataBundle.putString("variant_name", variantName);
            firebaseDataBundle.putString("app_id", appId);
            firebaseDataBundle.putString("app_name", appName);
            firebaseDataBundle.putString("topic", topic);
            firebaseDataBundle.putString("campaign_type", Type);
            firebaseDataBundle.putString("display_when", displayWhen);
            // Epoch milliseconds as a decimal string.
            firebaseDataBundle.putString("event_time", System.currentTimeMillis() + "");

            // User id and device_id are set before the event is logged, so it is attributed to
            // this user. If analytics is still null after initFirebaseAnalytics, the resulting
            // exception is caught and no event is logged.
            if (FirebaseManager.mFirebaseAnalytics != null) {
                NLog.e("---------- mFirebaseAnalytics is not  null -------- nz_notification_impression");
                String userIDFirebase = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                FirebaseManager.mFirebaseAnalytics.setUserId(userIDFirebase);
                FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());
                NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + userIDFirebase + " -------- device_id : " + NAZARASDK.Util.getUserId());
            } else {
                NLog.e("---------- mFirebaseAnalytics is null -------- nz_notification_impression");
                NAZARASDK.FirebaseNSDK.initFirebaseAnalytics();
                String userIDFirebase = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                FirebaseManager.mFirebaseAnalytics.setUserId(userIDFirebase);
                FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());
                NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + userIDFirebase + " -------- device_id : " + NAZARASDK.Util.getUserId());
            }

            NAZARASDK.FirebaseNSDK.logFirebaseEvent("nz_notification_impression", firebaseDataBundle);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
