/*
 * Holds the configured provider list and fans calls out to each provider's manager. init resolves
 * each entry's name to a manager (Firebase or Treasure Data, while Flurry and unknown names get
 * none) and then initializes every resolved manager, so it must run before any other call. Each
 * dispatch method first checks that the list is non-empty and returns silently otherwise, and
 * disableAllAnalytics clears the list to switch dispatch off. Named-event logging with a map
 * bypasses the list and goes straight to the Firebase manager, after filtering by that manager's
 * nsdk_events and game_events flags.
 */
package in.co.cc.nsdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import in.co.cc.nsdk.utils.NLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NordedexAnalytics {

    private static NordedexAnalytics sInstance = null;
    /**
     * A null or empty list counts as not initialized. init sets it and disableAllAnalytics nulls
     * it.
     */
    private ArrayList<AnalyticsType> mAnalyticsProviders = null;
    private Context mContext = null;
    private HashMap<String, Object> hashMapTD = null;

    private NordedexAnalytics() {

    }

    public static NordedexAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new NordedexAnalytics();
        }
        return sInstance;
    }

    public void init(Context context, ArrayList<AnalyticsType> analyticsProviders) {
        this.mAnalyticsProviders = analyticsProviders;
        this.mContext = context;

        if (this.mAnalyticsProviders != null && this.mAnalyticsProviders.size() > 0) {
            for (AnalyticsType type : this.mAnalyticsProviders) {
                // Entries with a null or empty name are skipped and keep whatever reference they
                // already had.
                if (TextUtils.isEmpty(type.name)) {
                    NLog.e("Analytics name empty");
                    continue;
                }
                // Matching is case-insensitive through upper-casing, so "firebase" matches
                // FIREBASE. Unmatched names fall through without a reference being assigned.
                switch (type.name.toUpperCase()) {
                    case AnalyticsType$Name.FLURRY:
                        break;
                    case AnalyticsType$Name.FIREBASE:
                        type.reference = FirebaseAnalyticsManager.getInstance();
                        break;
                    case AnalyticsType$Name.TREASUREDATA:
                        type.reference = TreasureDataAnalyticsManager.getInstance();
                        break;
                }
            }

            // A second pass initializes managers only after every name has been resolved. Entries
            // without a reference are skipped.
            for (AnalyticsType analytics : this.mAnalyticsProviders) {
                if (analytics.reference != null) {
                    analytics.reference.init(context, analytics.id, analytics.enable, analytics.nsdk_events, analytics.game_events);
                }
            }
        } else {
            NLog.e("Empty init , no analytic found");
        }
    }

    public void startSession(Activity activity, String id) {
        if (!isInitialized()) {
            return;
        }
        for (AnalyticsType analytics : this.mAnalyticsProviders) {
            if (analytics.reference != null) {
                // Each provider receives its own configured id as extra and the caller's id as
                // extraId.
                analytics.reference.onStartSession(activity, analytics.id, id);
            }
        }
    }

    public void stopSession(Activity activity, String id) {
        if (!isInitialized()) {
            return;
        }
        for (AnalyticsType type : this.mAnalyticsProviders) {
            if (type.reference != null) {
                // Unlike startSession, only the caller's id is passed on.
                type.reference.onEndSession(activity, id);
            }
        }
    }

    public void logEvent(String event) {
        if (!isInitialized()) {
            return;
        }
        for (AnalyticsType type : this.mAnalyticsProviders) {
            if (type.reference != null) {
                type.reference.logEvent(event);
            }
        }
    }

    public void logEvent(Map<String, String> hashMap, String... strings) {
        if (!isInitialized()) {
            return;
        }
        try {
            for (AnalyticsType type : this.mAnalyticsProviders) {
                if (type.reference != null) {
                    // If a provider throws, dispatch stops for every provider after it in the
                    // list.
                    type.reference.logEvent(hashMap, strings);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void FlurryLogEvent(String strKeyName, Map<String, String> map) {
        if (!isInitialized()) {
            return;
        }
        try {

            for (AnalyticsType type : this.mAnalyticsProviders) {
                // Only entries named Flurry that have a reference receive this. With a null map,
                // the key name is sent as a plain event.
                if (type.reference != null && type.name.equalsIgnoreCase(AnalyticsType$Name.FLURRY)) {
                    if (map != null) {
                        // The key name is passed as the single option string.
                        type.reference.logEvent(map, strKeyName);
                    } else {
                        type.reference.logEvent(strKeyName);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * TDdbName is not used. The event is filtered and forwarded without the eventName key that the
     * three-argument logEvent adds.
     */
    public void TDLogEvent(String eventName, Map<String, String> valueMap, String TDdbName) {
        if (!isInitialized()) {
            return;
        }
        try {
            // SDK events are gated by nsdk_events, all others by game_events
            if (eventName.contains("nordedex_ads_funnel")
                    || eventName.contains("mopub_ads_funnel")
                    || eventName.contains("exit_ads")
                    || eventName.contains("nz_crosspromo")
                    || eventName.contains("nordedex_google_subscription")
                    || eventName.contains("fyber_offerwall")
                    || eventName.contains("dfp_ads")
                    || eventName.contains("dfp_html")
                    || eventName.contains("dfp_video")
                    || eventName.contains("sdk_install_referrer")
                    || eventName.contains("user_profile_data")
                    || eventName.contains("install_referrer")
                    || eventName.contains("InitApiObserver")
                    || eventName.contains("score_post")) {
                // A name counts as an SDK event when it contains any listed substring, so
                // "exit_ads_shown" qualifies. Both flags are read from the Firebase manager,
                // whatever providers are configured.
                if (!FirebaseAnalyticsManager.getInstance().nsdk_events) {
                    return;
                }
            } else {
                if (!FirebaseAnalyticsManager.getInstance().game_events) {
                    return;
                }
            }
            // A null map becomes an empty one so the event is still sent.
            if (valueMap == null) {
                valueMap = new HashMap<>();
            }
            logEvent(eventName, valueMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void logEvent(String eventName, Map<String, String> valueMap, String TDdbName) {
        if (!isInitialized()) {
            return;
        }
        try {

            // SDK events are gated by nsdk_events, all others by game_events
            if (eventName.contains("nordedex_ads_funnel")
                    || eventName.contains("mopub_ads_funnel")
                    || eventName.contains("exit_ads")
                    || eventName.contains("nz_crosspromo")
                    || eventName.contains("nordedex_google_subscription")
                    || eventName.contains("fyber_offerwall")
                    || eventName.contains("dfp_ads")
                    || eventName.contains("dfp_html")
                    || eventName.contains("dfp_video")
                    || eventName.contains("sdk_install_referrer")
                    || eventName.contains("user_profile_data")
                    || eventName.contains("install_referrer")
                    || eventName.contains("InitApiObserver")
                    || eventName.contains("score_post")) {
                if (!FirebaseAnalyticsManager.getInstance().nsdk_events) {
                    return;
                }
            } else {
                if (!FirebaseAnalyticsManager.getInstance().game_events) {
                    return;
                }
            }

            if (valueMap == null) {
                valueMap = new HashMap<>();
            }
            // Writes eventName into the map, which changes a caller's map and overwrites any
            // existing eventName key.
            valueMap.put("eventName", eventName);
            logEvent(eventName, valueMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only to the Firebase manager, whichever providers are listed, as long as the list is
     * non-empty. Exceptions are printed and swallowed.
     */
    public void logEvent(String strKeyName, Map<String, String> map) {
        if (!isInitialized()) {
            return;
        }
        try {

            FirebaseAnalyticsManager.getInstance().logEvent(strKeyName, map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableLog(boolean enable) {
        if (!isInitialized()) {
            return;
        }
        for (AnalyticsType type : this.mAnalyticsProviders) {
            if (type.reference != null) {
                // Each provider handles this itself; the Firebase manager ignores it.
                type.reference.enableLog(enable);
            }
        }
    }

    private boolean isInitialized() {
        // An empty list counts as uninitialized, so calling init with an empty list leaves every
        // dispatcher silent.
        if (sInstance == null || (mAnalyticsProviders == null || mAnalyticsProviders.size() <= 0)) {
            NLog.e("Analytics not initialized");
            return false;
        }
        return true;
    }

    public void disableAllAnalytics() {
        // Only drops the list. Managers keep their state, and calling init again restores
        // dispatch.
        mAnalyticsProviders = null;
    }

    /**
     * Reports whether any provider is configured; the per-provider enable flags are not consulted.
     */
    public boolean isEnabled() {
        if (mAnalyticsProviders != null && mAnalyticsProviders.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when a provider of that name is configured, ignoring case and its enable flag. A null
     * name throws NullPointerException when the list is non-empty.
     */
    public boolean checkIsEnabled(String name) {
        if (mAnalyticsProviders != null && mAnalyticsProviders.size() > 0) {
            for (int i = 0; i < mAnalyticsProviders.size(); i++) {
                if (name.equalsIgnoreCase(mAnalyticsProviders.get(i).name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the id of the first case-insensitive name match, or an empty string when nothing
     * matches or the list is empty.
     */
    public String getAnalyticsKey(String name) {
        if (mAnalyticsProviders != null && mAnalyticsProviders.size() > 0) {
            for (int i = 0; i < mAnalyticsProviders.size(); i++) {
                if (name.equalsIgnoreCase(mAnalyticsProviders.get(i).name)) {
                    return mAnalyticsProviders.get(i).id;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getAnalyticsKey, but returns TDdbName, which can be null for a matched entry.
     */
    public String getTDDatabaseName(String name) {
        if (mAnalyticsProviders != null && mAnalyticsProviders.size() > 0) {
            for (int i = 0; i < mAnalyticsProviders.size(); i++) {
                if (name.equalsIgnoreCase(mAnalyticsProviders.get(i).name)) {
                    return mAnalyticsProviders.get(i).TDdbName;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup, returning TDtableName.
     */
    public String getTDTableName(String name) {
        if (mAnalyticsProviders != null && mAnalyticsProviders.size() > 0) {
            for (int i = 0; i < mAnalyticsProviders.size(); i++) {
                if (name.equalsIgnoreCase(mAnalyticsProviders.get(i).name)) {
                    return mAnalyticsProviders.get(i).TDtableName;
                }
            }
        }
        return "";
    }
}
