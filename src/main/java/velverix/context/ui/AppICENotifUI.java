/*
 * Handles a notification tap by reading the campaign id, redirect URL, action type and custom data
 * from the launching intent's extras. It reports received and viewed events for the campaign, then
 * packs the values under short keys into a new intent for PushDispatcher. The activity finishes
 * itself in onCreate. Each stage runs in its own try block, so a failure in one stage does not
 * skip the later ones.
 */
package velverix.context.ui;

import core.model.type.CampaignType;
import velverix.analytics.handler.CampaignTracker;
import velverix.ruleengine.pushmanager.PushDispatcher;
import velverix.ruleengine.pushmanager.ResourceUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.net.URLEncoder;

public class AppICENotifUI extends Activity{

	private void handleExtras(Bundle extras){
		// The values start as empty strings, so a missing key counts as absent. getString can
		// still return null, which is why every later check also tests for null.
		String actionType="", redirectUrl="", customData = "", campaignId = "";

		try{		
			// It is one of "camp_id, eurl, et, cdata"
			if(extras != null){
				for (String key : extras.keySet()) {
					switch(key){
					case "eurl": 		redirectUrl = extras.getString(key); break; 
					case "et": 	actionType = extras.getString(key); break;
					case "cdata": 	customData = extras.getString(key); break;
					case "camp_id": 	campaignId = extras.getString(key); break;
				
				}
				}
			}	
		}catch(Exception e){}
		
		try{
			// report received and viewed
			if(campaignId != null && campaignId.length() > 0){
				// getBoolean returns false for a missing key, so an event is tracked only when its
				// flag was sent as true.
				if(extras.getBoolean("rec")){
					CampaignTracker.trackEvent(CampaignType.CmpTypeReceived.getValue(), campaignId, null, getApplicationContext());
				}
				if(extras.getBoolean("view")){
					CampaignTracker.trackEvent(CampaignType.CmpTypeViewed.getValue(), campaignId, null, getApplicationContext());
				}
			}
		}catch(Exception e){}

		// Dispatching happens only when at least one of the four values is non-empty.
		if((actionType != null && actionType.length() > 0) || (redirectUrl != null && redirectUrl.length() > 0) || (customData != null && customData.length() > 0) || (campaignId != null && campaignId.length() > 0)){
			try{	
				Bundle dispatchExtras = new Bundle();
				dispatchExtras.putString("f", "c");
				// "r" gets "exturl" only when a redirect URL is present; otherwise it is empty.
				dispatchExtras.putString("r", (redirectUrl != null && redirectUrl.length() > 0 ? "exturl":  ""));
				dispatchExtras.putString("u",  URLEncoder.encode(redirectUrl, "UTF-8"));
				if(customData != null && customData.length() > 0){
					dispatchExtras.putString("ex", URLEncoder.encode(customData,  "UTF-8"));
				}
				if(campaignId != null && campaignId.length() > 0)
					dispatchExtras.putString("i",  campaignId);
				if(actionType != null && actionType.length() > 0)
					dispatchExtras.putString("x", actionType);
				// The id is read as lastNotificationId plus one; this line does not update the
				// stored value.
				dispatchExtras.putInt("n", ResourceUtils.lastNotificationId + 1); // next notification id
				Intent intent = new Intent();
				intent.putExtras(dispatchExtras);
				PushDispatcher pushDispatcher = new PushDispatcher();
				pushDispatcher.dispatch(getApplicationContext(), intent);

			}catch(Exception e){}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{			
			Intent intent = getIntent();
			if(intent != null)
				handleExtras(intent.getExtras());

		}catch(Exception e){
		}
		// finish runs whether or not the extras were handled.
		finish();
	}
}
