/*
 * Handles an incoming link. For a VIEW intent that carries data, it reads pkgName, className,
 * dataUrl, dlp, p and c from the query string. When both pkgName and className are present, it
 * opens that activity through deepLink. A successful launch records a _reengagement event through
 * PAgent, sets AppConfig.deepLinkHandled and blanks three of the referrer values that
 * InstallReceiver saved in SavePrefs. Any other intent, or a link without pkgName or className,
 * just starts this app's launcher activity. Exceptions in onCreate are logged and dropped.
 */
package com.talvonix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkTest extends Activity {
    private Context context;
    private SavePrefs savePref;
    private ReadPrefs readPref;
    /**
     * These start as empty strings, but any parameter missing from the link turns its field into
     * null, because getQueryParameter returns null then.
     */
    private String dlpkgName = "";
    private String dlclassName = "";
    private String dldataUrl = "";
    private String dlp = "";
    private String openId = "";
    private String partnerId = "";
    /**
     * Becomes true only when deepLink actually started the target activity.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplinkdemo);
        context = this;
        try {
            AppConfig.getInstance();
            readPref = new ReadPrefs(context);
            savePref = new SavePrefs(context);
            readPref.readApplicationId();
            readPref.readAppVersion();
            readPref.readSdkVersion();
            readPref.readPlatformVersion();

            Intent appLinkIntent = ((Activity) context).getIntent();
            String appLinkAction = appLinkIntent.getAction();
            Uri appLinkData = appLinkIntent.getData();
            Logger2.log("Papper appLinkDataTest------------ " + appLinkData);
            Logger2.log("Papper appLinkActionTest------------ " + appLinkAction);
            Logger2.log("Papper appLinkIntentTest------------ " + appLinkIntent);
            String BBB = String.valueOf(appLinkData);
            // Both conditions are needed. A VIEW action with no Uri, or a Uri that arrives under
            // another action, goes to the plain launcher path below.
            if (appLinkData != null && Intent.ACTION_VIEW.equals(appLinkAction)) {
                Logger2.log("case1------------DeeplinkTest----call");
                dlpkgName = appLinkData.getQueryParameter("pkgName");
                dlclassName = appLinkData.getQueryParameter("className");
                dldataUrl = appLinkData.getQueryParameter("dataUrl");
                dlp = appLinkData.getQueryParameter("dlp");
                partnerId = appLinkData.getQueryParameter("p");
                openId = appLinkData.getQueryParameter("c");
                Logger2.log("pepper dlpkgName---test----------- " + dlpkgName);
                Logger2.log("pepper dlclassName---test----------- " + dlclassName);
                Logger2.log("pepper dldata-----test------- " + dldataUrl);
                Logger2.log("pepper  dlp-----test------- " + dlp);
                Logger2.log("pepper  c------test------ " + openId);
                Logger2.log("pepper  p-----test------- " + partnerId);
                // A link lacking either pkgName or className, whether the value is null or empty,
                // skips the deep link and starts this app's launcher activity.
                if (!TextUtils.isEmpty(dlpkgName) && !TextUtils.isEmpty(dlclassName)) {
                    Logger2.log("CAll ------------if-----------deep---------");
                    isSuccess = deepLink(context, dlpkgName, dlclassName, dldataUrl);
                    if (isSuccess) {
                        // The event is counted only after a successful launch; a failed launch
                        // leaves the saved referrer values untouched.
                        onDeepLinkCount(context, openId);
                        AppConfig.getInstance().deepLinkHandled = true;
                        Logger2.log("Deferred Deeplink Set Null-------------");
                        // Only the application id, app version and sdk version are blanked; the
                        // platform version saved with them is kept.
                        savePref.saveApplicationId("");
                        savePref.saveAppVersion("");
                        savePref.saveSdkVersion("");

                    } else {
                        Logger2.log("Deeplink count not increases");
                    }
                } else {
                    Logger2.log("CAll ------------launcher class--------");

                    try {
                        Intent i = getPackageManager()
                                .getLaunchIntentForPackage(getPackageName());
                        // The class name comes from the launcher intent's component and is loaded,
                        // then started with an explicit intent rather than the launcher intent
                        // itself.
                        Class<?> c = Class.forName(i.getComponent().getClassName());
                        Intent intent1 = new Intent(this, c);
                        startActivity(intent1);
                    } catch (ClassNotFoundException e) {
                        Logger2.log("CATCHHHHHH---------------"+e.getException());
                        e.printStackTrace();
                    }

                }
            } else {
                Logger2.log("case0------------launcher--------call");

                // With no launcher activity, getLaunchIntentForPackage returns null and onCreate
                // returns without starting anything.
                Intent intent = ((Activity) context).getPackageManager().getLaunchIntentForPackage(((Activity) context).getPackageName());
                if (intent == null) {
                    Logger2.log("ELSEEEEEEEEE--------------elseeeeeeeeee");
                    return;
                } else {
                    Logger2.log("IFFFFFFFFFFFF-----------------FFFFFFFFFFFFFFFFF");
                    ((Activity) context).startActivity(intent);
                }
            }
        } catch (Exception e) {
            Logger2.log("EXception DeeplinkTEST-------------"+e.getMessage());
        }
    }

    /**
     * Starts the activity named by pkgName and className, with dataUrl as its data, and returns
     * true only when that activity resolves and is exported. An unresolved or unexported target
     * returns false and starts nothing. If building or starting the intent throws, for example
     * Uri.parse on a null dataUrl, this app's launcher activity is started instead, yet the result
     * is still false.
     */
    private static boolean deepLink(Context context, String pkgName, String className, String dataUrl) {
        Logger2.log("INSIDE DEEP LINK TEST CALL ------------");
        // the outer catch also swallows anything thrown by the fallback launch below
        try {
            try {
                Intent dlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataUrl));
                dlIntent.setClassName(pkgName, className);
                // FLAG_ACTIVITY_NEW_TASK is what allows startActivity to be called from a Context
                // that is not an Activity.
                dlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityInfo dlInfo = dlIntent.resolveActivityInfo(context.getPackageManager(), 0);
                // Resolving first avoids starting an activity the other package does not export,
                // which startActivity would reject with a SecurityException.
                if (dlInfo != null && dlInfo.exported) {
                    context.startActivity(dlIntent);
                    return true;
                }
            } catch (Exception e) {
                Logger2.log("DeepLinkService Exception Test --------------" + e.getMessage());
                Logger2.log("case not found------------launcher--------call");

                // The cast expects an Activity; any other Context throws ClassCastException here,
                // which the outer Throwable catch absorbs.
                Intent intent = ((Activity) context).getPackageManager().getLaunchIntentForPackage(((Activity) context).getPackageName());
                if (intent == null) {
                    Logger2.log("class not found intent did'nt call");
                    return false;
                } else {
                    Logger2.log("Class not found start intent");
                    ((Activity) context).startActivity(intent);
                }
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * Sends a _reengagement event to PAgent with the link's c parameter as its value. An empty
     * openId sends nothing, and any exception is only logged.
     */
    public static void onDeepLinkCount(Context context, String openId) {
        try {
            if (!"".equals(openId)) {
                Map<String, String> args = new HashMap<String, String>();
                final String REMARKETING = "_reengagement";
                args.put(REMARKETING, openId);
                PAgent.onEvent(REMARKETING, args);
            }
        } catch (Exception e) {
            Logger2.logError("Exception thrown in DeepLink", e);
            Logger2.log("Deeplink_Exception:Test----------" + e.getMessage());
        }
    }
}
