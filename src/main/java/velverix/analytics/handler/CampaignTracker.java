package velverix.analytics.handler;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import velverix.activitysdk.ContextSdk;

public class CampaignTracker {

    /**
     * Reports what happened to a campaign (the event named by a CampaignType value), with the
     * campaign's id and the given properties.
     */
    public static void trackEvent(String type, String campaignId, HashMap<String, String> props, Context context) {
        Map<String, Object> vars = new HashMap<String, Object>();
        if (props != null) {
            vars.putAll(props);
        }
        vars.put("cid", campaignId);
        ContextSdk.tagEventObj(type, vars, context);
    }
}
