package com.nordedex.rewardsmodule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Settings and helpers of the rewards client: the live or test base URL, logging, the device id,
 * the stored winner flag and winner details, and the retention time gate, which opens one day
 * after the Date the server gives for the campaign.
 */
public class RMUtils {

    private static final String TAG = "RewardsModule";

    static final String PREFS = "RewardsModulePrefs";

    static String liveUrl = "https://rewards.example/api/v1/";

    static String testUrl = "https://test.rewards.example/api/v1/";

    public static String baseUrl = liveUrl;

    /** CampaignType of a rewards campaign and Type of a retention campaign in activecampaign. */
    public static final String CampaignType = "Reward";
    public static final String Retention = "Retention";

    public static final String BOOLEAN_KEY = "IS_WINNER";
    public static final String EMAIL = "EMAIL";
    public static final String NAME_KEY = "NAME";
    private static final String OLD_DATA_KEY = "OLD_DATA";

    /** Campaign id of the winner details that the game has entered; null until it sets one. */
    public static String storedCampaignId;

    /** Clock mode compares the full date and time; day mode only the calendar day. */
    private static final boolean IS_CLOCK = true;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    private static boolean isLog;

    /** Kept from the activity that RewardsInitFetch passes in, for the stored values. */
    private static Context mContext;

    public static void setBaseUrlToLive(boolean isLive) {
        baseUrl = isLive ? liveUrl : testUrl;
    }

    public static void showLog(boolean show) {
        isLog = show;
    }

    public static void printLog(String level, String msg) {
        if (!isLog) {
            return;
        }
        if ("e".equals(level)) {
            Log.e(TAG, msg);
        } else {
            Log.v(TAG, msg);
        }
    }

    public static String getDeviceID(Activity activity) {
        mContext = activity.getApplicationContext();
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isConnectingToInternet(Activity activity) {
        mContext = activity.getApplicationContext();
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Type of the first campaign in the last active-campaign answer, or "" without one. */
    public static String getCampaignType() {
        try {
            return new JSONObject(RewardsInitFetch.strCampaignsResponse).getJSONArray("Data").getJSONObject(0).getString("Type");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getIsClock() {
        return IS_CLOCK;
    }

    /** True once a full day has passed since date. */
    public static boolean isPassedTimeOver(String date) throws ParseException {
        return System.currentTimeMillis() - parseDate(date).getTime() >= DAY_MS;
    }

    /** True from the calendar day after date on. */
    public static boolean isDayPassedTimeOver(String date) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(parseDate(date)).compareTo(day.format(new Date())) < 0;
    }

    /** Whole hours left of the day that starts when passedMs began, never below 0. */
    public static long calculateRemainingHours(long passedMs) {
        return Math.max(0, TimeUnit.MILLISECONDS.toHours(DAY_MS - passedMs));
    }

    public static void storeBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getStoredStr(String key) {
        return prefs().getString(key, "");
    }

    public static void setOldData(boolean isOld) {
        storeBoolean(OLD_DATA_KEY, isOld);
    }

    private static SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
    }
}
