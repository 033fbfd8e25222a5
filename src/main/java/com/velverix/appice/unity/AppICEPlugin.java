/*
 * Exposes the SDK's static Api and ContextSdk calls as instance methods on one lazily created
 * object, which a Unity-side caller obtains through instance() before calling the rest. Almost
 * every method takes the application context of UnityPlayer.currentActivity and passes it, with
 * its own arguments, to a single SDK call. That call sits inside a try/catch that prints any
 * exception and returns a fixed fallback: an empty string for text, -1 for ints, null for objects
 * and nothing for setters. startContext, stopContext and both tagEvent overloads have no catch, so
 * their failures reach the caller.
 */
package com.velverix.appice.unity;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import velverix.activitysdk.Api;
import velverix.activitysdk.ContextData;
import velverix.activitysdk.ContextSdk;
import velverix.activitysdk.SdkConfig;
import velverix.activitysdk.User;

/**
 * Wrapper over the velverix SDK's Api and ContextSdk statics. Nearly every method reads
 * UnityPlayer.currentActivity when it is called, so it needs a live Unity activity at that moment.
 */
public class AppICEPlugin {

    /**
     * Holds the one shared object handed out by instance(); it is set on the first call and never
     * cleared in this class.
     */
    private static AppICEPlugin sInstance;
    public Activity mActivity;

    public void startContext() {
        // Starts the SDK with a freshly built default SdkConfig; there is no try/catch, so a null
        // current activity or an SDK exception is thrown to the caller.
        Api.startContext(
                UnityPlayer.currentActivity.getApplicationContext(),
                new SdkConfig());
    }

    public void stopContext() {
        Api.stopContext(UnityPlayer.currentActivity.getApplicationContext());
    }

    /**
     * Creates the shared object on the first call and returns that same object afterwards; if
     * construction threw, the exception is printed and null is returned.
     */
    public static AppICEPlugin instance() {
        try {
            if (sInstance == null) {
                sInstance = new AppICEPlugin();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return sInstance;
    }

    public boolean isVelverixSensing() {
        try {
            // Asks the SDK whether a service named by Api's fully qualified class name is running;
            // any failure, including a missing current activity, is reported as false.
            return Api.isServiceRunning(Api.class.getName(), UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void openPlayServiceUpdate() {
        try {
            ContextSdk.openPlayServiceUpdate(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSdkVersion() {

        // Stays "" if the SDK call throws, so a caller cannot tell a failure from an empty version
        // string.
        String retValue = "";
        try {
            retValue = ContextSdk.getSdkVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public int getSdkIntVersion() {

        // -1 marks that the SDK call threw.
        int retValue = -1;
        try {
            retValue = ContextSdk.getSdkIntVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public void setDeviceId(String deviceId) {
        try {
            ContextSdk.setDeviceId(UnityPlayer.currentActivity.getApplicationContext(), deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        String deviceId = "";
        try {
            // A new ContextSdk bound to the application context is built on every call;
            // getAndroidId, getAppKey, getApiKey, getAppId and getCurrentContext follow the same
            // pattern.
            deviceId = new ContextSdk(UnityPlayer.currentActivity.getApplicationContext()).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    public String getAndroidId() {
        String androidId = "";
        try {
            androidId = new ContextSdk(UnityPlayer.currentActivity.getApplicationContext()).getAndroidId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    public String getAppKey() {
        String appKey = "";
        try {
            appKey = new ContextSdk(UnityPlayer.currentActivity.getApplicationContext()).getAppKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appKey;
    }

    public String getApiKey() {
        String apiKey = "";
        try {
            apiKey = new ContextSdk(UnityPlayer.currentActivity.getApplicationContext()).getApiKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiKey;
    }

    public String getAppId() {
        String appId = "";
        try {
            appId = new ContextSdk(UnityPlayer.currentActivity.getApplicationContext()).getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appId;
    }

    public ContextData getCurrentContext() {
        // Stays null if the lookup throws, so callers must check for null before reading any
        // field.
        ContextData contextData = null;
        try {
            ContextSdk sdkApi = new ContextSdk(UnityPlayer.currentActivity.getApplicationContext());
            contextData = sdkApi.getCurrentContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contextData;
    }

    public void setAlias(String alias) {
        try {
            ContextSdk.setAlias(alias, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAlias() {
        String alias = "";
        try {
            alias = ContextSdk.getAlias(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alias;
    }

    public void setUser(User user) {
        try {
            ContextSdk.setUser(user,UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public User getUser() {
        User user = null;
        try {
            user = ContextSdk.getUser(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            // Also set to null in the catch; because the SDK call threw before any assignment, the
            // value was already null.
            user = null;
        }

        return user;
    }

    public void setChildId(String childId) {
        try {
            ContextSdk.setChildId(childId, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChildId() {
        String childId = "";
        try {
            childId = ContextSdk.getChildId(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return childId;
    }

    public void setReferrer(String referrer) {
        try {
            ContextSdk.setReferrer(referrer, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getReferrer() {
        String referrer = "";
        try {
            referrer = ContextSdk.getReferrer(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return referrer;
    }

    public void setInstallReferrer(String installReferrer) {
        try {
            ContextSdk.setInstallReferrer(installReferrer, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getInstallReferrer() {
        String installReferrer = "";
        try {
            installReferrer = ContextSdk.getInstallReferrer(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installReferrer;
    }

    public void setInstaller(String installer) {
        try {
            ContextSdk.setInstaller(installer, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getInstaller() {
        String installer = "";
        try {
            installer = ContextSdk.getInstaller(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installer;
    }

    public void setCustomVariable(String name, Integer value) {

        try {
            ContextSdk.setCustomVariable(name, value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each primitive overload boxes its value and calls the same SDK method as its wrapper-type
     * twin. For example, setCustomVariable("level", 3) picks this int overload over the Integer
     * one, boxes 3 to Integer 3, and stores it exactly as the Integer overload would.
     */
    public void setCustomVariable(String name, int value) {

        try {
            ContextSdk.setCustomVariable(name, (Integer) value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomVariable(String name, Float value) {

        try {
            ContextSdk.setCustomVariable(name, value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomVariable(String name, float value) {

        try {
            ContextSdk.setCustomVariable(name, (Float) value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomVariable(String name, Long value) {

        try {
            ContextSdk.setCustomVariable(name, value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomVariable(String name, long value) {

        try {
            ContextSdk.setCustomVariable(name, (Long) value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomVariable(String name, String value) {

        try {
            ContextSdk.setCustomVariable(name, value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomVariable(String name, Boolean value) {

        try {
            ContextSdk.setCustomVariable(name, value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomVariable(String name, boolean value) {

        try {
            ContextSdk.setCustomVariable(name, (Boolean) value, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored value as a plain Object, so the caller must cast it back to the type it
     * was set with; null is returned when the SDK call throws.
     */
    public Object getCustomVariable(String name) {

        Object retValue = null;
        try {
            retValue = ContextSdk.getCustomVariable(name, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public void removeCustomVariable(String name) {

        try {
            ContextSdk.removeCustomVariable(name, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tagEvent(String eventName) {
        // Passes null as the event data; this method has no catch, so exceptions from the SDK or a
        // missing current activity reach the caller.
        ContextSdk.tagEvent(eventName, null, UnityPlayer.currentActivity.getApplicationContext());
    }

    public void tagEvent(String eventName, HashMap<String, String> data) {

        ContextSdk.tagEvent(eventName, data, UnityPlayer.currentActivity.getApplicationContext());
    }

    public HashMap<String, Object> gatherDeepLinkData(Intent intent) {
        HashMap<String, Object> deepLink = null;
        try {
            // Works from the given Intent alone and needs no current activity; null is returned if
            // extraction throws.
            deepLink = ContextSdk.gatherDeepLinkData(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deepLink;
    }

    public void setSmallIcon(String name) {

        try {
            ContextSdk.setSmallIcon(name, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSessionTimeout(int sessionTimeout) {

        try {
            // The value is passed through as given, with no range check at this layer.
            ContextSdk.setSessionTimeout(sessionTimeout, UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSessionTimeout() {

        // -1 signals that the lookup threw.
        int retValue = -1;
        try {
            retValue = ContextSdk.getSessionTimeout(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public void doForceGc() {
        try {
            // This only requests a collection; the runtime may ignore the request.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveUnityException(String logString, String stackTrace) {

        try {
            // Forwards a Unity log message and its stack trace to the SDK; exceptions here are
            // printed and dropped rather than rethrown into Unity.
            ContextSdk.saveUnityException(UnityPlayer.currentActivity.getApplicationContext(), logString, stackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
