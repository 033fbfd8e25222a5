/*
 * Handles scheduled push intents on a single worker thread. It turns the JSON under
 * SCHEDULE_NOTIFICATION_PAYLOAD into a string map, logs a Firebase impression event, and then
 * shows the push in one of two ways. Advanced pushes are parsed into the shared
 * notificationPayload, their images are cached in a private folder and in memory, and
 * ShowCarouselTask is posted to the main thread. Other pushes pass their decoration object to
 * BasicTextPushTask, which may hand the final step to SoundDownloadWatcher. The fields
 * notificationPayload, fcmPayLoadJson and defaultSoundUri are shared, so each task copies the
 * values it needs when it is created.
 */
package in.co.cc.nsdk.fcm;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.payload.Action;
import in.co.cc.nsdk.fcm.payload.AppConstants;
import in.co.cc.nsdk.fcm.payload.CarouselNotification;
import in.co.cc.nsdk.fcm.payload.NotificationAction;
import in.co.cc.nsdk.fcm.payload.NotificationId;
import in.co.cc.nsdk.fcm.payload.NotificationImageGroup;
import in.co.cc.nsdk.fcm.payload.NotificationPayload;
import in.co.cc.nsdk.managers.FirebaseManager;
import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedulePushService extends IntentService {
    private final static String TAG = "SchedulePushService";
    /**
     * Base notification channel id. The sound-specific channel ids are derived from it through
     * FcmManager.soundChannelId, and the download fallback uses it unchanged.
     */
    public static String CHANNEL_ID = "123";
    /**
     * Each new intent overwrites these fields; ShowCarouselTask and BasicTextPushTask copy
     * the payload and its JSON when they are created.
     */
    NotificationPayload notificationPayload = null;
    /**
     * Sound chosen for the latest text push. onPostExecute writes it, and so does
     * SoundDownloadWatcher on its own thread, and each reads it back when building the
     * notification and channel. All text pushes therefore share this one field.
     */
    Uri defaultSoundUri = null;
    /**
     * Raw JSON text of the intent being handled. BasicTextPushTask copies it into the open and
     * delete broadcasts as FCM_JSON_PAYLOAD.
     */
    String fcmPayLoadJson;


    /**
     * IntentService hands intents to onHandleIntent one at a time on a single worker thread named
     * by TAG.
     */
    public SchedulePushService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NLog.e("SchedulePushService :: ********** Entered SchedulePushService ******");
        try {
            // A missing extra yields an empty string, and Gson returns null for it instead of a
            // map; that null then fails inside schedulePush and is caught there. A missing extras
            // bundle throws here and is caught below.
            fcmPayLoadJson = intent.getExtras().getString("SCHEDULE_NOTIFICATION_PAYLOAD", "");
            NLog.e("^^^^^^^^^^^^^^^ Notification payload :: " + fcmPayLoadJson);
            Gson gson = new Gson();
            // The target type is HashMap<String,String>, so Gson accepts only strings, numbers and
            // booleans as values, turning the latter two into text. Nested objects such as
            // decoration must arrive as JSON text and are parsed again in schedulePush. An object
            // value makes fromJson throw, and the push is dropped by the catch below.
            Type type = new StringMapType(this).getType();
            Map fcmPayloadMap = gson.fromJson(fcmPayLoadJson, type);
            schedulePush(intent, fcmPayloadMap);


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * The impression is logged before anything else, so it is sent even when the later parsing
     * fails. messageId and advanced are required: if either is missing, getString throws, the
     * outer catch swallows the exception and nothing is shown.
     */
    private void schedulePush(Intent intent, Map fcmPayloadMap) {
        try {
            // A new payload object is created for each intent. The tasks created below keep their
            // own reference to it, so the next intent replacing the field leaves what they show
            // untouched.
            notificationPayload = new NotificationPayload();
            sendImpressionPushEvent(fcmPayloadMap);
            JSONObject fcmPayload;

            fcmPayload = new JSONObject(fcmPayloadMap);
            String notificationId = fcmPayload.getString("messageId");
            NLog.e("SchedulePushService ::  ^^^^^^^^^^^^^^^^^^^^ Scheduled Push  ::  NotificationId :: " + notificationId);
            String advanced = fcmPayload.getString("advanced");
            // The message id is stored before the branch because BasicTextPushTask reads it from
            // this payload on the text path.
            notificationPayload.setNotificationMessageId(notificationId);
            // The comparison ignores case, so "TRUE" also takes the advanced path. "false", an
            // empty string or any other text goes to the text path.
            if (advanced.equalsIgnoreCase("true")) {
                NLog.e("SchedulePushService ::  JSON_OBJECT response "+ fcmPayloadMap.toString());
                ArrayList<Action> listActions = new ArrayList<>();
                ArrayList<String> listMapUrls = new ArrayList<>();
                // This list stays null unless the display type is animation or animated_banner.
                // For the single-image types, setImages therefore receives null.
                ArrayList<NotificationImageGroup> listShowCaseUrls = null;
                // Map order is undefined. The two handled keys write disjoint fields of the
                // payload, so the order in which they are visited does not change the result, and
                // all other keys are ignored.
                Iterator fcmPayloadMapNew = fcmPayloadMap.entrySet().iterator();

                while (fcmPayloadMapNew.hasNext()) {
                    Map.Entry fcmPayloadMapEntry = (Map.Entry) fcmPayloadMapNew.next();
                    String keyValue = (String) fcmPayloadMapEntry.getKey();
                    switch (keyValue) {

                        case "advancedAttributes":

                            try {

                                // The value is JSON text, as the string map type requires.
                                // Malformed text, a missing showcase array or a missing required
                                // key throws a JSONException, which is caught at the end of this
                                // case. Fields already set are kept, and the remaining attributes
                                // are skipped.
                                JSONObject advancedData = new JSONObject(fcmPayloadMapEntry.getValue().toString());

                                if (advancedData.has("layout")) {
                                    notificationPayload.setLayoutType(advancedData.getString("layout"));
                                }
                                if (advancedData.has("notificationType")) {
                                    notificationPayload.setDisplayType(advancedData.getString("notificationType"));
                                }

                                // Background colour and refresh interval are optional and are
                                // stored as text, without being checked here.
                                if (advancedData.has("pushBackgroundColour")) {
                                    notificationPayload.setPushBgColor(advancedData.getString("pushBackgroundColour"));
                                }
                                if (advancedData.has("refreshInterval")) {
                                    notificationPayload.setRefreshInterval(advancedData.getString("refreshInterval"));
                                }

                                // showcase is required: getJSONArray throws if it is absent or is
                                // not an array.
                                JSONArray apiArray = advancedData.getJSONArray("showcase");
                                /**
                                 * Single image (basic, banner, text)
                                 */
                                if (notificationPayload.getDisplayType().equalsIgnoreCase("basic") || notificationPayload.getDisplayType().equalsIgnoreCase("banner") || notificationPayload.getDisplayType().equalsIgnoreCase("text")) {
                                    // The single-image types read only showcase[0]. An empty
                                    // showcase array makes getJSONObject(0) throw, and the
                                    // exception is caught at the end of the case.
                                    boolean hasImage = apiArray.getJSONObject(0).has("image");
                                    if (hasImage) {
                                        if (notificationPayload.getDisplayType().equalsIgnoreCase("banner")) {
                                            // A banner image is used only when layout is banner or
                                            // animated_banner. For example, display type banner
                                            // with layout basic leaves both imageUrl and the image
                                            // list unset.
                                            if (notificationPayload.getlayoutType().equalsIgnoreCase("animated_banner") || notificationPayload.getlayoutType().equalsIgnoreCase("banner")) {
                                                notificationPayload.setImageUrl(apiArray.getJSONObject(0).getString("image"));
                                                ArrayList<String> bannerUrls = new ArrayList<>();
                                                bannerUrls.add(apiArray.getJSONObject(0).getString("image"));
                                                // The banner URL is also kept as a one-item image
                                                // list.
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


                                    // A button without a deepLink is logged and left out of
                                    // listActions, whereas the carousel path below keeps such
                                    // buttons. bTextColour, bText and bgColour are required; a
                                    // missing one throws and ends parsing of the attributes.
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
                                    // sequenceUrls and seqArray are parallel lists: index i holds
                                    // the sequence key and image URL of the i-th showcase entry
                                    // that has a sequence. Entries without a sequence still become
                                    // image groups but are left out of the animated image list.
                                    ArrayList<String> sequenceUrls = new ArrayList<>();
                                    ArrayList<String> seqArray = new ArrayList<>();
                                    ArrayList<NotificationAction> carouselActions = null;
                                    for (int j = 0; j < apiArray.length(); j++) {
                                        boolean hassequence = apiArray.getJSONObject(j).has("sequence");

                                        if (hassequence) {
                                            // The sequence is added before the image is read.
                                            // image is required for every entry, both here and for
                                            // the group below, and a missing image throws and
                                            // stops this case.
                                            seqArray.add(apiArray.getJSONObject(j).getString("sequence"));
                                            notificationPayload.setSequenceArrayList(seqArray);
                                            sequenceUrls.add(apiArray.getJSONObject(j).getString("image"));
                                            notificationPayload.setArrayListImageBitmap(sequenceUrls);
                                        }

                                        // Every showcase entry becomes one NotificationImageGroup.
                                        // caption and description are optional, and the image URL
                                        // is required.
                                        NotificationImageGroup notificationImageGroup = new NotificationImageGroup();
                                        JSONObject data = apiArray.getJSONObject(j);
                                        if (data.has("caption")) {
                                            notificationImageGroup.setTitle(data.getString("caption"));
                                        }

                                        if (data.has("description")) {
                                            notificationImageGroup.setText(data.getString("description"));
                                        }

                                        notificationImageGroup.setImageUrl(data.getString("image"));

                                        // Each entry that has a deepLink overwrites the payload's
                                        // deep link, so the last such entry in the array decides
                                        // where the notification body opens.
                                        if (data.has("deepLink")) {
                                            JSONObject deepLinkObj = data.getJSONObject("deepLink");
                                            notificationPayload.setDeepLinkType(deepLinkObj.getString("type"));
                                            notificationPayload.setDeepLinkValue(deepLinkObj.getString("value"));
                                        } else {
                                            NLog.e("SchedulePushService :: Deeplink not available :: Showcase 22:: Not set from Dashboard ");
                                        }

                                        if (data.has("buttons")) {
                                            // buttons is read through getString and parsed again.
                                            // Android's org.json getString coerces non-string
                                            // values to their JSON text, so both an embedded array
                                            // and an array written as text are accepted.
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

                                                // Unlike on the single-image path, carousel buttons
                                                // are kept even when they have no deep link.
                                                carouselActions.add(carouselAction);
                                            }
                                            // Each group gets a fresh actions list, so buttons
                                            // never carry over from one showcase entry to the
                                            // next.
                                            notificationImageGroup.setActions(carouselActions);
                                        }

                                        listShowCaseUrls.add(notificationImageGroup);


                                    }

                                    /**
                                     * Order the image urls by their sequence
                                     */
                                    HashMap<String, String> mapList = new HashMap<>();
                                    for (int j = 0; j < sequenceUrls.size(); j++) {
                                        mapList.put(seqArray.get(j), sequenceUrls.get(j));

                                    }

                                    ArrayList<String> listAfterSort;
                                    listAfterSort = GeneralUtil.doSort(seqArray);
                                    // sequenceUrls is cleared and refilled in place. The same list
                                    // object ends up holding the sorted URLs, is stored on the
                                    // payload and becomes listMapUrls for the download loop.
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
                                // title and subtitle are required. If either is missing, the
                                // JSONException ends this case, and sound and icon settings are
                                // not read; a title already set is kept.
                                JSONObject decoration = new JSONObject(fcmPayloadMapEntry.getValue().toString());
                                notificationPayload.setTitle(decoration.getString("title"));
                                notificationPayload.setMessage(decoration.getString("subtitle"));
                                // sound and the three icons are optional, but each one that is
                                // present needs both type and value.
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

                // The id is set on the payload before caching because it names both the cache
                // folder and the file and memory-cache keys, and ShowCarouselTask reads the
                // payload afterwards.
                int id = NotificationId.getID();
                notificationPayload.setNotificationId(id);
                // listActions holds buttons only from the single-image path; on the animated path
                // the buttons live inside each image group instead.
                notificationPayload.setActions(listActions);
                notificationPayload.setImages(listShowCaseUrls);

                // Image cache folder per notification id
                File directoryFolder = getApplicationContext().getDir(id + "_noti", Context.MODE_PRIVATE);
                if (!directoryFolder.exists()) {
                    directoryFolder.mkdir();
                }
                // For single-image types, storeBitmapInCache is handed the whole payload. For the
                // animated types, each sorted sequence URL is downloaded here.
                if (notificationPayload.getDisplayType().equalsIgnoreCase("banner") || notificationPayload.getDisplayType().equalsIgnoreCase("basic") || notificationPayload.getDisplayType().equalsIgnoreCase("text")) {
                    if (notificationPayload.getImageUrl() != null) {
                        if (!notificationPayload.getImageUrl().isEmpty()) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(directoryFolder, notificationPayload);
                        }

                        // Large and big icons go to the cache only when their type is url. These
                        // checks sit inside the imageUrl null check, so a payload without imageUrl
                        // caches no icons either.
                        if (!notificationPayload.getLargeIconURL().isEmpty() && notificationPayload.getLargeIconType().equalsIgnoreCase("url")) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(directoryFolder, notificationPayload);
                        }

                        if (!notificationPayload.getBigIconURL().isEmpty() && notificationPayload.getBigIconType().equalsIgnoreCase("url")) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(directoryFolder, notificationPayload);
                        }
                    }
                } else if (notificationPayload.getDisplayType().equalsIgnoreCase("animation") || notificationPayload.getDisplayType().equalsIgnoreCase("animated_banner")) {
                    for (int i = 0; i < listMapUrls.size(); i++) {
                        FileOutputStream fileStream = null;
                        File file;
                        try {
                            // Files are named <notificationId>_<index>, for example 7_0 and 7_1
                            // for id 7. The same string is the memory-cache key, so file, cache
                            // key and position in the sorted URL list all share one index.
                            file = new File(directoryFolder, notificationPayload.getNotificationId() + "_" + i);
                            // The file is opened before the download starts, so a failed or
                            // undecodable download leaves an empty file for that index.
                            fileStream = new FileOutputStream(file);
                            NLog.e("SchedulePushService :: File path ---- 1 :: " + file);
                            // Spaces become %20 before the URL is built; for example, "promo
                            // 1.png" becomes "promo%201.png". Other characters are passed
                            // unchanged.
                            String url = listMapUrls.get(i).replaceAll(" ", "%20");
                            NLog.e("SchedulePushService :: Animated_bannner -- Url :: " + url);
                            // The response content is cast to InputStream. Any other content type
                            // throws there, the catch below logs it, and the loop moves on to the
                            // next index.
                            InputStream imageStream = (InputStream) FirebasePerfUrlConnection.getContent(new URL(url));
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(imageStream);
                            } finally {
                                if (imageStream != null) {
                                    imageStream.close();
                                }
                            }
                            // decodeStream returns null for data it cannot decode, in which case
                            // nothing is cached or written for this index.
                            if (bitmap != null) {
                                NLog.e("SchedulePushService :: Animated_bannner -- Key :: " + notificationPayload.getNotificationId() + "_" + i);
                                NAZARASDK.FirebaseNSDK.addBitmapToMemoryCache(notificationPayload.getNotificationId() + "_" + i, bitmap);
                                // PNG is lossless, so the quality value 100 has no effect. The
                                // bitmap is kept in memory as well as written to disk.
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
                    for (int i = 0; listShowCaseUrls != null && i < listShowCaseUrls.size(); i++) {
                        if (listShowCaseUrls != null) {
                            FileOutputStream fileStream = null;
                            File file;
                            try {
                                file = new File(directoryFolder, notificationPayload.getNotificationId() + "_" + i);
                                fileStream = new FileOutputStream(file);
                                NLog.e("SchedulePushService :: File path ---- 1 :: " + file);
                                // Here the URL comes from each image group rather than from the
                                // sorted sequence list, so files follow showcase order.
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

                if (notificationPayload != null) {
                    // Posting to the main looper lets onHandleIntent return before the
                    // notification is built. The intent travels with the task so the task can stop
                    // the service afterwards.
                    new Handler(Looper.getMainLooper()).post(new ShowCarouselTask(this, fcmPayloadMap, intent));

                }

            } else {
                // Text path: only the decoration entry is used. Map keys are unique, so at most
                // one BasicTextPushTask starts, and malformed decoration JSON is logged and
                // skipped.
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
     * By default, AsyncTask.execute runs tasks one after another on its shared serial executor.
     * The byte argument only selects the package-visible constructor.
     */
    private void sendBasicTextPush(JSONObject fcmPayload) {
        try {
            new BasicTextPushTask(this, (byte) 0).execute(fcmPayload);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * messageId is required: without it, getString throws, the catch swallows the exception and no
     * event is sent. Every other field defaults to an empty string when absent, and event_time is
     * the current time in milliseconds written as text.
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
            // date and event_time are both taken at logging time, not at the time the push was
            // scheduled.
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
            firebaseDataBundle.putString("event_time", System.currentTimeMillis() + "");

            // Both branches set the Firebase user id and the device_id user property before
            // logging. When the analytics instance is null, it is initialised first; if it is
            // still null afterwards, the NullPointerException is caught below and no event is
            // sent.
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

            // The event name nz_notification_impression and the bundle keys above form the shape
            // that the analytics side receives for every scheduled push.
            NAZARASDK.FirebaseNSDK.logFirebaseEvent("nz_notification_impression", firebaseDataBundle);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Gson learns the generic type HashMap<String,String> by reading this subclass's generic
     * supertype through reflection. This is why a subclass is declared rather than a plain
     * TypeToken being created.
     */
    private static class StringMapType extends TypeToken<HashMap<String, String>> {
        private SchedulePushService service;

        StringMapType(SchedulePushService service) {
            super();
            this.service = service;
        }
    }

    /**
     * Main-thread step. Shows the carousel notification from the service's notificationPayload as it
     * stood when this was posted, then stops the service.
     */
    static class ShowCarouselTask implements Runnable {
        private SchedulePushService service;
        private NotificationPayload payload;
        private Map fcmPayloadMap;
        private Intent intent;

        ShowCarouselTask(SchedulePushService service, Map map, Intent intent) {
            this.service = service;
            this.payload = service.notificationPayload;

            this.fcmPayloadMap = map;
            this.intent = intent;
        }

        @Override
        public void run() {
            // CarouselNotification receives the payload together with the raw string map. Images
            // were cached under <notificationId>_<index> keys before this task was posted.
            new CarouselNotification(service.getApplicationContext(), payload, fcmPayloadMap).customProgressAnimationNotification();

            NLog.e("SchedulePushService :: ********** Closing SchedulePushService ******");
            // This runs only after the notification call returns; if CarouselNotification throws,
            // run exits before reaching it.
            service.stopService(intent);
        }
    }

    /**
     * Builds a plain text notification from a decoration object. doInBackground turns the object
     * into a six-slot array. onPostExecute then picks the sound, builds the open and delete
     * broadcasts and posts the notification, or hands that last step to SoundDownloadWatcher when
     * a custom sound must be downloaded first.
     */
    static class BasicTextPushTask extends AsyncTask<JSONObject, Void, Object[]> {
        final SchedulePushService service;
        // Taken when the task is created, so they belong to the push that started it
        private final String messageId;
        private final String payloadJson;

        private BasicTextPushTask(SchedulePushService service) {
            this.service = service;
            // The service's notificationPayload must already hold this push's message id, which
            // schedulePush sets before it reaches the text path.
            this.messageId = service.notificationPayload.getNotificationMessageId();
            this.payloadJson = service.fcmPayLoadJson;
        }

        BasicTextPushTask(SchedulePushService service, byte b) {
            this(service);
        }

        @Override
        protected Object[] doInBackground(JSONObject... jsonObjects) {
            Object[] textPushComponents = null;
            // smallIcon, largeIcon, bigIcon and sound are required through getJSONObject. If any
            // is missing, or an icon helper throws, every slot becomes null; onPostExecute then
            // fails on the null sound object and no notification is shown. title and subtitle use
            // optString and so default to empty strings.
            if (jsonObjects != null && jsonObjects[0] != null) {
                try {
                    // Title, subtitle, small icon, large icon, big icon and sound of the decoration
                    textPushComponents = new Object[]{jsonObjects[0].optString("title"), jsonObjects[0].optString("subtitle"), GeneralUtil.getResourceIdFromDecoration(service, jsonObjects[0].getJSONObject("smallIcon")), GeneralUtil.getBitmapFromDecoration(service, jsonObjects[0].getJSONObject("largeIcon")), GeneralUtil.getBitmapFromDecoration(service, jsonObjects[0].getJSONObject("bigIcon")), jsonObjects[0].getJSONObject("sound")};

                } catch (Throwable e) {
                    e.printStackTrace();
                    textPushComponents = new Object[]{null, null, null, null, null, null};
                }

            } else {
                textPushComponents = new Object[]{null, null, null, null, null, null};
            }
            return textPushComponents;

        }

        @Override
        protected void onPostExecute(Object[] objects) {
            try {
                super.onPostExecute(objects);

                // notifyId goes only into the extras and the PendingIntent request codes. The
                // notification itself is posted under an id taken from the clock further down.
                int notifyId = NotificationId.getID();

                // Both taps and dismissals are sent to FCMAnalyticsBroadcastReceiver. The open or
                // delete flag and push_type text in the bundle tell the receiver which event
                // happened.
                Intent openIntent = new Intent(service.getApplicationContext(), FCMAnalyticsBroadcastReceiver.class);
                Bundle openIntentBundle = new Bundle();
                openIntentBundle.putInt(AppConstants.NOTIFICATION_ID, notifyId);
                openIntentBundle.putString("open", "open");
                openIntentBundle.putString("push_type", "text");
                // The message id and raw JSON were taken from the service when this task was created.
                // On this text path, notificationPayload has only its message id set.
                openIntentBundle.putString("MESSAGE_ID", messageId);
                openIntentBundle.putString("FCM_JSON_PAYLOAD", payloadJson);
                openIntent.setAction("in.co.cc.nsdk.fcm.intent.OPEN");
                openIntent.putExtra("INTENT_IDENTIFIER", openIntentBundle);
                // Open and delete use different request codes (PUSH_OPEN_ID and DELETE_ID added to the id)
                // and different actions.
                // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its identity but
                // has its extras replaced.
                PendingIntent openPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), notifyId + AppConstants.PUSH_OPEN_ID, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent dismissedIntent = new Intent(service.getApplicationContext(), FCMAnalyticsBroadcastReceiver.class);
                Bundle dismissIntentBundle = new Bundle();
                dismissIntentBundle.putInt(AppConstants.NOTIFICATION_ID, notifyId);
                dismissIntentBundle.putString("delete", "delete");
                dismissIntentBundle.putString("push_type", "text");
                dismissIntentBundle.putString("MESSAGE_ID", messageId);
                dismissIntentBundle.putString("FCM_JSON_PAYLOAD", payloadJson);
                dismissedIntent.setAction("in.co.cc.nsdk.fcm.intent.DELETE");
                dismissedIntent.putExtra("INTENT_IDENTIFIER", dismissIntentBundle);
                PendingIntent deletePendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), notifyId + AppConstants.DELETE_ID, dismissedIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                // The default large icon is the drawable named ic_launcher_icon. It is replaced
                // only if the decoration's large icon loaded as a Bitmap.
                Bitmap bitmapLargeIcon = BitmapFactory.decodeResource(service.getApplicationContext().getResources(), ViewUtil.getResId(service.getApplicationContext(), "ic_launcher_icon", "drawable"));
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service.getApplicationContext()).setLargeIcon(bitmapLargeIcon).setContentTitle((String) objects[0]).setContentText((String) objects[1]).setAutoCancel(true).setContentIntent(openPendingIntent)
                        .setDeleteIntent(deletePendingIntent);

                // Slot 5 is the sound object. After the all-null fallback, this cast gives null,
                // getString throws, and the outer catch logs "Unable to display notification".
                // type and value are both required.
                JSONObject soundObject = (JSONObject) objects[5];
                String soundType = soundObject.getString("type");
                String soundValue = soundObject.getString("value");
                NLog.e("SchedulePushService :: TEXT PUSH :: soundType :: " + soundType + "    &&&    soundValue :: " + soundValue);

                if (soundType.equalsIgnoreCase("default")) {
                    service.defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                } else if (soundType.equalsIgnoreCase("unique")) {
                    int resID = ViewUtil.getResId(service, soundValue, "raw");
                    service.defaultSoundUri = Uri.parse("android.resource://" + service.getPackageName() + "/" + resID);
                } else {
                    service.defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }

                // A custom sound is looked up in the public Downloads folder first. Only when the
                // file is not there is a download started and the notification deferred.
                if (soundType.equalsIgnoreCase("custom")) {
                    // The name comes from the last path segment: ".../tone.mp3" gives "tone" and
                    // ".mp3", while "a.b.mp3" gives "a" and ".b". A name with no dot gets an empty
                    // extension.
                    String nameUrlString = soundValue.substring(soundValue.lastIndexOf("/") + 1, soundValue.length());
                    String[] nameUrls = nameUrlString.split("\\.");
                    NLog.e("SchedulePushService :: File name :: " + nameUrlString + "  &&  nameUrls.length :: " + nameUrls.length);
                    for (int j = 0; j < nameUrls.length; j++) {
                        NLog.e("SchedulePushService :: nameUrls[" + j + "] :: " + nameUrls[j]);
                    }
                    // Worked example: a URL ending in Tone.mp3 gives strFileName Tone and
                    // extension .mp3. The download saves the file as tone.mp3, and the lookup uses
                    // the same lower-cased name whenever the external storage state is non-null.
                    String strFileName = nameUrls[0];
                    String extension = nameUrls.length > 1 ? "." + nameUrls[1] : "";
                    if (GeneralUtil.checkFileExist(strFileName, extension)) {
                        if (Environment.getExternalStorageState() == null) {
                            service.defaultSoundUri = Uri.fromFile(new File(Environment.getDataDirectory() + "/download/" + strFileName + extension));
                        } else {
                            service.defaultSoundUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), strFileName.toLowerCase(Locale.ENGLISH) + extension));
                        }
                        NLog.e("SchedulePushService ::  .....File exists....File path :: " + service.defaultSoundUri);
                        // A custom sound already on disk is posted at once, with the file URI on
                        // both the builder and the channel.
                        notificationBuilder.setSound(service.defaultSoundUri);
                        if (objects[2] != null && objects[2] instanceof Integer) {
                            notificationBuilder.setSmallIcon((int) objects[2]);
                        }
                        if (objects[3] != null && objects[3] instanceof Bitmap) {
                            notificationBuilder.setLargeIcon((Bitmap) objects[3]);
                        }
                        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Casting the clock to int keeps its low 32 bits, so the id can be
                        // negative. Two posts in the same millisecond share an id, and the later
                        // one replaces the earlier.
                        int notificationDisplayId = (int) System.currentTimeMillis();
                        // Each sound has its own channel. Creating the channel again with the
                        // same id only updates its name and description. Importance and sound
                        // stay as first created.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String channelName = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_id", "string"));
                            String channelDescription = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_des", "string"));

                            NotificationChannel channel = new NotificationChannel(FcmManager.soundChannelId(SchedulePushService.CHANNEL_ID, service.defaultSoundUri), channelName, NotificationManager.IMPORTANCE_DEFAULT);
                            // Configure the notification channel.
                            channel.setDescription(channelDescription);
                            channel.setSound(service.defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                            // On Android O and later, the builder carries the channel id, and the
                            // channel is created before notify so that the sound set on the
                            // channel is the one that plays.
                            notificationManager = service.getSystemService(NotificationManager.class);
                            notificationBuilder.setChannelId(channel.getId());
                            notificationManager.createNotificationChannel(channel);
                        }
                        notificationManager.notify(notificationDisplayId, notificationBuilder.build());
                    } else {
                        NLog.e("SchedulePushService :: GameName: " + strFileName + "  &&  Download url :: " + soundValue);
                        try {
                            // trim strips surrounding whitespace from the URL. The destination
                            // name is lower-cased, which matches the path SoundDownloadWatcher
                            // builds once the download is done.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(soundValue.trim()));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strFileName.toLowerCase(Locale.ENGLISH) + extension);
                            DownloadManager downmanager = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The enqueue id is the key the watcher filters each of its queries
                            // by.
                            long id = downmanager.enqueue(request);
                            // The polling thread keeps the builder and icons. The notification appears
                            // only once the download has finished.
                            new Thread(
                                    new SoundDownloadWatcher(this, id, downmanager, notificationBuilder, soundType, objects, strFileName, extension)

                            ).start();


                        } catch (Exception e) {
                            // If the request cannot be built or enqueued, the notification is
                            // posted at once with the tone chosen above, which for custom is the
                            // default notification tone.
                            System.out.println("Exception while downloading..." + e.getMessage());
                            notificationBuilder.setSound(service.defaultSoundUri);
                            if (objects[2] instanceof Integer) {
                                notificationBuilder.setSmallIcon((int) objects[2]);
                            }
                            if (objects[3] instanceof Bitmap) {
                                notificationBuilder.setLargeIcon((Bitmap) objects[3]);
                            }
                            NotificationManager fallbackManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String channelName = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_id", "string"));
                                // This fallback uses the plain CHANNEL_ID rather than a
                                // sound-specific channel, and sets no sound on the channel itself.
                                NotificationChannel channel = new NotificationChannel(SchedulePushService.CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                                channel.setDescription(service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_des", "string")));
                                notificationBuilder.setChannelId(SchedulePushService.CHANNEL_ID);
                                fallbackManager.createNotificationChannel(channel);
                            }
                            fallbackManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                        }

                    }
                } else {
                    // For none, the builder gets no sound, and the channel below is built with a
                    // null sound for both its id and its sound setting.
                    if (!soundType.equalsIgnoreCase("none")) {
                        notificationBuilder.setSound(service.defaultSoundUri);
                    }
                    if (objects[2] != null && objects[2] instanceof Integer) {
                        notificationBuilder.setSmallIcon((int) objects[2]);
                    }
                    if (objects[3] != null && objects[3] instanceof Bitmap) {
                        notificationBuilder.setLargeIcon((Bitmap) objects[3]);
                    }
                    NLog.e("SchedulePushService ::  .....Sound file path :: " + service.defaultSoundUri);
                    NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    int notificationDisplayId = (int) System.currentTimeMillis();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelName = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_id", "string"));
                        String channelDescription = service.getApplicationContext().getResources().getString(ViewUtil.getResId(service.getApplicationContext(), "default_notification_channel_des", "string"));

                        Uri channelSound = soundType.equalsIgnoreCase("none") ? null : service.defaultSoundUri;
                        NotificationChannel channel = new NotificationChannel(FcmManager.soundChannelId(SchedulePushService.CHANNEL_ID, channelSound), channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        // Configure the notification channel.
                        channel.setDescription(channelDescription);
                        channel.setSound(channelSound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        notificationManager = service.getSystemService(NotificationManager.class);
                        notificationBuilder.setChannelId(channel.getId());
                        notificationManager.createNotificationChannel(channel);
                    }
                    // Every type except custom ends here, posted immediately with the icons from
                    // slots 2 and 3.
                    notificationManager.notify(notificationDisplayId, notificationBuilder.build());
                }



            } catch (Throwable throwable) {
                throwable.printStackTrace();
                NLog.e("Unable to display notification");

            }

        }

        /**
         * Waits for a custom sound download. It queries DownloadManager in a loop with no pause until the
         * status is successful or failed (or its entry is gone), then posts the notification with the
         * downloaded sound, or with the default tone if the download failed.
         */
        static class SoundDownloadWatcher implements Runnable {
            private BasicTextPushTask task;
            private long downloadId;
            private DownloadManager manager;
            private NotificationCompat.Builder notificationBuilder;
            private String soundType;
            private Object[] images;
            private String strFileName;
            private String extension;

            /**
             * The watcher shares the builder and the slot array with the task that started it.
             * Slot 2 is the small icon resource id, and slot 3 is the large icon bitmap.
             */
            SoundDownloadWatcher(BasicTextPushTask task, long downloadId, DownloadManager manager, NotificationCompat.Builder builder, String soundType, Object[] images, String strFileName, String extension) {
                this.task = task;
                this.downloadId = downloadId;
                this.manager = manager;
                this.notificationBuilder = builder;
                this.soundType = soundType;
                this.images = images;
                this.strFileName = strFileName;
                this.extension = extension;
            }

            @Override
            public void run() {
                boolean downloading = true;
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);
                    boolean hasRow = cursor.moveToFirst();
                    int bytes_downloaded = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) : 0;
                    int bytes_total = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) : 0;
                    int status = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                    // Pending, running and paused statuses keep the loop going; only success or
                    // failure ends it.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }
                    // The path the download request saved the file under (lower-cased name), or the
                    // default tone if the download failed or its entry is gone
                    if (status == DownloadManager.STATUS_FAILED) {
                        // defaultSoundUri is the service field shared with onPostExecute, and it
                        // is written here from the watcher thread.
                        task.service.defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    } else if (Environment.getExternalStorageState() == null) {
                        task.service.defaultSoundUri = Uri.fromFile(new File(Environment.getDataDirectory() + "/download/" + strFileName + extension));
                    } else {
                        task.service.defaultSoundUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), strFileName.toLowerCase(Locale.ENGLISH) + extension));
                    }
                    // Posted once, when the download has finished
                    if (!downloading) {

                        NLog.e("SchedulePushService :: -------------- Mp3 downloaded successfully ------------");
                        // The builder already holds the title, text and open and delete intents
                        // set in onPostExecute. Only the sound, the icons and, on Android O and
                        // later, the channel are added here.
                        notificationBuilder.setSound(task.service.defaultSoundUri);
                        if (!soundType.equalsIgnoreCase("none")) {
                            notificationBuilder.setSound(task.service.defaultSoundUri);
                        }
                        if (images[2] != null && images[2] instanceof Integer) {
                            notificationBuilder.setSmallIcon((int) images[2]);
                        }
                        if (images[3] != null && images[3] instanceof Bitmap) {
                            notificationBuilder.setLargeIcon((Bitmap) images[3]);
                        }
                        NotificationManager notificationManager = (NotificationManager) task.service.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The display id again comes from the clock, so a deferred notification
                        // does not replace another text push unless both are posted in the same
                        // millisecond.
                        int notifyId = (int) System.currentTimeMillis();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String channelName = task.service.getApplicationContext().getResources().getString(ViewUtil.getResId(task.service.getApplicationContext(), "default_notification_channel_id", "string"));
                            String channelDescription = task.service.getApplicationContext().getResources().getString(ViewUtil.getResId(task.service.getApplicationContext(), "default_notification_channel_des", "string"));

                            NotificationChannel channel = new NotificationChannel(FcmManager.soundChannelId(SchedulePushService.CHANNEL_ID, task.service.defaultSoundUri), channelName, NotificationManager.IMPORTANCE_DEFAULT);
                            // Configure the notification channel.
                            channel.setDescription(channelDescription);
                            channel.setSound(task.service.defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                            notificationManager = task.service.getSystemService(NotificationManager.class);

                            notificationBuilder.setChannelId(channel.getId());
                            notificationManager.createNotificationChannel(channel);
                        }
                        notificationManager.notify(notifyId, notificationBuilder.build());
                    }


                    // Each pass opens a new cursor and closes it here before the next query
                    // starts.
                    cursor.close();

                }
            }
        }
    }
}
