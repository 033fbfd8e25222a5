/*
 * Turns an FCM data map into an Android notification, shown at once or at a scheduled clock time.
 * sendPush reads the displayWhen, advanced, type and messageId keys and picks a path. sendPushNow
 * parses the decoration and advancedAttributes entries into the shared NotificationPayload, caches
 * its images and hands it to CarouselNotification on the main thread. sendPushLater arms an
 * AlarmManager broadcast carrying the whole map as JSON, and BasicTextPushTask builds a plain
 * NotificationCompat text notification, downloading a custom tone first when needed. The singleton
 * keeps the current payload, the map's JSON and the chosen tone Uri in instance fields, while the
 * Context is a static field that init or sendPush must set before any notification is built.
 */
package in.co.cc.nsdk.fcm;

import android.app.AlarmManager;
import android.app.DownloadManager;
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
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. Its instance fields describe the push
 * handled most recently, and each sendPush call overwrites them before the chosen path reads them.
 */
public class FcmManager {

    /**
     * Names the tone source kinds an FCM sound 'type' may hold. The text-push code below compares
     * the type with its own literals: "default", "unique", "custom" and "none".
     */
    public static final class NotificationType {

        //Possible 'type' values for FCM tone related data
        public static final String DEFAULT = "DEFAULT";
        public static final String DRAWABLE = "DRAWABLE";
        public static final String URI = "URI";
        public static final String FILE = "FILE";
        public static final String URL = "URL";
    }

    //Id of the notification channel used for push notifications
    public static String CHANNEL_ID = "123";

    /**
     * Android 8 and later play the sound of a notification's channel, not the builder's, and a
     * channel keeps the sound it was first made with. So the default tone has the channel
     * channelId and every other sound, or silence (null), a channel of its own.
     */
    static String soundChannelId(String channelId, Uri sound) {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).equals(sound) ? channelId : channelId + "_" + sound;
    }

    //Create variable of context class
    static Context mContext;

    public static ArrayList<Map<String, String>> allPushSavedArrayList = new ArrayList<Map<String, String>>();

    private static final String TAG = "FcmManager";
    /**
     * Created by getInstance on its first call and stays null until then.
     */
    private static FcmManager fcmInstance = null;
    //Parsed data of the current push
    NotificationPayload payload = null;
    //Tone URI which is decided by used 'type' and 'value' received in FCM
    Uri defaultSoundUri = null;

    //Received FCM data as JSON string
    String fcmPayLoadJson;


    //Create instance of FcmManager
    public static FcmManager getInstance() {
        // The first call creates the instance and every later call returns it, so all pushes share
        // payload, fcmPayLoadJson and defaultSoundUri.
        if (fcmInstance == null) {
            fcmInstance = new FcmManager();
        }
        return fcmInstance;
    }

    //Initialise context of class
    public static void init(Context context) {
        // Stores the Context in the static field that the notification, alarm and download code
        // reads. sendPush replaces it with its own argument on each call, so the most recent
        // caller's Context wins.
        mContext = context;
    }

    //View push notification
    public void sendPush(Context context, Map<String, String> data) {
        {
            // Every failure below ends in the Throwable catch at the bottom, including a
            // JSONException from a missing required key. A malformed push is therefore logged and
            // dropped, with no notification and no alarm.
            try {

                NLog.e("FcmManager :: %%%%%%%%%%%%%%%%%%%%%% Entering sendPush() %%%%%%%%%%%%%%%%% ");

                // Set before anything else because sendPushLater, sendPushNow and
                // BasicTextPushTask all read the static mContext rather than this argument.
                mContext = context;

                String strAdvanced, strDisplayWhen, strType, strDisplayTime, strDisplayMeridian;
                String strTemp_messageId;

                //Convert Json to string to save in intent
                fcmPayLoadJson = new Gson().toJson(data);

                //Create var of NotificationPayload class so that the values can be added here
                payload = new NotificationPayload();

                // fcmPayLoadJson and payload are fields of the single shared instance. The text
                // task and the main-thread Runnable take their own copies when they are created.
                NLog.e("FcmManager :: JSON_OBJECT response :: " + data.toString());

                // The JSONObject is built from the map, so every value is a string. displayWhen,
                // advanced, type and messageId are required, and getString throws if any one is
                // missing. type is read here only for logging.
                JSONObject jsonObject = new JSONObject(data);
                strDisplayWhen = jsonObject.getString("displayWhen");
                strAdvanced = jsonObject.getString("advanced");
                strType = jsonObject.getString("type");

                // Keep the FCM messageID in the payload
                strTemp_messageId = jsonObject.getString("messageId");
                // The message id goes into the fresh payload at once; BasicTextPushTask copies it
                // from there when it is constructed.
                payload.setNotificationMessageId(strTemp_messageId);

                NLog.e("FcmManager :: strDisplayWhen: " + strDisplayWhen);
                NLog.e("FcmManager :: strIsAdvanced: " + strAdvanced);
                NLog.e("FcmManager :: strType: " + strType);

                // Four cases follow. advanced "true" with displayWhen "NOW" logs an impression and
                // runs sendPushNow. advanced "true" with any other displayWhen schedules through
                // sendPushLater, and so does advanced not "true" with displayWhen other than
                // "NOW". advanced not "true" with "NOW" shows the plain text push from the
                // decoration entry. Both comparisons ignore case, so "True" and "now" match too.
                if (strAdvanced.equalsIgnoreCase("true")) {

                    if (strDisplayWhen.equalsIgnoreCase("NOW")) {

                        //SendImpression push event after verifying push
                        sendImpressionPushEvent(data);
                        // sendPushNow fills the payload field created above; it takes no payload
                        // argument, so this call must follow the payload's creation.
                        sendPushNow(data);
                    }

                    //If Advanced is true and displayWhen is not NOW
                    else {

                        NLog.e("FcmManager :: ******* Schedule Timer ********* Advanced variable is True");

                        //From json file fetch the display time value
                        strDisplayTime = jsonObject.getString("displayTime");

                        //From json file fetch the AM/PM value
                        strDisplayMeridian = jsonObject.getString("displayMeridian");

                        NLog.e("FcmManager :: strDisplayTime: " + strDisplayTime);
                        NLog.e("FcmManager :: strDisplayMeridian: " + strDisplayMeridian);

                        // Only the time and meridian are passed. The alarm carries the whole map
                        // through fcmPayLoadJson, set at the top of this method. No impression
                        // event is logged on this path.
                        sendPushLater(strDisplayTime, strDisplayMeridian, data);
                    }


                } else {

                    // displayTime and displayMeridian are required only on the scheduling paths.
                    // If either is missing, getString throws and nothing is scheduled.
                    if (!strDisplayWhen.equalsIgnoreCase("NOW")) {

                        //Schedule the push if (strAdvanced variable is false)

                        NLog.e("FcmManager :: ******* Schedule Timer ********* Advanced variable is False");

                        //From json file fetch the display time value
                        strDisplayTime = jsonObject.getString("displayTime");

                        //From json file fetch the AM/PM value
                        strDisplayMeridian = jsonObject.getString("displayMeridian");

                        NLog.e("FcmManager :: strDisplayTime: " + strDisplayTime);
                        NLog.e("FcmManager :: strDisplayMeridian: " + strDisplayMeridian);

                        sendPushLater(strDisplayTime, strDisplayMeridian, data);

                    } else {

                        // Only the "decoration" entry acts. Map keys are unique, so the impression
                        // and the text task run at most once. A map without a decoration entry
                        // shows nothing and logs no impression.
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            String key = entry.getKey();

                            switch (key) {

                                case "decoration":

                                    try {
                                        //SendImpression push event after verifying push
                                        sendImpressionPushEvent(data);

                                        // The impression is logged before the decoration is
                                        // parsed, so a decoration that is not valid JSON still
                                        // counts as an impression. Its JSONException is caught
                                        // here and no notification follows.
                                        JSONObject decoration = new JSONObject(entry.getValue());
                                        // Hands off to an AsyncTask so the icon and bitmap lookups
                                        // happen off the calling thread; the sound is resolved
                                        // after that on the main thread.
                                        sendBasicTextPush(decoration);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }

                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void sendPushNow(Map<String, String> data) {
        {
            // Parses the map into the payload field, caches the images the display type needs,
            // then posts the build to the main thread. For the animation types, the image
            // downloads run synchronously on the thread that called sendPush, before the post.
            try {

                //Create var to store multile actions (Buttons)
                ArrayList<Action> actions = new ArrayList<>();
                // Stays empty unless the display type is animation or animated_banner. For those
                // types it becomes the sorted list of image URLs to cache.
                ArrayList<String> imageArrayList = new ArrayList<>();
                // Stays null unless an animation or animated_banner showcase is parsed.
                // payload.setImages receives this value either way.
                ArrayList<NotificationImageGroup> images = null;

                // The two keys are handled independently, in whatever order the map yields them.
                // Each has its own JSONException catch, so a bad decoration does not stop
                // advancedAttributes from being parsed, or the other way round.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String key = entry.getKey();

                    switch (key) {

                        case "decoration":

                            try {
                                JSONObject decoration = new JSONObject(entry.getValue());

                                // title and subtitle are required. If either is missing, the catch
                                // below also skips the sound and icon settings that follow.
                                payload.setTitle(decoration.getString("title"));
                                payload.setMessage(decoration.getString("subtitle"));
                                // The sound, smallIcon, bigIcon and largeIcon objects are
                                // optional, but each one present must hold both a type and a value
                                // string.
                                if (decoration.has("sound")) {
                                    JSONObject tempSoundDecoration = decoration.getJSONObject("sound");
                                    payload.setSoundType(tempSoundDecoration.getString("type"));
                                    payload.setSoundValue(tempSoundDecoration.getString("value"));
                                }

                                if (decoration.has("smallIcon")) {
                                    JSONObject tempSmallIconDecoration = decoration.getJSONObject("smallIcon");
                                    payload.setSmallIconType(tempSmallIconDecoration.getString("type"));
                                    payload.setSmallIconName(tempSmallIconDecoration.getString("value"));
                                }
                                if (decoration.has("bigIcon")) {
                                    JSONObject tempBigIconDecoration = decoration.getJSONObject("bigIcon");
                                    payload.setBigIconType(tempBigIconDecoration.getString("type"));
                                    payload.setBigIconURL(tempBigIconDecoration.getString("value"));
                                }

                                if (decoration.has("largeIcon")) {
                                    JSONObject tempLargeIconDecoration = decoration.getJSONObject("largeIcon");
                                    payload.setLargeIconType(tempLargeIconDecoration.getString("type"));
                                    payload.setLargeIconURL(tempLargeIconDecoration.getString("value"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case "advancedAttributes":

                            try {
                                // The optional fields are copied first because the showcase branch
                                // below reads the display type set from notificationType.
                                JSONObject advancedAttributes = new JSONObject(entry.getValue());

                                //Display only for banner
                                if (advancedAttributes.has("layout")) {

                                    payload.setLayoutType(advancedAttributes.getString("layout"));
                                }

                                if (advancedAttributes.has("notificationType")) {
                                    payload.setDisplayType(advancedAttributes.getString("notificationType"));

                                }

                                if (advancedAttributes.has("pushBackgroundColour")) {
                                    payload.setPushBgColor(advancedAttributes.getString("pushBackgroundColour"));

                                }

                                if (advancedAttributes.has("refreshInterval")) {
                                    payload.setRefreshInterval(advancedAttributes.getString("refreshInterval"));
                                }

                                // showcase is required. If it is missing, getJSONArray throws and
                                // the catch below is reached, so no image URL, deep link or button
                                // is stored. Layout, display type, colour and interval already set
                                // are kept.
                                JSONArray showcaseArray = advancedAttributes.getJSONArray("showcase");

                                // basic, banner and text read only the first showcase entry;
                                // animation and animated_banner read all entries. Any other
                                // display type stores nothing from the showcase.
                                if (payload.getDisplayType().equalsIgnoreCase("basic") ||
                                        payload.getDisplayType().equalsIgnoreCase("banner") ||
                                        //For only text push
                                        payload.getDisplayType().equalsIgnoreCase("text")) {

                                    ArrayList<String> sequence_array;

                                    // Display type "banner" with layout "banner" or
                                    // "animated_banner" stores the image both as the image URL and
                                    // as a one-element list. "banner" with any other layout stores
                                    // no image. "basic" and "text" store only the image URL.
                                    if (showcaseArray.getJSONObject(0).has("image")) {

                                        if (payload.getDisplayType().equalsIgnoreCase("banner")) {

                                            if ((payload.getlayoutType().equalsIgnoreCase("animated_banner")) ||
                                                    (payload.getlayoutType().equalsIgnoreCase("banner"))) {

                                                payload.setImageUrl(showcaseArray.getJSONObject(0).getString("image"));
                                                sequence_array = new ArrayList<String>();
                                                sequence_array.add(showcaseArray.getJSONObject(0).getString("image"));
                                                payload.setArrayListImageBitmap(sequence_array);

                                            }

                                        } else {
                                            payload.setImageUrl(showcaseArray.getJSONObject(0).getString("image"));

                                            NLog.e("FcmManager :: ImageURL :: " + payload.getImageUrl());
                                        }

                                    }

                                    //Check if single tap has deep links here
                                    if (showcaseArray.getJSONObject(0).has("deepLink")) {

                                        JSONObject AdvanceAttr_Button_DeepLink = showcaseArray.getJSONObject(0).getJSONObject("deepLink");
                                        payload.setDeepLinkType(AdvanceAttr_Button_DeepLink.getString("type"));
                                        payload.setDeepLinkValue(AdvanceAttr_Button_DeepLink.getString("value"));

                                    } else {

                                        NLog.e("FcmManager :: Deeplink not available :: Showcase 11:: Not set from Dashboard ");
                                    }

                                    //Check if buttons json array object is available or not
                                    if (showcaseArray.getJSONObject(0).has("buttons")) {

                                        //Fetch advanced attributes json object
                                        JSONArray AdvanceAttr_Button = showcaseArray.getJSONObject(0).getJSONArray("buttons");

                                        // Every button must have bTextColour, bText and bgColour.
                                        // A button is added to actions only when it also has a
                                        // deepLink object, so buttons without one never reach the
                                        // payload.
                                        for (int i = 0; i < AdvanceAttr_Button.length(); i++) {

                                            Action act = new Action();

                                            JSONObject Adv_Button_Obj = AdvanceAttr_Button.getJSONObject(i);

                                            act.setColor(Adv_Button_Obj.getString("bTextColour"));
                                            act.setText(Adv_Button_Obj.getString("bText"));
                                            act.setBg_color(Adv_Button_Obj.getString("bgColour"));

                                            //Check if the buttons has deep links here
                                            if (Adv_Button_Obj.has("deepLink")) {

                                                //Fetch advanced Buttons deeplink attributes json object
                                                JSONObject AdvanceAttr_Buttons_DeepLink = Adv_Button_Obj.getJSONObject("deepLink");
                                                act.setDeepLinkType(AdvanceAttr_Buttons_DeepLink.getString("type"));
                                                act.setDeepLinkValue(AdvanceAttr_Buttons_DeepLink.getString("value"));
                                                actions.add(act);

                                            } else {
                                                NLog.e("FcmManager :: Deeplink not available :: Buttons 11:: Not set from Dashboard ");
                                            }
                                        }
                                    }

                                } else if (payload.getDisplayType().equalsIgnoreCase("animation") || payload.getDisplayType().equalsIgnoreCase("animated_banner")) {

                                    //Create array of NotificationImageGroup type
                                    images = new ArrayList<NotificationImageGroup>();
                                    ArrayList<String> imageUrl = new ArrayList<>();
                                    ArrayList<NotificationAction> actions_list = null;
                                    ArrayList<String> sequence_List_array = new ArrayList<>();

                                    for (int i = 0; i < showcaseArray.length(); i++) {

                                        //Collect sequence and image url for sorting
                                        if (showcaseArray.getJSONObject(i).has("sequence")) {

                                            sequence_List_array.add(showcaseArray.getJSONObject(i).getString("sequence"));
                                            payload.setSequenceArrayList(sequence_List_array);

                                            //Send the image list array to save bitmap
                                            imageUrl.add(showcaseArray.getJSONObject(i).getString("image"));
                                            payload.setArrayListImageBitmap(imageUrl);
                                        }

                                        //Create object to store notification image group details together
                                        NotificationImageGroup imageObj = new NotificationImageGroup();
                                        JSONObject showcaseObj = showcaseArray.getJSONObject(i);

                                        if (showcaseObj.has("caption")) {
                                            imageObj.setTitle(showcaseObj.getString("caption"));
                                        }

                                        if (showcaseObj.has("description")) {
                                            imageObj.setText(showcaseObj.getString("description"));
                                        }

                                        //Fetch value of image url and set to model class
                                        imageObj.setImageUrl(showcaseObj.getString("image"));

                                        // Each entry with a deepLink overwrites the payload's deep
                                        // link. With several entries, the last one that has a
                                        // deepLink decides where a tap goes.
                                        if (showcaseObj.has("deepLink")) {

                                            JSONObject AdvanceAttr_Button_DeepLink = showcaseObj.getJSONObject("deepLink");
                                            payload.setDeepLinkType(AdvanceAttr_Button_DeepLink.getString("type"));
                                            payload.setDeepLinkValue(AdvanceAttr_Button_DeepLink.getString("value"));

                                        } else {
                                            NLog.e("FcmManager :: Deeplink not available :: Showcase 22:: Not set from Dashboard ");
                                        }

                                        // buttons is read as a string and parsed again into a
                                        // JSONArray. Unlike the basic branch, every button is kept
                                        // here, with or without a deep link, and each entry gets
                                        // its own list.
                                        if (showcaseObj.has("buttons")) {

                                            //Fetch values in JSONArray
                                            JSONArray imageButtonsArr = new JSONArray(showcaseObj.getString("buttons"));

                                            //Fetch values from buttons
                                            actions_list = new ArrayList<>();
                                            for (int j = 0; j < imageButtonsArr.length(); j++) {

                                                NotificationAction actionObj = new NotificationAction();

                                                JSONObject imageButtonsObj = imageButtonsArr.getJSONObject(j);
                                                actionObj.setColor(imageButtonsObj.getString("bTextColour"));
                                                actionObj.setText(imageButtonsObj.getString("bText"));
                                                actionObj.setBg_color(imageButtonsObj.getString("bgColour"));

                                                if (imageButtonsObj.has("deepLink")) {
                                                    JSONObject deepLinkObj = imageButtonsObj.getJSONObject("deepLink");
                                                    actionObj.setDeepLinkType(deepLinkObj.getString("type"));
                                                    actionObj.setDeepLinkValue(deepLinkObj.getString("value"));

                                                } else {
                                                    NLog.e("FcmManager :: Deeplink not available :: Buttons 22:: Not set from Dashboard ");
                                                }

                                                //Add object to array list of type NotificationAction
                                                actions_list.add(actionObj);
                                            }

                                            imageObj.setActions(actions_list);
                                        }
                                        //Add object to array of type NotificationImageGroup
                                        images.add(imageObj);

                                    }

                                    //Make the hashMap for sequence
                                    HashMap<String, String> sequenceMap = new HashMap<>();

                                    //Set sequence_array and imagearray to map for sorting
                                    for (int i = 0; i < imageUrl.size(); i++) {
                                        // Maps each sequence value to its URL; imageUrl is then
                                        // cleared and refilled in the order GeneralUtil.doSort
                                        // returns. Example: sequences ["2","1"] with URLs [a,b]
                                        // give {"2":a,"1":b}, and if doSort returns ["1","2"],
                                        // imageUrl becomes [b,a]. Two entries with the same
                                        // sequence keep only the later URL, which both positions
                                        // then get. The caching loop walks this rebuilt list, so
                                        // its file indexes follow the sorted order.
                                        sequenceMap.put(sequence_List_array.get(i), imageUrl.get(i));
                                    }

                                    //Sort the sequence list
                                    sequence_List_array = GeneralUtil.doSort(sequence_List_array);

                                    //Clear the array list image to again set with correct sequential order
                                    imageUrl.clear();

                                    //Loop to check the hashMap
                                    for (int i = 0; i < sequence_List_array.size(); i++) {

                                        NLog.e("FcmManager :: Sequence List: " + sequence_List_array.get(i));
                                        imageUrl.add(sequenceMap.get(sequence_List_array.get(i)));
                                    }


                                    //Now set the imagebaseUrl list array for all images
                                    payload.setArrayListImageBitmap(imageUrl);

                                    for (int j = 0; j < imageUrl.size(); j++) {

                                        NLog.e("FcmManager :: ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ Map value :: " + imageUrl.get(j));

                                    }

                                    //Sorted image urls are cached below
                                    imageArrayList = imageUrl;

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                // One id per push. It names the image folder, prefixes every cached file name and
                // memory-cache key, and is stored in the payload for the notification itself.
                int latestNotificationId = NotificationId.getID();
                payload.setNotificationId(latestNotificationId);
                payload.setActions(actions);
                payload.setImages(images);

                //Create file to store image
                File folder = mContext.getDir(latestNotificationId + "_noti", Context.MODE_PRIVATE);
                // Context.getDir creates the directory when needed, inside the app's private data
                // area with an "app_" prefix. For id 7 the folder is app_7_noti.
                if (!folder.exists()) {
                    folder.mkdir();
                }

                // For static layouts the whole payload goes to storeBitmapInCache. It is called
                // once for a non-empty main image URL, and once more for each icon whose type is
                // "url" and whose URL is not empty, so up to three calls can be made. None is made
                // when the image URL is null.
                if (payload.getDisplayType().equalsIgnoreCase("banner") ||

                        payload.getDisplayType().equalsIgnoreCase("basic") ||

                        //For Text type push
                        payload.getDisplayType().equalsIgnoreCase("text")) {

                    if (payload.getImageUrl() != null) {
                        if (!payload.getImageUrl().isEmpty()) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(folder, payload);
                        }
                        if (!payload.getLargeIconURL().isEmpty() && payload.getLargeIconType().equalsIgnoreCase("url")) {
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(folder, payload);
                        }
                        if (!payload.getBigIconURL().isEmpty() && payload.getBigIconType().equalsIgnoreCase("url")){
                            NAZARASDK.FirebaseNSDK.storeBitmapInCache(folder, payload);
                        }
                    }
                } else {

                    if (payload.getDisplayType().equalsIgnoreCase("animation") ||
                            payload.getDisplayType().equalsIgnoreCase("animated_banner")) {

                        //Cache each image of the list in memory and in the folder
                        for (int i = 0; i < imageArrayList.size(); i++) {

                            // Each URL is fetched, decoded and stored twice: in the memory cache
                            // and as a PNG file in the push's folder. Both use the name
                            // "<id>_<index>", for example 7_0 and 7_1 for a two-image animation.
                            FileOutputStream fos = null;

                            try {
                                File imageFile = null;
                                Bitmap b = null;

                                // The file is opened before the download, so a failed download or
                                // decode leaves an empty file under that name.
                                imageFile = new File(folder, payload.getNotificationId() + "_" + i);
                                fos = new FileOutputStream(imageFile);

                                NLog.e("FcmManager :: File path ---- 1 :: " + imageFile);

                                // Only spaces are escaped: ".../my image.png" becomes
                                // ".../my%20image.png". Other characters pass through to URL as
                                // they are.
                                String imgUrl = imageArrayList.get(i);
                                //For space in string url
                                imgUrl = imgUrl.replaceAll(" ", "%20");

                                NLog.e("FcmManager :: Animated_bannner -- Url :: " + imgUrl);

                                // FirebasePerfUrlConnection.getContent opens the URL with Firebase
                                // Performance Monitoring instrumentation and returns its content
                                // object. That object is cast to an InputStream, which the finally
                                // block closes after decoding.
                                InputStream imgStream = (InputStream) FirebasePerfUrlConnection.getContent(new URL(imgUrl));
                                try {
                                    b = BitmapFactory.decodeStream(imgStream);
                                } finally {
                                    if (imgStream != null) {
                                        imgStream.close();
                                    }
                                }

                                //To cache the image
                                if (b != null) {

                                    NLog.e("FcmManager :: Animated_bannner -- Key :: " + payload.getNotificationId() + "_" + i);

                                    // decodeStream yields null for data it cannot decode, and only
                                    // a decoded bitmap is cached. The memory-cache key is the same
                                    // string as the file name, so either store can be looked up by
                                    // it.
                                    NAZARASDK.FirebaseNSDK.addBitmapToMemoryCache(payload.getNotificationId() + "_" + i, b);
                                    // PNG is lossless, so the quality argument 100 has no effect
                                    // on the output.
                                    b.compress(Bitmap.CompressFormat.PNG, 100, fos);

                                }
                            } catch (Exception e) {

                                // A failure on one image is logged and the loop goes on to the
                                // next, so one bad URL does not stop the rest from being cached.
                                e.printStackTrace();

                            } finally {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {

                        //Cache each image of the image groups in memory and in the folder
                        for (int i = 0; images != null && i < images.size(); i++) {

                            // Does the same fetch and store as the animation loop, but reads each
                            // URL from an image group. The loop condition ends it at once when
                            // images is null.
                            FileOutputStream fos = null;

                            try {
                                File imageFile = null;
                                Bitmap b = null;

                                if (images != null) {
                                    imageFile = new File(folder, payload.getNotificationId() + "_" + i);
                                    fos = new FileOutputStream(imageFile);

                                    NLog.e("FcmManager :: File path ---- 1 :: " + imageFile);

                                    String imgUrl = images.get(i).getImageUrl();
                                    //For space in string url
                                    imgUrl = imgUrl.replaceAll(" ", "%20");

                                    b = BitmapFactory.decodeStream((InputStream) FirebasePerfUrlConnection.getContent(new URL(imgUrl)));

                                    //To cache the image
                                    if (b != null) {

                                        NLog.e("FcmManager :: Key :: " + payload.getNotificationId() + "_" + i);

                                        NAZARASDK.FirebaseNSDK.addBitmapToMemoryCache(payload.getNotificationId() + "_" + i, b);
                                        b.compress(Bitmap.CompressFormat.PNG, 100, fos);

                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();

                            } finally {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // These final aliases let the Runnable capture the map and the payload.
                final Map<String, String> Hashdata = data;
                final NotificationPayload currentPayload = payload;

                //Create the push notification on the main thread
                if (payload != null) {

                    // The notification is built on the main thread from the payload captured
                    // when the Runnable is posted.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Inside run, mContext is the static field read when run executes, not when
                    // the Runnable is posted. The payload and the map are the copies captured
                    // above.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // CarouselNotification receives the payload together with the raw map.
                            // fcmPayLoadJson is not read on this path.
                            CarouselNotification constructor = new CarouselNotification(mContext, currentPayload, Hashdata);

                            //To create push notification on main thread
                            constructor.customProgressAnimationNotification();

                        }
                    });

                }

            } catch (Throwable e) {
                // Any failure is only logged. Images already cached and files already written stay
                // in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to schedule the txt push using alarm manager. Set alarm as per time and date
     *
     * @param inputTime to display from dashboard
     * @param strMedian to display AM or PM and convert to 24 hrs
     * @param notiData  data of the push
     */
    private void sendPushLater(String inputTime, String strMedian, Map<String, String> notiData) {
        {
            // An input such as "09:30" with "PM" is parsed with "hh:mm a" and reformatted as
            // "21:30". The parser uses English AM/PM markers, so the meridian text must be AM or
            // PM. Otherwise parse throws and nothing is scheduled.
            try {

                //24 hrs format
                SimpleDateFormat outPutFormat = new SimpleDateFormat("HH:mm");

                //12 hrs format
                SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                //Provide the input values to convert it to 24 hrs format to display
                Date date = inputFormat.parse(inputTime + " " + strMedian);
                System.out.println(inputFormat.format(date) + " = " + outPutFormat.format(date));

                //To get the scheduled time in 24 hr format
                String scheduledTime = outPutFormat.format(date);

                // The current time is cut to hours and minutes, so seconds are dropped. Example:
                // scheduled "21:30" at 18:15:40 gives 3 h 15 min = 11,700,000 ms, and the alarm,
                // set at now plus that, fires at 21:30:40.
                long millis = System.currentTimeMillis();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(millis);
                SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm");
                Date currentDate = cal.getTime();
                String currentTime = sdfHours.format(currentDate);
                System.out.println("currentTime = " + currentTime + "  &&  scheduledTime = " + scheduledTime);
                // Only the time of day is compared, with no date. A scheduled time at or before
                // the current minute gives zero or a negative value, and nothing is scheduled; for
                // example "08:00" at 18:15 gives −36,900,000. The push is never moved to the next
                // day.
                long timeToSetAlarm = calculateDiff(scheduledTime, currentTime);
                System.out.println("Remaining time in Milliseconds = " + timeToSetAlarm);

                if (timeToSetAlarm > 0) {
                    System.out.println("timeToSetAlarm in milliseconds = [" + timeToSetAlarm + "]");
                    System.out.println("time left in minutes = [" + timeToSetAlarm / (60 * 1000) + "]");

                    // AlarmManagerBroadcastReceiver receives the whole original map as JSON under
                    // SCHEDULE_NOTIFICATION_PAYLOAD, so it gets every key sendPush saw.
                    Intent intent = new Intent(mContext, AlarmManagerBroadcastReceiver.class);

                    intent.putExtra("SCHEDULE_NOTIFICATION_PAYLOAD", fcmPayLoadJson);

                    // PendingIntents with the same request code and an equal intent are one
                    // PendingIntent, and FLAG_UPDATE_CURRENT would then replace its extras. A
                    // fresh request code from GeneralUtil.randomNumber keeps each scheduled push
                    // as its own alarm unless two codes happen to match.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, GeneralUtil.randomNumber(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // RTC_WAKEUP takes wall-clock milliseconds, so the relative difference is
                    // added to the current time. API 23 and later use setExactAndAllowWhileIdle so
                    // the alarm can fire in Doze, and API 19 to 22 use setExact. Below 19, plain
                    // set is already exact on those releases.
                    long tempAlarmTime = System.currentTimeMillis() + timeToSetAlarm;

                    //To allow alarm in Background for doze mode
                    //Check if os version of mobile is greater than or equal to M(Android 6.0)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Wakes up the device in Doze Mode
                        alarmManager.setExactAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP, tempAlarmTime, pendingIntent);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                        //Check if os version of mobile is less than KITKAT(Pre 4.4)
                        alarmManager.set(AlarmManager.RTC_WAKEUP, tempAlarmTime, pendingIntent);
                    } else {

                        //KITKAT (4.4) up to below M
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, tempAlarmTime, pendingIntent);
                    }

                } else {
                    // Reached when the scheduled minute is now or already past today.
                    NLog.e("FcmManager :: ******** PUSH already Scheduled and sent********** ");
                }

            } catch (Exception e) {
                // A meridian other than AM or PM, or a time not in hh:mm form, makes parse throw
                // and lands here, so no alarm is set.
                e.printStackTrace();
            }
        }
    }

    private long calculateDiff(String endTime, String startTime) {
        {
            // Both strings are parsed as "HH:mm" with no date, so both land on the same base day
            // and the difference is the plain time-of-day gap in milliseconds. It is negative when
            // endTime is earlier. Example: endTime "21:30" and startTime "18:15" give 11,700,000
            // ms, logged as 3 h 15 min 0 s.
            long difference = 0;
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date time1 = format.parse(startTime);
                Date time2 = format.parse(endTime);
                difference = time2.getTime() - time1.getTime();

                // seconds, minutes and hours are used only for the log. The % keeps each within
                // its range, and with a negative difference they come out negative.
                long seconds = difference / 1000 % 60;
                long minutes = difference / (60 * 1000) % 60;
                long hours = difference / (60 * 60 * 1000) % 24;

                NLog.e("FcmManager :: Hours: " + hours + "  &&&&      Mins: " + minutes + "  &&&&&     Seconds: " + seconds);

            } catch (Exception e) {
                // On a parse failure difference stays 0, which sendPushLater treats as nothing to
                // schedule.
                e.printStackTrace();
            }

            return difference;
        }
    }

    /**
     * Display impression to send in firebase event after receiving FCM push
     *
     * @param notiData parameter received in class method
     */
    private void sendImpressionPushEvent(Map<String, String> notiData) {
        {
            // Copies campaign fields from the map into one nz_notification_impression event for
            // Firebase Analytics. Before logging it, it sets the analytics user id and the
            // device_id user property.
            try {

                String strMessageId, strCampaignId, strCampaignName, strVariantId, strVariantName,
                        strAppId, strAppName, strDisplayWhen, strTopic, strType;

                // Every field starts as "", so any absent optional key is sent as an empty string
                // and the event always has the same parameter names.
                strMessageId = strCampaignId = strCampaignName = strVariantId = strVariantName =
                        strAppId = strAppName = strDisplayWhen = strTopic = strType = "";


                JSONObject jsonObject = new JSONObject(notiData);
                // messageId is the one required key. Without it getString throws, the catch at the
                // bottom logs the error, and no event is sent.
                String tempMsgId = jsonObject.getString("messageId");

                strMessageId = tempMsgId;

                if (jsonObject.has("campaignId")) {

                    strCampaignId = jsonObject.getString("campaignId");
                }

                if (jsonObject.has("campaignName")) {

                    strCampaignName = jsonObject.getString("campaignName");
                }

                if (jsonObject.has("appId")) {

                    strAppId = jsonObject.getString("appId");
                }

                if (jsonObject.has("appName")) {

                    strAppName = jsonObject.getString("appName");
                }

                if (jsonObject.has("displayWhen")) {

                    strDisplayWhen = jsonObject.getString("displayWhen");
                }

                if (jsonObject.has("topic")) {

                    strTopic = jsonObject.getString("topic");
                }

                if (jsonObject.has("type")) {

                    strType = jsonObject.getString("type");
                }

                if (jsonObject.has("variantId")) {
                    strVariantId = jsonObject.getString("variantId");
                }

                if (jsonObject.has("variantName")) {
                    strVariantName = jsonObject.getString("variantName");
                }

                NLog.e("tempMsgId :: " + strMessageId + "  &&  campaignId:" + strCampaignId + "  &&  campaignName:" + strCampaignName + "  &&    &&  appId:" + strAppId +
                        "  &&    &&  displayWhen:" + strDisplayWhen +
                        "  &&    &&  topic:" + strTopic +
                        "  &&    &&  Type:" + strType);

                //**************** sending event to firebase *********************

                Bundle params = new Bundle();

                params.putString("nz_msg_id", strMessageId);
                // date comes from the SDK's Util.getCurrentDate, while event_time below is the raw
                // millisecond clock as a string.
                params.putString("date", NAZARASDK.Util.getCurrentDate());
                params.putString("campaign_id", strCampaignId);
                params.putString("campaign_name", strCampaignName);
                params.putString("variant_id", strVariantId);
                params.putString("variant_name", strVariantName);
                params.putString("app_id", strAppId);
                params.putString("app_name", strAppName);
                params.putString("topic", strTopic);
                params.putString("campaign_type", strType);
                params.putString("display_when", strDisplayWhen);
                params.putString("event_time", System.currentTimeMillis() + "");

                // The else branch calls initFirebaseAnalytics and uses mFirebaseAnalytics right
                // after, so that call must set the field. If the field is still null, the calls
                // throw, the catch at the bottom logs it and the event is not sent.
                if (FirebaseManager.mFirebaseAnalytics != null) {

                    NLog.e("---------- mFirebaseAnalytics is not  null -------- nz_notification_impression");

                    String fUserId = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                    // The user id and the device_id property are set again before every
                    // impression, so each event is tied to the current ids.
                    FirebaseManager.mFirebaseAnalytics.setUserId(fUserId);
                    FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());

                    NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + fUserId + " -------- device_id : " + NAZARASDK.Util.getUserId());
                } else {

                    NLog.e("---------- mFirebaseAnalytics is null -------- nz_notification_impression");
                    NAZARASDK.FirebaseNSDK.initFirebaseAnalytics();

                    String fUserId = NAZARASDK.FirebaseNSDK.getFirebaseUserId();
                    FirebaseManager.mFirebaseAnalytics.setUserId(fUserId);
                    FirebaseManager.mFirebaseAnalytics.setUserProperty("device_id", NAZARASDK.Util.getUserId());

                    NLog.e("^^^^^^^^^^^^^^^^^ Firebase UserID : " + fUserId + " -------- device_id : " + NAZARASDK.Util.getUserId());

                }

                NAZARASDK.FirebaseNSDK.logFirebaseEvent("nz_notification_impression", params);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To create push notification and display text push notification
     */
    private class BasicTextPushTask extends AsyncTask<JSONObject, Void, Object[]> {
        // Taken when the task is created, so they belong to the push that started it
        private final String taskMessageId = payload.getNotificationMessageId();
        /**
         * Both fields are initialised when sendBasicTextPush constructs the task, on the thread
         * that called sendPush. A later push that replaces payload or fcmPayLoadJson therefore
         * does not change what this task puts into its intents. On this path payload holds only
         * the message id, because sendPushNow is not run.
         */
        private final String taskPayloadJson = fcmPayLoadJson;

        /**
         * Runs on a worker thread. The array order is fixed and read by position in onPostExecute:
         * 0 title, 1 subtitle, 2 small icon resource id, 3 large icon bitmap, 4 big icon bitmap, 5
         * sound object.
         */
        @Override
        protected Object[] doInBackground(JSONObject... strings) {
            {
                // title and subtitle default to "" when absent. smallIcon, largeIcon, bigIcon and
                // sound must all be JSON objects; if any one is missing, getJSONObject throws and
                // the all-null array below is returned instead.
                if (strings != null && strings[0] != null) {

                    try {
                        return new Object[]{
                                strings[0].optString("title"),
                                strings[0].optString("subtitle"),
                                GeneralUtil.getResourceIdFromDecoration(mContext,
                                        strings[0].getJSONObject("smallIcon")),
                                GeneralUtil.getBitmapFromDecoration(mContext,
                                        strings[0].getJSONObject("largeIcon")),
                                GeneralUtil.getBitmapFromDecoration(mContext,
                                        strings[0].getJSONObject("bigIcon")),
                                strings[0].getJSONObject("sound")};
                    } catch (Throwable e) {

                        e.printStackTrace();

                    }
                }

                // With this all-null array, onPostExecute fails on the null sound object and its
                // catch logs "Unable to display notification", so no text push is shown.
                return new Object[]{null, null, null, null, null, null};
            }
        }

        /**
         * Runs on the main thread after doInBackground. It builds the open and delete
         * PendingIntents, resolves the tone into the shared defaultSoundUri field and posts the
         * notification. When a custom tone must be downloaded first, the notification is posted
         * later from a download thread.
         */
        @Override
        protected void onPostExecute(Object[] strings) {
            {
                try {

                    super.onPostExecute(strings);

                    // A new id from NotificationId, put into both bundles. It is also the notify
                    // id on every path except the finished download, which uses its own id.
                    int tempNotiId = NotificationId.getID();

                    // Tapping the notification sends an OPEN broadcast to
                    // FCMAnalyticsBroadcastReceiver, with the bundle under INTENT_IDENTIFIER.
                    // Dismissing it sends the DELETE broadcast built below.
                    Intent openNiIntent = new Intent(mContext,
                            FCMAnalyticsBroadcastReceiver.class);

                    Bundle bOpenAction = new Bundle();
                    bOpenAction.putInt(AppConstants.NOTIFICATION_ID, tempNotiId);
                    bOpenAction.putString("open", "open");
                    bOpenAction.putString("push_type", "text");
                    // The message id and JSON were taken when the task was created.
                    bOpenAction.putString("MESSAGE_ID", taskMessageId);
                    bOpenAction.putString("FCM_JSON_PAYLOAD", taskPayloadJson);

                    openNiIntent.setAction("in.co.cc.nsdk.fcm.intent.OPEN");
                    openNiIntent.putExtra("INTENT_IDENTIFIER",
                            bOpenAction);

                    // Adding PUSH_OPEN_ID or DELETE_ID to the notification id gives request codes
                    // per notification and per action. The OPEN and DELETE actions also differ, so
                    // the two PendingIntents never collapse into one.
                    PendingIntent openPendingIntent =
                            PendingIntent.getBroadcast(mContext, tempNotiId + AppConstants.PUSH_OPEN_ID,
                                    openNiIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent deleteNiIntent = new Intent(mContext,
                            FCMAnalyticsBroadcastReceiver.class);

                    Bundle bDeleteAction = new Bundle();
                    bDeleteAction.putInt(AppConstants.NOTIFICATION_ID, tempNotiId);
                    bDeleteAction.putString("delete", "delete");
                    bDeleteAction.putString("push_type", "text");
                    bDeleteAction.putString("MESSAGE_ID", taskMessageId);
                    bDeleteAction.putString("FCM_JSON_PAYLOAD", taskPayloadJson);

                    deleteNiIntent.setAction("in.co.cc.nsdk.fcm.intent.DELETE");
                    deleteNiIntent.putExtra("INTENT_IDENTIFIER",
                            bDeleteAction);

                    PendingIntent deletePendingIntent = PendingIntent.getBroadcast(mContext,
                            tempNotiId + AppConstants.DELETE_ID, deleteNiIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                    //Fetch Sound json object
                    JSONObject sound_decoration = (JSONObject) strings[5];
                    // The sound object must hold both type and value, even for a type that ignores
                    // the value.
                    String strType = sound_decoration.getString("type");
                    String strValue = sound_decoration.getString("value");

                    NLog.e("FcmManager :: TEXT PUSH :: soundType :: " + strType + "    &&&    soundValue :: " + strValue);

                    // The launcher icon, found by name, is the default large icon; a decoded
                    // largeIcon bitmap replaces it further down.
                    Bitmap imageBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            ViewUtil.getResId(mContext, "ic_launcher_icon", "drawable"));

                    // Every path below uses this one builder, including the download thread, which
                    // sets its sound and icons and builds from it later.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                            .setLargeIcon(imageBitmap)
                            .setContentTitle((String) strings[0])
                            .setContentText((String) strings[1])
                            .setAutoCancel(true)
                            .setContentIntent(openPendingIntent)
                            .setDeleteIntent(deletePendingIntent);

                    //Check if the type is Default and set the notification sound directly if yes
                    if (strType.equalsIgnoreCase("default")) {
                        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        //Use the app's own raw sound resource
                    } else if (strType.equalsIgnoreCase("unique")) {

                        int resourceID = ViewUtil.getResId(mContext, strValue, "raw");

                        defaultSoundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resourceID);

                    } else {
                        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    }

                    // For "custom" the value is the download URL of a sound file. The file is
                    // reused if it is already saved and downloaded otherwise.
                    if (strType.equalsIgnoreCase("custom")) {

                        //Note: - File extension should be in this pattern .mp3
                        String fileUrl = strValue;
                        // Example: a value ending in ".../Tone.mp3" gives the file name
                        // "Tone.mp3", which splits on dots into ["Tone","mp3"]. soundFileName is
                        // then "Tone" and extensionName ".mp3". With more dots only the first two
                        // parts are used, so "a.b.mp3" gives "a" and ".b".
                        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());

                        String regex = "\\.";

                        String[] nameUrls = fileName.split(regex);

                        NLog.e("FcmManager :: File name :: " + fileName + "  &&  nameUrls.length :: " + nameUrls.length);

                        for (int i = 0; i < nameUrls.length; i++) {
                            NLog.e("FcmManager :: nameUrls[" + i + "] :: " + nameUrls[i]);

                        }

                        String soundFileName = nameUrls[0];
                        // A name with no dot gets an empty extension.
                        String extensionName = nameUrls.length > 1 ? "." + nameUrls[1] : "";

                        //Use the file if it already exists, else download it first from given url
                        if (GeneralUtil.checkFileExist(soundFileName, extensionName)) {

                            // A file already present is used without downloading it again. The Uri
                            // points into the public Downloads folder with the name lowercased,
                            // for example "tone.mp3", which is where the download below saves to.
                            // The data-directory path is used only when the storage state is null.
                            if (Environment.getExternalStorageState() == null) {
                                //create a default path
                                defaultSoundUri = Uri.fromFile(new File(Environment.getDataDirectory() + "/download/" + soundFileName + extensionName));
                            } else {
                                //include the specified file
                                defaultSoundUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), soundFileName.toLowerCase(Locale.ENGLISH) + extensionName));
                            }


                            NLog.e("FcmManager :: .....File exists....File path :: " + String.valueOf(defaultSoundUri));

                            // The builder's sound is what plays below Android 8; from Android 8
                            // on, the channel's sound plays instead.
                            notificationBuilder.setSound(defaultSoundUri);

                            if (strings[2] != null)
                                if (strings[2] instanceof Integer) {
                                    int smallIcon = (int) strings[2];
                                    notificationBuilder.setSmallIcon(smallIcon);
                                }

                            if (strings[3] != null) {
                                if (strings[3] instanceof Bitmap)
                                    notificationBuilder.setLargeIcon((Bitmap) strings[3]);
                            }

                            /**
                             * Notification Manager manages the notification bar
                             */
                            NotificationManager notificationManager =
                                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                            //Check for API >= 26 version and create channel if not yet created
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // The channel name and description come from string resources
                                // looked up by name, so the app must define
                                // default_notification_channel_id and
                                // default_notification_channel_des.
                                String default_notification_channel_id = mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_id", "string"));
                                String default_notification_channel_des = mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_des", "string"));
                                // On Android 8.0 and later, the notification goes to the
                                // channel of its sound. Creating a channel whose id already exists
                                // only updates its name and description; its importance and sound
                                // stay as first created.
                                NotificationChannel mChannel = new NotificationChannel(
                                        soundChannelId(CHANNEL_ID, defaultSoundUri), default_notification_channel_id, NotificationManager.IMPORTANCE_DEFAULT);
                                // Configure the notification channel.
                                mChannel.setDescription(default_notification_channel_des);
                                // The channel gets the same Uri as the builder. Since
                                // soundChannelId keys the channel on that Uri, each custom file
                                // gets a channel of its own.
                                mChannel.setSound(defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);

                                // getSystemService(Class) returns the same notification service as
                                // the earlier lookup by name.
                                notificationManager = mContext.getSystemService(NotificationManager.class);

                                // The notification is tied to the channel named after its sound,
                                // and that channel is created before notify is called.
                                notificationBuilder.setChannelId(mChannel.getId());
                                notificationManager.createNotificationChannel(mChannel);
                            }
                            /**
                             * Notification manager displays notification with ID and notification
                             */
                            notificationManager.notify(tempNotiId, notificationBuilder.build());

                        } else {

                            //download the mp3 here

                            NLog.e("FcmManager :: GameName: " + soundFileName + "  &&  Download url :: " + strValue);
                            try {

                                // The value is trimmed so leading or trailing spaces do not reach
                                // Uri.parse. DownloadManager.Request accepts only http and https
                                // Uris and throws otherwise, which sends control to the catch
                                // below.
                                Uri uri = Uri.parse(strValue.trim());

                                //Prepare Downloading
                                DownloadManager.Request mRegistrationRequest;

                                mRegistrationRequest = new DownloadManager.Request(uri);

                                // allowScanningByMediaScanner lets the media scanner index the
                                // saved file. The system shows its own download notification when
                                // the download completes.
                                mRegistrationRequest.allowScanningByMediaScanner();
                                mRegistrationRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                // The destination is public Downloads with the lowercased name.
                                // That is the same path the already-exists branch above and the
                                // success branch below look for.
                                mRegistrationRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                        soundFileName.toLowerCase(Locale.ENGLISH) + extensionName);

                                // manager is effectively final, so the polling thread below can
                                // capture it along with enqueue.
                                DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

                                //queue the Downloading
                                final long enqueue = manager.enqueue(mRegistrationRequest);

                                // enqueue returns at once, so this thread polls the download and
                                // posts the notification itself once the download has finished.
                                Thread thread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // Loops until the download's row reports success or
                                        // failure. Each pass runs a fresh query and closes its
                                        // cursor at the end.
                                        boolean downloading = true;
                                        boolean downloadFailed = false;

                                        while (downloading) {
                                            DownloadManager.Query q = new DownloadManager.Query();
                                            q.setFilterById(enqueue);
                                            Cursor cursor = manager.query(q);
                                            // A missing row, for example after the download has
                                            // been removed, is read as STATUS_FAILED, so the loop
                                            // still ends.
                                            boolean hasRow = cursor.moveToFirst();
                                            int bytes_downloaded = hasRow ? cursor.getInt(cursor
                                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) : 0;
                                            int bytes_total = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) : 0;
                                            int status = hasRow ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;

                                            // Only success or failure ends the loop. The sound Uri
                                            // below is recomputed on every pass, but only the last
                                            // pass's value reaches the builder: the system tone
                                            // after a failure, the saved file otherwise.
                                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                                downloading = false;
                                            } else if (status == DownloadManager.STATUS_FAILED) {
                                                downloading = false;
                                                downloadFailed = true;
                                            }

                                            //Point the sound uri to the downloaded file, or to the default tone if it failed
                                            if (downloadFailed) {
                                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                            } else if (Environment.getExternalStorageState() == null) {
                                                //create a default path
                                                defaultSoundUri = Uri.fromFile(new File(Environment.getDataDirectory() + "/download/" + soundFileName + extensionName));
                                            } else {
                                                //include the specified file
                                                defaultSoundUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), soundFileName.toLowerCase(Locale.ENGLISH) + extensionName));
                                            }

                                            // Posted once, when the download has finished
                                            if (!downloading) {

                                                NLog.e("FcmManager :: -------------- Mp3 downloaded successfully ------------");

                                                notificationBuilder.setSound(defaultSoundUri);

                                                if (!strType.equalsIgnoreCase("none")) {
                                                    notificationBuilder.setSound(defaultSoundUri);
                                                }
                                                if (strings[2] != null) {
                                                    if (strings[2] instanceof Integer) {
                                                        int smallIcon = (int) strings[2];
                                                        notificationBuilder.setSmallIcon(smallIcon);
                                                    }
                                                }
                                                if (strings[3] != null) {
                                                    if (strings[3] instanceof Bitmap) {
                                                        notificationBuilder.setLargeIcon((Bitmap) strings[3]);
                                                    }
                                                }

                                                NotificationManager notificationManager =
                                                        (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                                                // The notify id here is the millisecond clock cut to
                                                // an int, which may be negative. It is not the
                                                // tempNotiId placed in the open and delete bundles.
                                                int notificationId = (int) System.currentTimeMillis();

                                                // Same channel setup as the file-exists branch.
                                                // After a failed download the sound is the default
                                                // tone, so soundChannelId returns CHANNEL_ID itself.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    String default_notification_channel_id = mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_id", "string"));
                                                    String default_notification_channel_des = mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_des", "string"));
                                                    NotificationChannel mChannel = new NotificationChannel(
                                                            soundChannelId(CHANNEL_ID, defaultSoundUri), default_notification_channel_id, NotificationManager.IMPORTANCE_DEFAULT);
                                                    // Configure the notification channel.
                                                    mChannel.setDescription(default_notification_channel_des);
                                                    mChannel.setSound(defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);

                                                    notificationManager = mContext.getSystemService(NotificationManager.class);

                                                    notificationBuilder.setChannelId(mChannel.getId());
                                                    notificationManager.createNotificationChannel(mChannel);
                                                }



                                                notificationManager.notify(notificationId, notificationBuilder.build());

                                            }

                                            // The cursor is closed at the end of every pass,
                                            // including the last.
                                            cursor.close();
                                        }

                                    }
                                });

                                // The thread keeps running after onPostExecute returns, and the
                                // notification appears only when the download finishes.
                                thread.start();

                            } catch (Exception e) {
                                // Reached when the download request cannot be made, for example
                                // for a Uri that is not http or https. The push is then shown at
                                // once with the default tone.
                                System.out.println("Exception while downloading..." + e.getMessage());

                                //Show the notification with the default tone instead
                                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                if (strings[2] instanceof Integer) {
                                    notificationBuilder.setSmallIcon((int) strings[2]);
                                }
                                if (strings[3] instanceof Bitmap) {
                                    notificationBuilder.setLargeIcon((Bitmap) strings[3]);
                                }
                                NotificationManager notificationManager =
                                        (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // The channel uses CHANNEL_ID unchanged and no setSound call,
                                    // so a newly created channel plays the system default sound.
                                    // This matches soundChannelId, which maps the default tone to
                                    // CHANNEL_ID.
                                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                                            mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_id", "string")),
                                            NotificationManager.IMPORTANCE_DEFAULT);
                                    mChannel.setDescription(mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_des", "string")));
                                    notificationBuilder.setChannelId(CHANNEL_ID);
                                    notificationManager.createNotificationChannel(mChannel);
                                }
                                // Posted under tempNotiId, so the open and delete bundles refer to
                                // this notification.
                                notificationManager.notify(tempNotiId, notificationBuilder.build());
                            }
                        }


                    }
                    else {

                        //Check if the type is None and do not sound directly if yes
                        if (!strType.equalsIgnoreCase("none")) {
                            // For "none" the builder gets no sound; every other non-custom type
                            // uses the Uri chosen above.
                            notificationBuilder.setSound(defaultSoundUri);
                        }

                        // The small icon is set only when doInBackground found an Integer resource
                        // id, and the large icon only when it decoded a Bitmap. Otherwise the
                        // launcher icon set earlier stays.
                        if (strings[2] != null)
                            if (strings[2] instanceof Integer) {
                                int smallIcon = (int) strings[2];
                                notificationBuilder.setSmallIcon(smallIcon);
                            }

                        if (strings[3] != null) {
                            if (strings[3] instanceof Bitmap)
                                notificationBuilder.setLargeIcon((Bitmap) strings[3]);
                        }

                        NLog.e("FcmManager :: .....Sound file path :: " + String.valueOf(defaultSoundUri));

                        /**
                         * Notification Manager manages the notification bar
                         */
                        NotificationManager notificationManager =
                                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                        //Check for API >= 26 version and create channel if not yet created
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String default_notification_channel_id = mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_id", "string"));
                            String default_notification_channel_des = mContext.getResources().getString(ViewUtil.getResId(mContext, "default_notification_channel_des", "string"));
                            // A "none" push gets a null channel sound and so the channel
                            // "<CHANNEL_ID>_null" with no sound. The default tone keeps
                            // CHANNEL_ID, and a unique raw resource gets a channel named after its
                            // Uri.
                            Uri channelSound = strType.equalsIgnoreCase("none") ? null : defaultSoundUri;
                            NotificationChannel mChannel = new NotificationChannel(
                                    soundChannelId(CHANNEL_ID, channelSound), default_notification_channel_id, NotificationManager.IMPORTANCE_DEFAULT);
                            // Configure the notification channel.
                            mChannel.setDescription(default_notification_channel_des);
                            mChannel.setSound(channelSound, Notification.AUDIO_ATTRIBUTES_DEFAULT);

                            notificationManager = mContext.getSystemService(NotificationManager.class);

                            notificationBuilder.setChannelId(mChannel.getId());
                            notificationManager.createNotificationChannel(mChannel);
                        }

                        /**
                         * Notification manager displays notification with ID and notification
                         */
                        notificationManager.notify(tempNotiId, notificationBuilder.build());
                    }
                } catch (Throwable e) {
                    // Any failure is logged and the notification is not shown. Examples are the
                    // all-null result from doInBackground and a sound object without type or
                    // value.
                    e.printStackTrace();

                    NLog.e("Unable to display notification");
                }
            }
        }
    }

    /**
     * Display textpush
     *
     * @param obj to fetch all details to display txt push
     */
    private void sendBasicTextPush(JSONObject obj) {
        {
            // A new task is made for each push, since an AsyncTask can be executed only once.
            // Constructing it copies the current message id and payload JSON into the task before
            // execute queues doInBackground on AsyncTask's default executor.
            try {
                BasicTextPushTask mBasictask = new BasicTextPushTask();
                mBasictask.execute(obj);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
