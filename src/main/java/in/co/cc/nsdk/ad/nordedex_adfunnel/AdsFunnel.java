/*
 * Builds analytics event maps for ad, promo, update, rating and crash flows and passes them to the
 * SDK's analytics entry, adding the lifetime session number to each. adShownOnPriority fills one
 * shared map and routes it through TDLogEvent, which also stamps the user id and connection state
 * before logging under the ads funnel event name. The other event methods take a caller's map, add
 * the session number and log it under a fixed event name. A null map logs nothing.
 */
package in.co.cc.nsdk.ad.nordedex_adfunnel;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.payload.AppConstants;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.NetworkUtil;

import java.util.HashMap;

public class AdsFunnel {
    private static AdsFunnel sInstance = null;

    public static AdsFunnel getInstance() {
        if (sInstance == null) {
            sInstance = new AdsFunnel();
        }
        return sInstance;
    }


    public final int TYPE_INTERSTITIAL = 0;
    public final int TYPE_VIDEO = 1;

    /**
     * key=Ad Network --> value=network name
     * key=Action --> "exit_ads"
     * key=Priorities  --> ad_network_1 status, ad_network_2 status, ad_network_3 status, .....
     * key=Available value=true
     */
    private HashMap<String, String> param = null;

    public AdsFunnel() {
        param = new HashMap();
    }

    public void adShownOnPriority(String strValues, String strPriorities, int adType) {
        // The map is reused for every call, and clearing it stops keys from the previous ad from
        // leaking into this event.
        param.clear();
        param.put("Ad Network", strValues);
        param.put("Action", "exit_ads");
        param.put("Priorities", strPriorities);
        param.put("Available", "true");
        // An adType other than 0 or 1 logs the event without an "Ad type" key.
        if (adType == sInstance.TYPE_INTERSTITIAL) {
            param.put("Ad type", "Interstitial");
        } else if (adType == getInstance().TYPE_VIDEO) {
            param.put("Ad type", "Video");
        }
        getInstance().TDLogEvent(param);
    }

    private void MyLog(String strLog) {
        NLog.e(AppConstants.APPTAG + " :: AdsFunnel" + strLog);
    }

    /**
     * Changes the passed map in place, adding user_id, lifetime_session and connection and
     * overwriting any existing keys with those names.
     */
    public void TDLogEvent(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        map.put("user_id", NAZARASDK.Util.getUserId());
        map.put("lifetime_session", NAZARASDK.Util.getLifeTimeSessionNumber() + "");

        // Defaults to offline when no activity is held, because connectivity is only checked
        // against that activity.
        String connectionType = "offline";
        if (NAZARASDK.mActivity != null) {
            if (NetworkUtil.isConnected(NAZARASDK.mActivity)) {
                connectionType = "online";
            }
        }
        map.put("connection", connectionType);
        NAZARASDK.Analytics.TDLogEvent("nordedex_ads_funnel", map);
    }

    public void exitAdsLogEvent(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        // Unlike TDLogEvent, this and the following variants add only the session number, again
        // writing into the caller's map.
        map.put("lifetime_session", NAZARASDK.Util.getLifeTimeSessionNumber() + "");

        NAZARASDK.Analytics.TDLogEvent("exit_ads", map);
    }

    public void crossPromoEvent(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        map.put("lifetime_session", NAZARASDK.Util.getLifeTimeSessionNumber() + "");

        NAZARASDK.Analytics.TDLogEvent("nz_crosspromo", map);
    }

    public void forceUpdateEvent(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        map.put("lifetime_session", NAZARASDK.Util.getLifeTimeSessionNumber() + "");

        NAZARASDK.Analytics.TDLogEvent("force_update", map);
    }

    public void rateusEvent(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        map.put("lifetime_session", NAZARASDK.Util.getLifeTimeSessionNumber() + "");

        NAZARASDK.Analytics.TDLogEvent("rate_app", map);
    }

    public void crashReport(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        map.put("lifetime_session", NAZARASDK.Util.getLifeTimeSessionNumber() + "");

        NAZARASDK.Analytics.TDLogEvent("crash_report", map);

    }
}
