/*
 * Receives in-app campaign payloads as string maps, stores them through InAppSQliteOpenHelper, and
 * uses AlarmManager broadcasts to InAppReceiver to mark when each one should be shown and when it
 * should be removed again. showInAppCampaign is the entry point: it stores the context and
 * database helper in fields, fills an InAppPayload, computes its session (expiry) time, saves it
 * and sets two alarms. isOnLaunch later reads the saved payloads back and picks those whose
 * display window is open now. showDialog renders a payload's HTML address in a WebView dialog. The
 * static context, dialog and receiver are shared by every caller, and the alarm methods read the
 * context that only showInAppCampaign assigns, so that method must have run first in the process.
 */
package in.co.cc.nsdk.fcm.inapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import in.co.cc.nsdk.fcm.inapp.receiver.InAppReceiver;
import in.co.cc.nsdk.fcm.payload.InAppPayload;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class InAppManager {
    static String TAG = "InAppManager";
    static InAppManager inAppInstance;
    private InAppSQliteOpenHelper sqLiteHelper;
    /**
     * Public and static so the cancel listener and the show runnable in showDialog act on the most
     * recently created dialog.
     */
    public static Dialog dialog;
    /**
     * Assigned only in showInAppCampaign; setAlarmManager and removeFromSqlite read it to build
     * intents and reach AlarmManager.
     */
    private static Context mContext;
    /**
     * Holds the payload built by the most recent showInAppCampaign call; each call replaces it,
     * and getInAppPayload returns it.
     */
    private InAppPayload mPayload = null;
    /**
     * Registered at most once per process, guarded by the null check in setAlarmManager.
     */
    private static InAppReceiver sInAppReceiver;

    /**
     * Created lazily on first call; showDialog checks inAppInstance directly and returns early
     * until this has run.
     */
    public static InAppManager getInstance() {
        if (inAppInstance == null) {
            inAppInstance = new InAppManager();
        }
        return inAppInstance;
    }

    // Method to handle an incoming inApp campaign payload
    public void showInAppCampaign(Context context, Map<String, String> jsonPayload) {
        try {
            NLog.v("****************** Entering InAppCamapign **********************");
            // The context and helper are kept in fields because showInAppNow, the alarm methods
            // and setAlarmAfterSave use them later.
            mContext = context;
            sqLiteHelper = new InAppSQliteOpenHelper(mContext);
            JSONObject jsonObject = new JSONObject(jsonPayload);
            mPayload = new InAppPayload();
            // getString throws when displayWhen, advanced or type is absent; the catch below then
            // drops the payload without saving anything.
            String strDisplayWhen = jsonObject.getString("displayWhen");
            String strIsAdvanced = jsonObject.getString("advanced");
            String strType = jsonObject.getString("type");
            NLog.e(TAG + " :: strDisplayWhen: " + strDisplayWhen);
            NLog.e(TAG + " ::strIsAdvanced: " + strIsAdvanced);
            NLog.e(TAG + " ::strType: " + strType);
            // Only advanced payloads with displayWhen NOW go on to showInAppNow, compared ignoring
            // case; every other combination ends here after the fields are read.
            if (strIsAdvanced.equalsIgnoreCase("true")) {
                if (strDisplayWhen.equalsIgnoreCase("NOW")) {
                    showInAppNow(jsonPayload);
                }
            } else {
                if (strDisplayWhen.equalsIgnoreCase("NOW")) {
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Method to build, save and schedule an inApp payload
    private void showInAppNow(Map<String, String> jsonPayload) {
        try {
            // Every field is optional here; a key missing from the map leaves that setter
            // uncalled.
            JSONObject jsonObject = new JSONObject(jsonPayload);
            if (jsonObject.has("messageId")) {
                String messageId = jsonObject.getString("messageId");
                mPayload.setMessageId(messageId);
            }
            if (jsonObject.has("campaignId")) {
                String campaignId = jsonObject.getString("campaignId");
                mPayload.setCampaignId(campaignId);
            }
            if (jsonObject.has("messageFrequency")) {
                String messageFrequency = jsonObject.getString("messageFrequency");
                mPayload.setMsgFrequency(messageFrequency);
            }
            if (jsonObject.has("triggerOn")) {
                String triggerOn = jsonObject.getString("triggerOn");
                mPayload.setTriggerOn(triggerOn);
            }
            if (jsonObject.has("variantId")) {
                String variantId = jsonObject.getString("variantId");
                mPayload.setVariantId(variantId);
            }
            if (jsonObject.has("ttl")) {
                String ttl = jsonObject.getString("ttl");
                mPayload.setTtl(ttl);
            }
            if (jsonObject.has("appId")) {
                String appId = jsonObject.getString("appId");
                mPayload.setAppId(appId);
            }
            if (jsonObject.has("displayTime")) {
                String displayTime = jsonObject.getString("displayTime");
                mPayload.setDisplayTime(displayTime);
            }
            if (jsonObject.has("displayWhen")) {
                String displayWhen = jsonObject.getString("displayWhen");
                mPayload.setDisplayWhen(displayWhen);
            }

            // advancedAttributes arrives as a JSON string nested in the map value, so it is parsed
            // on its own and its htm entry becomes the URL showDialog loads; a malformed value is
            // logged and skipped without losing the rest of the payload.
            for (Map.Entry<String, String> entry : jsonPayload.entrySet()) {
                String key = entry.getKey();
                switch (key) {
                    case "advancedAttributes":
                        try {
                            JSONObject jsonObjAdvAttrs = new JSONObject(entry.getValue());
                            if (jsonObjAdvAttrs.has("htm")) {
                                String htmlUrl = jsonObjAdvAttrs.getString("htm");
                                mPayload.setHtmlUrl(htmlUrl);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // add more cases when needed
                }
            }

            // createSession needs displayWhen and ttl already set; a missing or non-numeric ttl
            // throws here and nothing is saved. E.g. ttl "3600" received at time T gives session T
            // + 3,600,000 ms.
            Long session = createSession(mPayload);
            mPayload.setSessionTime(session);

            Date currentDate = Calendar.getInstance().getTime();
            // Stored as day/month/two-digit-year text, the same pattern stringToDate parses.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
            String strDate = dateFormat.format(currentDate);
            mPayload.setPayloadDate(strDate);
            mPayload.setIs_shown("false");
            NLog.e("Payload Date : " + strDate);


            // Order matters: the payload is saved first, then an alarm is set for its display time
            // and finally one at its session time for removal.
            sqLiteHelper.savePayload(mPayload);
            setAlarmOnReceived(mPayload);

            removeFromSqlite(mPayload);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Method to get the current payload
    public InAppPayload getInAppPayload() {
        return mPayload;
    }

    // Method to show inApp webView Dialog
    public void showDialog(final Activity activity, InAppPayload receivedPayload) {

        NLog.e(TAG + " :: ********* Entering showDialog ******* 111111");
        if (inAppInstance == null) {
            NLog.e(TAG + " :: inAppInstance is null... ");
            return;
        }
        NLog.e(TAG + " ::inAppInstance is not null... ");
        // Used only when no payload is passed; otherwise the payload's htmlUrl replaces it.
        String htmlUrl = "https://google.com";
        if (receivedPayload != null) {
            htmlUrl = receivedPayload.getHtmlUrl();
            NLog.e(TAG + " ::HTML url: " + htmlUrl);
        }

        dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout and the WebView are looked up through ViewUtil.getResId by name and type
        // rather than by generated resource constants.
        dialog.setContentView(ViewUtil.getResId(activity, "inapp_webview_screen", "layout"));
        // Touches outside do not close the dialog, but the back key still cancels it because it
        // stays cancelable, and the listener then dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (InAppManager.dialog.isShowing()) {
                    InAppManager.dialog.dismiss();
                }
            }
        });


        NLog.e(TAG + " :: ********* Entering showDialog ******* 2222222");
        WebView webview = (WebView) dialog.findViewById(ViewUtil.getResId(activity, "inapp_webView", "id"));
        // Page scripts run, but they cannot open windows on their own and multiple windows are
        // turned off.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webview.getSettings().setSupportMultipleWindows(false);
        // Both the dialog window and the WebView are transparent, so only what the page draws
        // shows over the activity.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.loadUrl(htmlUrl);

        // runOnUiThread shows the dialog at once when already on the UI thread and otherwise posts
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NLog.e(TAG + " :: run: !!!!! !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! 11111111111111111");
                dialog.show();
            }
        });

    }

    // Method to set alarm on data received
    private void setAlarmOnReceived(InAppPayload payload) {
        // Stays 0 only if displayWhen matches neither value, but createSession then also returned
        // 0, which checkTTL rejects, so no alarm is set.
        Long displayAt = 0l;
        if (checkTTL(payload.getSessionTime())) {
            if (payload.getDisplayWhen().equalsIgnoreCase("NOW")) {
                displayAt = System.currentTimeMillis();
            } else if (payload.getDisplayWhen().equalsIgnoreCase("AT_DISPLAY_TIME")) {
                // E.g. displayTime "9:30" with no meridian resolves to 21:30 today.
                displayAt = getMilliseconds(payload, "dd/MM/yy hh:mm a");
            }
            setAlarmManager(payload, displayAt);
        }
    }

    // Method to set alarms for the payloads saved in sqlite
    public void setAlarmAfterSave() {
        // Re-arms alarms for each saved payload whose session has not ended; does nothing until
        // showInAppCampaign or isOnLaunch has created sqLiteHelper.
        Long displayAt = 0l;
        if (sqLiteHelper != null && sqLiteHelper.getPayloads().size() > 0) {
            List<InAppPayload> list = sqLiteHelper.getPayloads();
            for (InAppPayload payload : list) {
                if (checkTTL(payload.getSessionTime())) {
                    if (payload.getDisplayWhen().equalsIgnoreCase("NOW")) {
                        displayAt = System.currentTimeMillis();
                    } else if (payload.getDisplayWhen().equalsIgnoreCase("AT_DISPLAY_TIME")) {
                        displayAt = getMilliseconds(payload, "dd/MM/yy hh:mm a");
                    }
                    setAlarmManager(payload, displayAt);
                }
            }
        }
    }

    // Method to set setAlarmManager
    private void setAlarmManager(InAppPayload payload, Long displayAt) {
        String session = String.valueOf(payload.getSessionTime());
        // E.g. session 1700000123456 gives "23456" and request code 23456. A session string
        // shorter than five characters makes substring throw.
        session = session.substring(session.length() - 5, session.length());
        // Request code taken from the last digits of the session time
        int requestCode = Integer.parseInt(session);
        // PendingIntents differing only in extras count as the same, so the request code keeps
        // payloads apart; two sessions ending in the same five digits share one PendingIntent and
        // the later alarm replaces the earlier.
        IntentFilter intentFilter = new IntentFilter();
        if (sInAppReceiver == null) {
            sInAppReceiver = new InAppReceiver();
            mContext.getApplicationContext().registerReceiver(sInAppReceiver, intentFilter);
        }

        Intent alarmIntent = new Intent(mContext, InAppReceiver.class);
        // The saveInApp action marks a display alarm; removeFromSqlite uses deleteInApp, so the
        // two intents never match each other even with equal request codes.
        alarmIntent.setAction("saveInApp");
        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("payload", payload);
        alarmIntent.putExtras(bundle);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, requestCode, alarmIntent, 0);

        // From Android M, setExactAndAllowWhileIdle still fires during Doze; from KitKat set() is
        // inexact, so setExact is used; before KitKat set() is exact. A displayAt already past, as
        // with NOW, fires right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, displayAt, alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, displayAt, alarmPendingIntent);
        } else
            alarmMgr.set(AlarmManager.RTC_WAKEUP, displayAt, alarmPendingIntent);
    }

    // Method to schedule removal of the payload from sqlite when its session ends
    private void removeFromSqlite(InAppPayload payload) {
        NLog.e(TAG + " :: ------------------------ Inside removeFromSqlite: ");
        String session = String.valueOf(payload.getSessionTime());
        NLog.e(TAG + " :: ------------------------ Inside removeFromSqlite: session :: " + session);
        // Request code taken from the last digits of the session time
        int requestCode = Integer.parseInt(session.substring(session.length() - 4, session.length()));
        Intent deleteInAppDataIntent = new Intent(mContext, InAppReceiver.class);
        deleteInAppDataIntent.setAction("deleteInApp");
        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("payload", payload);
        deleteInAppDataIntent.putExtras(bundle);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, requestCode, deleteInAppDataIntent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The removal alarm fires at the session time itself, that is when the TTL runs out.
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, payload.getSessionTime(), alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, payload.getSessionTime(), alarmPendingIntent);
        } else
            alarmMgr.set(AlarmManager.RTC_WAKEUP, payload.getSessionTime(), alarmPendingIntent);
    }

    // Method to createSession
    public Long createSession(InAppPayload payload) {
        // The session is the end of the display window: display start plus ttl seconds, multiplied
        // by 1000L so the product is a long. It stays 0 when displayWhen is neither NOW nor
        // AT_DISPLAY_TIME, which checkTTL treats as no session.
        Long session = 0l;
        if (payload.getDisplayWhen().equalsIgnoreCase("NOW")) {
            session = System.currentTimeMillis() + (Integer.parseInt(payload.getTtl()) * 1000L);
        } else if (payload.getDisplayWhen().equalsIgnoreCase("AT_DISPLAY_TIME")) {
            session = getMilliseconds(payload, "dd/MM/yy hh:mm a") + (Integer.parseInt(payload.getTtl()) * 1000L);
        }
        return session;
    }

    // Method to get today's display time of the payload in milliseconds
    private Long getMilliseconds(InAppPayload payload, String strDateFormat) {
        Long milliseconds = 0l;
        // The date part is always today, since only the time fields of the current calendar
        // change.
        Calendar c = Calendar.getInstance();
        // displayTime is read as hours:minutes; without a colon indexOf returns -1 and substring
        // throws.
        String displayTime = payload.getDisplayTime().trim();
        int hours = Integer.parseInt(displayTime.substring(0, displayTime.indexOf(":")));
        int minutes = Integer.parseInt(displayTime.substring(displayTime.indexOf(":") + 1, displayTime.length()));
        // The hour is reduced modulo 12 and the half of day comes from the meridian, so "21:30"
        // and "9:30" both give 21:30 when the meridian is PM.
        c.set(Calendar.HOUR, hours % 12);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);

        // Handling meridian property
        if(payload.getDisplayMeridian()==null){
            // A missing meridian is written back into the payload as PM, so this call changes the
            // payload.
            payload.setDisplayMeridian("PM");
        }
        if(payload.getDisplayMeridian().equalsIgnoreCase("AM")) {
            c.set(Calendar.AM_PM, Calendar.AM);
        } else {
            c.set(Calendar.AM_PM, Calendar.PM);
        }
        // Formatting to text and parsing back keeps only day, month, year, hour, minute and AM/PM,
        // dropping the milliseconds Calendar.getInstance carried; if parsing fails the result
        // stays 0.
        DateFormat timeFormat = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);
        String timeStr12hr = timeFormat.format(c.getTime());
        SimpleDateFormat dateFormatNew = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);
        try {
            Date date = dateFormatNew.parse(timeStr12hr);
            milliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milliseconds;
    }

    // Method to check whether the session is set and not yet over for -NOW-
    private boolean checkTTL(Long session) {
        boolean bflag = false;
        // E.g. session now + 60,000 gives true; a session of 0 or one already passed gives false,
        // and one equal to now still counts as open.
        if (session != 0l) {
            if (session.compareTo(System.currentTimeMillis()) >= 0) {
                bflag = true;
            }
        }
        NLog.e(TAG + " :: checkTTL: for -Now- is : " + bflag);
        return bflag;
    }

    // Method to check whether current time is between displayTime and sessionTime for -Display At-
    private boolean checkTTL(Long displayAt, Long session) {
        boolean bflag = false;
        // True only while now lies between displayAt and session inclusive. E.g. displayAt 21:30
        // and session 22:30: at 22:00 true, at 21:00 false.
        if (session != 0l) {
            if (session.compareTo(System.currentTimeMillis()) >= 0 && displayAt.compareTo(System.currentTimeMillis()) <= 0) {
                bflag = true;
            }
        }
        NLog.e(TAG + " :: checkTTL: for -Display At- is : " + bflag);
        return bflag;
    }

    // Method to show inApp on App launch
    public List<InAppPayload> isOnLaunch(Context context) {
        NLog.e(TAG + " :: isOnLaunch: Execute");
        // Replaces sqLiteHelper with one for the given context, which setAlarmAfterSave will then
        // read; mContext is left unchanged.
        sqLiteHelper = new InAppSQliteOpenHelper(context);
        List<InAppPayload> returnList = new ArrayList<InAppPayload>();
        List<InAppPayload> list = sqLiteHelper.getPayloads();
        for (InAppPayload payload : list) {
            // Only payloads triggered on app launch count; NOW ones need an unexpired session,
            // AT_DISPLAY_TIME ones also need today's display time already reached.
            if (payload.getTriggerOn().equalsIgnoreCase("ON_APP_LAUNCH")) {
                if (payload.getDisplayWhen().equalsIgnoreCase("NOW")) {
                    if (checkTTL(payload.getSessionTime())) {
                        returnList.add(payload);
                        NLog.e(TAG + " :: isOnLaunch: found --Now-- Payload");
                    }
                } else if (payload.getDisplayWhen().equalsIgnoreCase("AT_DISPLAY_TIME")) {
                    // The display time is recomputed for today, while the session time was fixed
                    // when the payload was saved.
                    if (checkTTL(getMilliseconds(payload, "dd/MM/yy hh:mm a"), payload.getSessionTime())) {
                        returnList.add(payload);
                        NLog.e(TAG + " :: isOnLaunch: found --Display At time-- Payload");
                    }
                }
            }
        }
        // Matches are only returned here; showing them is left to the caller.
        return returnList;
    }

    // Method to getCurrent day as Date
    public static Date getCurrentDay(String strFormat) {
        // Formats now with strFormat and parses it back, zeroing every field the pattern omits;
        // with "dd/MM/yy" the result is midnight today. If parsing fails the current time is
        // returned untruncated.
        Date currentDate = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat(strFormat);
        String strDate = dateFormat.format(currentDate);
        NLog.e(TAG + " :: getCurrentDay: String " + strDate);
        Date myDate = new Date();
        try {
            myDate = new SimpleDateFormat(strFormat).parse(strDate);
            NLog.e(TAG + " :: getCurrentDay: Date " + myDate.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myDate;
    }

    // Method to convert a dd/MM/yy string to Date
    public static Date stringToDate(String strDate){
        // Starts as now, so failed parsing returns the current time; valid dd/MM/yy text gives
        // midnight of that day, and null input gives null.
        Date inputDate = new Date();
        if(strDate == null) return null;
        try {
            inputDate = new SimpleDateFormat("dd/MM/yy").parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inputDate;
    }
}
