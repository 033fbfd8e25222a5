/*
 * Holds shared constants for the push and in-app code: intent extra keys, int intent codes, push
 * keys, event labels, notification source kinds and in-app display settings. Some top-level fields
 * are static but not final. Any code can reassign them, and every later reader sees the new value.
 */
package in.co.cc.nsdk.fcm.payload;

public class AppConstants {
    /**
     * Not final, so this address can be replaced at runtime before requests are built from it.
     */
    public static String BASE_URL = "https://dev-push.example";
    public static String APPTAG = "NZ_SDK";
    public static String PAYLOAD = "qgPayload";
    public static String NOTIFICATION_ID = "notificationId";
    public static String RESIZE_IMAGE = "resize_image";
    public static String DEEP_LINK = "deepLink";
    public static String INDEX = "index";
    // Making a public constructor
    public AppConstants() {

    }


    /* INTENTS CONSTANTS*/

    public static final String INTENT_IDENTIFIER = "INTENT_IDENTIFIER";
    /**
     * These codes must stay distinct from one another. Code that tells intents apart by comparing
     * against them would otherwise confuse two actions.
     */
    public static final int DELETE_ID = 10;
    public static final int PUSH_OPEN_ID = 11;
    public static final int IMAGE_DEEPLINK_ID = 20;
    public static final int NEXT_BUTTON = 30;
    public static final int PREV_BUTTON = 40;
    /**
     * Unlike MESSAGE_ID here, the earlier key fields such as PAYLOAD and NOTIFICATION_ID are not
     * final and can be reassigned.
     */
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String DELETE = "delete";



    /* PUSH TYPES */
    public final static String PUSH_OPEN_ENDPOINT = "open_endpoint";
    public final static String PUSH_OPEN_TYPE = "open_type";
    public final static String PUSH_OPEN = "open";
    public final static String PUSH_TYPE = "push_type";

    /**
     * Also mutable, like the other non-final keys in this class.
     */
    public static String GCM = "GCM";

    /* NSDK FEATURES*/
    public static final class NSDK_FEATURES{
        /**
         * Mutable, and kept apart from the entries in NEW_FEATURES. Changing one does not update
         * the other.
         */
        public static String NSDK_VERSION="v2.4.3";
        /**
         * The array is public and its elements can be overwritten by any caller. Each entry is
         * free text, most of them ending in a version label.
         */
        public static String[] NEW_FEATURES = {
                "AppNext Removed - v1.29",
                "Force Update -v1.29",
                "Rate Us Added -v1.30",
                "Tellalin 7.2.0 -v1.30",
                "Permission Consent Dialog -v1.30",
                "Permission Consent Dialog with Strings.xml control -v1.30",
                "For SharedPreferences, changed apply() to commit() -v1.30.5",
                "Firebase Referral added -v1.30.5",
                "Eywa Media SDK added for testing in CB Hero and then removed -v1.30.5",
                "FPM added for testing in CB Hero -v1.30.5",
                "FB_SDK logevent added & Project structure changes -v1.30.6",
                "android:largeHeap=true - v1.30.6",
                "android:allowClearUserData=true -v1.30.6",
                "Mobvista Updated to 9.0.1 -v2.1.1",
                "Referral, More Games Updated",
                "Rewards Merchandise Updated -v2.1.3",
                "Mobvista v9.0.1 updated in Manifest -v2.1.3",
                "Push Notification Crash handled -v2.1.4",
                "Compliance Popup issue corrected -v2.1.5",
                "Ads not displayed below Android v6.0 solved -v2.1.6",
                "Coppa Compliance Added for AdMob -v2.1.7",
                "Ironsource SDK Crash Issue Fixed -v2.2",
                "Appnext SDK added -v2.2",
                "Mobvista RT issue fixed -v2.2.1",
                "Appnext Reward Video Server Controlled -v2.2.2",
                "Zapr SDK updated to 3.3.0 -v2.4",
                "Google Play Services Updated to 12.0.1 for Zapr SDK -v2.4",
                "Interstitial Ads will cache before Video Ads -v2.4.1",
                "HouseAds Issue fixed -v2.4.2",
                "DFP Vast Activity added -v2.4.3",
                "Mobvista change made in v2.4.2 fixed -v2.4.3"

        };
    }

    /* EVENT CONSTANTS */
    public static class EventTypes{
        public static final String RECEIVED = "Received";
        public static final String OPENED = "Open";
        public static final String NOTIFICATION = "Notification";
        public static final String DELETED = "Dismiss";
    }


    /* Notification Type */
    public static final class NotificationType{
        public static final String DEFAULT = "DEFAULT";
        public static final String DRAWABLE = "DRAWABLE";
        public static final String URI = "URI";
        public static final String URL = "URL";
        public static final String FILE = "FILE";
    }

    /* In App  CONSTANT*/

    public static final class InApp{
        public static final String DISPLAY_NOW = "NOW";
        public static final String DISPLAY_AT_TIME = "AT_DISPLAY_TIME";
        public static final String MSG_FRE_EVERY_TIME = "EVERY_TIME";
        public static final String MSG_FRE_ONCE_DAY = "ONCE_A_DAY";
        public static final String TRIGGER_ON_LAUNCH = "ON_APP_LAUNCH";
    }
}
