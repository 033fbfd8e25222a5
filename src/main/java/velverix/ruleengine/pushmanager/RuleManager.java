package velverix.ruleengine.pushmanager;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import core.common.util.DebugLog;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.db.PushRecord;
import sdk.data.util.EventTracker;
import sdkcore.common.db.PushRuleInfo;
import velverix.activitysdk.Api;
import velverix.activitysdk.SdkConfig;

/**
 * The rule engine. Each stored campaign that is not deleted and has not reached its max count
 * shows once and then votes: its id is kept in the voting cache with the time of the vote and the
 * kind of change (its rule's evt) that lets it show again. Clearing the votes of that kind lets it
 * show again; a TIME campaign only once its interval has passed since it voted.
 */
public class RuleManager {

    private static final String VOTED = "votingmgr_already_voted";
    private static final String TYPES = "votingmgr_voting_type";

    private final Context context;

    public RuleManager(Context context) {
        this.context = context;
    }

    /**
     * Shows the campaigns that may show now, off the caller's thread.
     */
    public void verifyRules() {
        clearVotes(VOTED, TYPES, null);
    }

    /**
     * Clears, in the voting cache under these keys, the votes of campaigns of this kind, then
     * shows the campaigns that may show now; off the caller's thread.
     */
    public void clearVotes(final String votedKey, final String typeKey, final String type) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                verify(votedKey, typeKey, type);
            }
        });
    }

    private synchronized void verify(String votedKey, String typeKey, String type) {
        SdkConfig config = Api.getSdkConfigInfo(context);
        if (config != null && !config.getRuleEngineEventAllowedState()) {
            return;
        }
        try {
            JSONObject voted = stored(votedKey);
            JSONObject types = stored(typeKey);
            List<PushRecord> campaigns = LocalDatabase.getInstance(context).getRecords(PushTable.EAppPushCmpTbl, 0, "");
            long now = System.currentTimeMillis();
            for (PushRecord campaign : campaigns) {
                String id = campaign.getKey();
                try {
                    PushRuleInfo rule = new PushRuleInfo(campaign.getJson());
                    if (type != null && type.equals(types.optString(id))
                            && (!"TIME".equals(type) || now - voted.optLong(id) >= rule.getInterval())) {
                        voted.remove(id);
                        types.remove(id);
                    }
                    if (rule.isDeleted() || (rule.getMaxCount() != -1 && campaign.getCount() >= rule.getMaxCount()) || voted.has(id)) {
                        continue;
                    }
                    new CampaignManager().show(id, context);
                    voted.put(id, now);
                    types.put(id, rule.getEvent());
                } catch (Exception ex) {
                    DebugLog.log("campaign " + id + " not shown : " + ex);
                }
            }
            EventTracker.putValue(votedKey, voted.toString(), context);
            EventTracker.putValue(typeKey, types.toString(), context);
        } catch (Exception ex) {
            DebugLog.log("rules not verified : " + ex);
        }
    }

    private JSONObject stored(String key) throws JSONException {
        String json = EventTracker.getString(key, context);
        return new JSONObject(json.length() > 0 ? json : "{}");
    }
}
