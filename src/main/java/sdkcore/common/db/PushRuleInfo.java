package sdkcore.common.db;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rule of a stored campaign: {"type": "PUSH", "evt": "TIME", "interval": ms, "max": shows,
 * "del": deleted, "msg": the message to show}.
 */
public class PushRuleInfo {

    private final JSONObject rule;

    public PushRuleInfo(String json) throws JSONException {
        rule = new JSONObject(json);
    }

    public boolean isDeleted() {
        return rule.optBoolean("del");
    }

    /**
     * How often the campaign may show; -1 for no limit.
     */
    public int getMaxCount() {
        return rule.optInt("max", -1);
    }

    public String getType() {
        return rule.optString("type");
    }

    /**
     * Milliseconds between two shows of a campaign that the time tick brings back.
     */
    public long getInterval() {
        return rule.optLong("interval");
    }

    /**
     * The kind of change (an EventType name) that lets the campaign show again.
     */
    public String getEvent() {
        return rule.optString("evt");
    }
}
