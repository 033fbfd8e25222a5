package core.event.task;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import core.common.util.DebugLog;
import core.model.type.CampaignType;
import sdk.config.model.ApiConfig;
import velverix.activitysdk.Api;

/**
 * Sends a campaign's answer (a rating, or the survey's answers) to the engagement back end.
 */
public class CampaignEventTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final ArrayList<String> campaignIds;
    private final CampaignType type;
    private final Object response;

    public CampaignEventTask(Context context, ArrayList<String> campaignIds, CampaignType type, String response) {
        this.context = context;
        this.campaignIds = campaignIds;
        this.type = type;
        this.response = response;
    }

    public CampaignEventTask(Context context, ArrayList<String> campaignIds, CampaignType type, JSONArray response) {
        this.context = context;
        this.campaignIds = campaignIds;
        this.type = type;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject body = new JSONObject();
            body.put("did", Api.getDeviceId(context));
            body.put("type", type.getValue());
            body.put("ids", new JSONArray(campaignIds));
            body.put("response", response);
            if (ApiConfig.call(context, "campaign/response", body) == null) {
                DebugLog.log("campaign response not sent : " + type);
            }
        } catch (Exception e) {
            DebugLog.log("campaign response failed : " + e);
        }
        return null;
    }
}
