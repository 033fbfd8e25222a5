package velverix.context.ui;

import core.model.type.CampaignType;
import velverix.analytics.handler.CampaignTracker;
import velverix.ruleengine.pushmanager.PushDispatcher;
import velverix.ruleengine.pushmanager.ResourceUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.net.URLEncoder;

/**
 * Activity that turns notification extras into a push dispatch and then closes.
 */
public class AppICENotifUI extends Activity{

	private void handleExtras(Bundle extras){
		String payload="", redirecturl="", actext = "", camp_id = "";

		try{		
			// It is one of "camp_id, eurl, et, cdata"
			if(extras != null){
				// Only these four keys are read; any other key is ignored.
				for (String key : extras.keySet()) {
					switch(key){
					case "eurl": 		redirecturl = extras.getString(key); break; 
					case "et": 	payload = extras.getString(key); break;
					case "cdata": 	actext = extras.getString(key); break;
					case "camp_id": 	camp_id = extras.getString(key); break;
				
				}
				}
			}	
		}catch(Exception e){}
		
		try{
			// report received and viewed
			if(camp_id != null && camp_id.length() > 0){
				// The "rec" and "view" flags each send one tracking event for the campaign.
				if(extras.getBoolean("rec")){
					CampaignTracker.trackEvent(CampaignType.CmpTypeReceived.getValue(), camp_id, null, getApplicationContext());
				}
				if(extras.getBoolean("view")){
					CampaignTracker.trackEvent(CampaignType.CmpTypeViewed.getValue(), camp_id, null, getApplicationContext());
				}
			}
		}catch(Exception e){}

		if((payload != null && payload.length() > 0) || (redirecturl != null && redirecturl.length() > 0) || (actext != null && actext.length() > 0) || (camp_id != null && camp_id.length() > 0)){
			try{	
				Bundle extras2 = new Bundle();
				extras2.putString("f", "c");
				// "r" is "exturl" only when a redirect URL is present, otherwise empty.
				extras2.putString("r", (redirecturl != null && redirecturl.length() > 0 ? "exturl":  ""));
				extras2.putString("u",  URLEncoder.encode(redirecturl, "UTF-8"));
				if(actext != null && actext.length() > 0){
					extras2.putString("ex", URLEncoder.encode(actext,  "UTF-8"));
				}
				if(camp_id != null && camp_id.length() > 0)
					extras2.putString("i",  camp_id);
				if(payload != null && payload.length() > 0)
					extras2.putString("x", payload);
				// The dispatched notification takes the id after the last one used.
				extras2.putInt("n", ResourceUtils.lastNotificationId + 1); // next notification id
				Intent intent = new Intent();
				intent.putExtras(extras2);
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
		// Runs on every path, including after errors, so the activity never stays open.
		finish();
	}
}
