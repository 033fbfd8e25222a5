package velverix.ruleengine.pushmanager;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

import core.common.util.DebugLog;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.db.PushRecord;

public class CampaignManager {

    /**
     * Shows the stored campaign's message, whatever its rule says, and counts the show.
     */
    public void show(String campaignId, Context context) throws Exception {
        LocalDatabase db = LocalDatabase.getInstance(context);
        List<PushRecord> records = db.getRecords(PushTable.EAppPushCmpTbl, 0, campaignId);
        if (campaignId == null || campaignId.length() == 0 || records.isEmpty()) {
            DebugLog.log("no campaign " + campaignId);
            return;
        }
        new ResourceUtils().processMessage(new JSONObject(records.get(0).getJson()).getJSONObject("msg").toString(), context);
        db.incrementCount(PushTable.EAppPushCmpTbl, campaignId);
    }
}
