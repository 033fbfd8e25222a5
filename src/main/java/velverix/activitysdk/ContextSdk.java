package velverix.activitysdk;

import sdk.config.model.ApiConfig;
import sdk.config.model.EventType;
import sdk.config.model.InboxFilter;
import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.db.PushRecord;
import core.common.util.DebugLog;
import sdk.data.util.EventTracker;
import sdk.data.util.MapUtils;
import sdk.ui.tracking.ViewTracker;
import sdk.ui.tracking.ViewTracker.ScreenEventType;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import velverix.analytics.handler.AnalyticsInitializer;
import velverix.analytics.handler.AnalyticsManager;
import velverix.analytics.handler.DeviceMetrics;
import velverix.context.counthandler.DataSyncReceiver;
import velverix.context.ui.appInbox.AppICEInboxMessage;
import velverix.context.ui.appInbox.InboxStore;
import velverix.ruleengine.pushmanager.CampaignManager;
import velverix.ruleengine.pushmanager.PushConfig;

/**
 * The entry point for the Activity SDK.
 */
public class ContextSdk
{
	/**
	 * An empty value means the key has not been loaded yet. The instance getters fill these fields
	 * lazily.
	 */
	public  static String mAnalyticsApiKey = "";
	public  static String mAnalyticsAppId = "";
	public  static String mAnalyticsAppKey = "";

	public ContextSdk(Context context) {
		// This context is used by the instance getters. The static methods take their own.
		this.context = context;
	}

	private Context context = null;

	private static HashSet<String> excludedActivities = null;
	private static WeakReference<Activity> currentActivityRef = null;

	private static Activity getCurrentActivity() {
		if (currentActivityRef == null) {
			return null;
		}
		return currentActivityRef.get();
	}

	private static String currentScreenName = null;
	/**
	 * A value of 0 means no screen is open. Otherwise it holds the start time in milliseconds
	 * since the epoch.
	 */
	private static long screenStartTime = 0;

	private static String inAppExcludeList = null;

	private static String getBundleString(final Bundle bundle, final String key)
	{
		String retVal = null;
		try
		{
			if ( bundle != null)
			{
				Object tempStrVal = bundle.get(key);
				if ( tempStrVal != null)
				{
					retVal = tempStrVal.toString();
				}
			}
		}catch ( Exception e)
		{
		}
		return retVal;
	}

	private static List<AppICEInboxMessage> filterValidMessages(final List<String> val, final Context context)
	{
		InboxStore inboxStore = new InboxStore(context);
		AppICEInboxMessage inboxMessage ;
		List<AppICEInboxMessage> validMsgs = new ArrayList<AppICEInboxMessage>();
		if ( val != null && val.size() > 0)
		{

			for ( int i = 0; i < val.size(); i++)
			{

				inboxMessage = inboxStore.loadMessage(val.get(i));
				// Expired messages are dropped, and the original order of the remaining messages
				// is kept. A null or empty id list gives an empty result.
				if ( !inboxStore.isExpired(inboxMessage.getMessageExpiryTime() ))
				{

					validMsgs.add(inboxMessage);
				}
			}
		}
		return validMsgs;
	}

	static void setCurrentActivity(@Nullable final Activity activity) {
		if (activity == null) {
			currentActivityRef = null;
			return;
		} else {
			// Activities whose class name contains "UIEeventsHandler" are never recorded. The
			// previously recorded activity stays current while one of them is shown.
			if (activity.getLocalClassName().contains("UIEeventsHandler")) {
				return;
			}
		}

		// A weak reference lets the activity be collected. After that, getCurrentActivity returns
		// null.
		currentActivityRef = new WeakReference<>(activity);
	}

	protected static void loadInAppExcludeList(final Context context) {
		Bundle bundle = null;

		try {

			ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			bundle = appinfo.metaData;
		} catch (Exception e) {
		}

		if (bundle == null) {
			bundle = new Bundle();
		}

		// If the manifest has no meta-data, or the key is missing, the list stays null and no
		// activity is excluded.
		inAppExcludeList = getBundleString(bundle, "APPICE_INAPP_EXCLUDE");
	}

	private static void saveCustomVariable(String customKey ,Object customValue, final Context context) {
		boolean forcePut = false;
		boolean reDoPut = false;
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		boolean keyStored;
		try {
			pref = context.getSharedPreferences("AnalyticsCustomData", Context.MODE_PRIVATE);
			editor = pref.edit();
			keyStored = pref.contains(customKey);
		} catch (Exception e) {
			// If the preferences cannot be opened, nothing is stored and no event is tracked.
			return;
		}
		// When the key already exists with a different value type, it is removed first. The typed
		// put that follows then replaces it, and the stored type always matches the latest value.
		if(keyStored){//if there is already a preference
			try {
				Map<String,?> prefsMap = pref.getAll();

				for(Map.Entry<String,?> entry : prefsMap.entrySet()){
					if(entry.getKey().equals(customKey)){

						if(!customValue.getClass().getName().equals(entry.getValue().getClass().getName())){
							//delete the entry if datatype is different
							editor.remove(customKey);
						}
						reDoPut = true;
						break;
					}
				}
			} catch (Exception e) {
			}
		} else{
			forcePut = true;
		}
		// A value that is not a String, Integer, Float, Long or Boolean gets no put. Any removal
		// queued above is still committed, and a sync is still requested.
		if ( forcePut || reDoPut)//put when the key is new or was found in the stored entries
		{
			try {
				if(customValue.getClass().getName().equals(String.class.getName())){
					editor.putString(customKey, (String)customValue);
				}
				else if(customValue.getClass().getName().equals(Integer.class.getName())){
					editor.putInt(customKey, ((Integer) customValue).intValue());
				}
				else if(customValue.getClass().getName().equals(Float.class.getName())){
					editor.putFloat(customKey, ((Float) customValue).floatValue());
				}
				else if(customValue.getClass().getName().equals(Long.class.getName())){
					editor.putLong(customKey, ((Long) customValue).longValue());
				}
				else if(customValue.getClass().getName().equals(Boolean.class.getName())){
					editor.putBoolean(customKey, ((Boolean) customValue).booleanValue());
				}
				// commit writes synchronously, so the sync request below sees the new value.
				editor.commit();
				DataSyncReceiver.doCombinePutRequest(context);
			} catch (Exception e) {
			}
		}

		try {

			Api.getInstance(
					).track("votingmgr_already_voted",
					"votingmgr_voting_type",
					EventType.VARIABLES.toString());
		} catch (NullPointerException ne) {
		} catch (Exception e) {
		}
	}

	private static void sendEventWithDid(final String eventType, final String message, final Context context)
	{
		try
		{
			Map<String,Object> contextualVariables = new HashMap<String, Object>();
			// The event carries the device id as "did" and the push id as "mid".
			contextualVariables.put("did", Api.getDeviceId(context));
			contextualVariables.put("mid", message);
			tagEventObj(eventType,contextualVariables,context);
		}catch (Exception ex)
		{
			DebugLog.log("print exception for sendEventWithDid : "+ex);
		}
	}

	private static int countValidMessages(final List<String> val, final Context context)
	{
		InboxStore inboxStore = new InboxStore(context);
		AppICEInboxMessage inboxMessage;
		List<Boolean> validMsgs = new LinkedList<Boolean>();
		int count = 0;
		if ( val != null && val.size() > 0)
		{

			for ( int i = 0; i < val.size(); i++)
			{

				inboxMessage = inboxStore.loadMessage(val.get(i));
				// Only non-expired messages are counted. A null or empty id list gives 0.
				if ( !inboxStore.isExpired(inboxMessage.getMessageExpiryTime() ))
				{

					validMsgs.add(true);
				}
			}
		}
		count = validMsgs.size();
		return count;
	}


	private static String getCurrentActivityName() {
		Activity act = getCurrentActivity();
		String retVal = null;
		if (act != null) {
			retVal = act.getLocalClassName();
		}
		return retVal;
	}
	@Deprecated
	private static void sendEventLegacy(final String eventName, final Map<String,Object> contextualVariables) {

		try {

			final AnalyticsInitializer  analyticsInitializer= Api.getInstance().getAnalyticsInitializer();
			final Context applicationContext = ContextApplication.appContext;

			// There are three paths. With an initializer, the event goes through it. With a device
			// id, it goes directly to AnalyticsManager. Otherwise, a background task gets it.
			if ( analyticsInitializer != null)
			{
				AnalyticsInitializer.initialize(applicationContext);

				analyticsInitializer.sendEvent(eventName,contextualVariables);
			}else
			{
				String deviceId = Api.getDeviceId(applicationContext);
				if ( deviceId != null && deviceId.length() > 0)
				{
					AnalyticsInitializer.initialize(applicationContext);
					AnalyticsManager analyticsManager = AnalyticsManager.getInstance(applicationContext);
					analyticsManager.sendEvent(eventName, contextualVariables, 1, 1.0);

				} else
				{
					// no device id yet: hand the event to a background task
					AsyncTask<Object, Void, Void> task = new DeferredEventTask();
					// From API 11 on, the task uses the thread pool instead of the serial
					// AsyncTask executor.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, applicationContext, eventName, contextualVariables);
					} else {
						task.execute(applicationContext, eventName, contextualVariables);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadExcludedActivities() {
		// The set is built only once. Changes to inAppExcludeList after the first call are not
		// seen.
		if (excludedActivities == null) {
			excludedActivities = new HashSet<String>();
			try {
				String exclList = inAppExcludeList;

				if (exclList != null) {
					// The list is comma-separated and each entry is trimmed. For example, "Home,
					// Splash" gives {"Home", "Splash"}.
					String[] list = exclList.split(",");
					for (String s : list) {
						excludedActivities.add(s.trim());
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns true if activity for which the flow is to be shown is allowed else false
	 */
	public static boolean canShowInAppOnActivity() {
		loadExcludedActivities();
		// The names are matched by substring. An entry "Main" excludes both "MainActivity" and
		// "ui.MainSettings". An empty entry matches every name, because contains("") is always
		// true. With no current activity, the result is always true.
		for (String exclude : excludedActivities) {
			String currentACT =getCurrentActivityName();
			if (currentACT !=null &&
					currentACT.contains(exclude)) {

				return false;
			}
		}

		return true;
	}

	/**
		 * Forces the campaign with the given id.
		 *
		 * @param context     App's context
		 * @param campaignId      Id of the campaign to force.
		 */
		public static void forceCampaign(final Context context, final String campaignId){
			try {
				CampaignManager capMgr = new CampaignManager();
				capMgr.show(campaignId, context);
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}

	@TargetApi(11)
	public static HashMap<String,Object> gatherDeepLinkData( final Intent deepLink)
	{
		try
		{
			// A null intent, or one without data, gives null.
			if ( deepLink != null)
			{
				Uri data = deepLink.getData();
				return gatherDeepLinkData(data);
			}
		}catch (Exception ex)

		{
		}
		return null;
	}

	@TargetApi(11)
	public static HashMap<String,Object> gatherDeepLinkData( final Uri data)
	{
		HashMap<String,Object> exData = null;
		try
		{
			if ( data != null)
			{
				if ( data.toString().length() > 0)
				{
					// Opaque URIs such as "mailto:x" have a null path and give null here.
					if ( data.getPath() != null)
					{
						Set<String> queryParams = data.getQueryParameterNames();
						if ( queryParams != null && queryParams.size() > 0)
						{
							exData = new HashMap<String, Object>();
							try
							{
								String queryParam;
								String queryVal;
								for ( Iterator<String> queryIterator = queryParams.iterator(); queryIterator.hasNext();)
								{
									queryParam = queryIterator.next();
									// A parameter given more than once keeps only its first value.
									queryVal = data.getQueryParameter(queryParam);

									exData.put(queryParam, queryVal);
								}

							}catch (Exception ex)
							{

							}
						}
					}

				}

			}
		}catch (Exception ex)

		{
		}
		return exData;

	}

	@TargetApi(11)
	public static String gatherDeepLinkPath( final Uri deepLink)
	{
		// The result is an empty string, never null, when there is no URI or no path.
		String val = "";
		try
		{
			if ( deepLink != null && deepLink.toString().length() > 0)
			{
				if ( deepLink.getPath() != null)
					val = deepLink.getPath();
			}
		}catch (Exception ex)

		{
		}
		return val;
	}

	/**
	 * Returns the alias of the current user based on the latest alias set.
	 *
	 * @param context the application context.
	 * @return The alias variable previously set for the current user. An empty string is returned if no alias was set for
	 * the user.
	 */
	public static String getAlias(final Context context) {
		String value = "";
		try
		{
			// A value stored under another type fails the cast, and "" is returned.
			value = (String) getCustomVariable("_alias",context);
			if (value == null) {
				value = "";
			}
		}catch (Exception ex)
		{
		}
		return value;
	}

	/**
	 * Returns the child id of the current user based on the latest child id set.
	 *
	 * @param context the application context.
	 * @return The child id previously set for the current user. An empty string is returned if no child id was set.
	 */

	public static String getChildId(final Context context) {

		String value = "";
		try
		{
			value = (String) getCustomVariable("_childId",context);
			if (value == null) {
				value = "";
			}
		}catch (Exception ex)
		{
		}
		return value;
	}

	/**
	 * Returns the Android ID used for the current user
	 * @return The Id.
	 */
	public String getAndroidId() {

		String id="";
		try
		{
			id = Api.getAndroidId(context);
		}catch (Exception ex)
		{
		}
		return  id;
	}

	/**
	 * Returns the current session id assigned by the SDK.
	 * @param context the application context.
	 * @return The Id.
	 */
	public static String getCurrentSessionId(final Context context)
	{
		String sessionID ="";
		try
		{
			sessionID = EventTracker.getString("sessionUniqueIDValue",context);
		}catch (Exception ex)
		{
		}
		return  sessionID;
	}

	/**
	 * This method provides the current value of the variable which was set earlier.The return value can be cast to the corresponding datatype it was set as.
	 *
	 * @param variableName     Name of any variable for which the details are required
	 * @return The value of the variable ; null if the variable does not exist
	 */
	public static Object getCustomVariable(final String variableName, final Context context) {
		Object retVal = null;
		try {

			SharedPreferences pref = context.getSharedPreferences("AnalyticsCustomData", Context.MODE_PRIVATE);
			// This scans all entries to find the key, because the stored type is not known in
			// advance.
			if (pref.contains(variableName)){

				Map<String,?> prefsMap = pref.getAll();
				for(Map.Entry<String,?> entry : prefsMap.entrySet()){
					if(entry.getKey().equals(variableName))
					{
						String datatype = entry.getValue().getClass().getName();
						if (datatype.equals(String.class.getName())) {
							retVal = (String) entry.getValue();
						} else if (datatype.equals(Integer.class.getName())) {
							retVal = (Integer) entry.getValue();
						} else if (datatype.equals(Float.class.getName())) {
							retVal = (Float) entry.getValue();
						} else if (datatype.equals(Long.class.getName())) {
							retVal = (Long) entry.getValue();
						} else if (datatype.equals(Double.class.getName())) {
							retVal = (Double) entry.getValue();
						} else if (datatype.equals(Boolean.class.getName())) {
							retVal = (Boolean) entry.getValue();
						}
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Returns the foreground app visible to the user
	 * @param context the application context.
	 * @param permissionString permission name used by the lookup on Lollipop and later releases before Nougat.
	 */
	public static String getForegroundAppPkgs(final Context context,final String permissionString) {
		String result = "";
		try {
			// The lookup differs by release: Nougat and later, Lollipop up to Nougat, and older
			// releases. Only the Lollipop path uses permissionString.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				result = AnalyticsInitializer.getForegroundPkgs(context);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				result = AnalyticsInitializer.getForegroundPkgsLollipop(context,permissionString);
			} else {
				result = AnalyticsInitializer.getForegroundPkgsLegacy(context);
			}
		}catch (Exception ex) {
		}
		return  result;
	}

	/**
	 *
	 * Method to get inbox message.
	 *
	 * @param filterType  filter type
	 * @param context   context of activity
	 * @return list of {@link AppICEInboxMessage}
	 */
	public static List<AppICEInboxMessage> getInboxMessage(final int filterType, final Context context)
	{

		InboxStore inboxStore = new InboxStore(context);
		List<AppICEInboxMessage> retVal = new ArrayList<AppICEInboxMessage>();
		try
		{
			// The filter codes are tested one after another. An unknown code returns an empty
			// list. If two codes were equal, the later branch would win.
			if ( filterType == InboxFilter.ALL.getCode())
			{
				List<String> allIDs = inboxStore.getAllIds();
				retVal = filterValidMessages(allIDs,context);

			}
			if ( filterType == InboxFilter.UNREAD.getCode())
			{
				List<String> unreadIDs = inboxStore.getUnreadIds();
				retVal = filterValidMessages(unreadIDs,context);
			}
			if ( filterType == InboxFilter.READ.getCode())
			{
				List<String> readIDs = inboxStore.getReadIds();
				retVal = filterValidMessages(readIDs,context);
			}
			if ( filterType == InboxFilter.VIEWED.getCode())
			{
				List<String> viewedIDs = inboxStore.getViewedIds();
				retVal = filterValidMessages(viewedIDs,context);
			}

			if ( filterType == InboxFilter.DELETED.getCode())
			{
				List<String> deletedIDs = inboxStore.getDeletedIds();
				retVal = filterValidMessages(deletedIDs,context);
			}

		}catch (Exception ex)
		{
			DebugLog.log("print exception for getMessageBody : "+ex);
		}

		return retVal;
	}

	/**
	 *
	 * Method to get inbox message for message id
	 *
	 * @param messageId push id is unique identifier for inbox message.
	 * @param context   context of activity
	 * @return the stored {@link AppICEInboxMessage}; an empty message if none is valid, null on failure
	 */
	public static AppICEInboxMessage getInboxMessageForId(final String messageId, final Context context)
	{
		InboxStore inboxStore = new InboxStore(context);
		// The result is an empty message for a null id, an unknown id or an expired message. It is
		// null only when an exception occurs.
		AppICEInboxMessage inboxMessage = new AppICEInboxMessage();
		try
		{
			if ( messageId != null && messageId.length() > 0)
			{
				String internalId = inboxStore.resolveKey(messageId);
				if ( internalId != null && internalId.length() > 0)
				{
					AppICEInboxMessage storedMessage = inboxStore.loadMessage(internalId);

					if ( !inboxStore.isExpired(storedMessage.getMessageExpiryTime() ))
					{
						inboxMessage = storedMessage;
					}
				}

			}
		}catch (Exception ex)
		{
			inboxMessage = null;
			DebugLog.log("print exception for getInboxMessageForId : "+ex);
		}
		return inboxMessage;
	}

	/**
	 * Gets the install referrer stored for the app installation on the device.
	 *
	 * @param context the application context.
	 * @return The string value of the install referrer. null is returned if the value was not set.
	 */
	public static String getInstallReferrer(final Context context) {
		String retVal = "";
		try {
			// The result is null when the key was never set, and "" when the stored value is not a
			// String.
			retVal = (String) getCustomVariable("_installAtt",context);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Returns the installer of the app for which SDK is integrated.
	 *
	 * @param context the application context.
	 * @return The string value of the installer. null is returned if the value was not set.
	 */
	public static String getInstaller(final Context context) {
		String retVal = "";
		try {
			// The result is null when the key was never set, and "" when the stored value is not a
			// String.
			retVal = (String) getCustomVariable("_installer",context);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Returns the internal Id used by the SDK for the current device.
	 *
	 * @param context the application context.
	 * @return The internal device id.
	 */
	public static String getInternalId(final Context context) {
		return Api.getDeviceId(context);
	}


	/**
	 * Returns true is set as test device otherwise default is false.
	 *
	 * @param context the application context.
	 * @return true if set as test device otherwise false.
	 */
	public static boolean getIsTestDevice(final Context context) {
		final Boolean value = (Boolean) getCustomVariable("_test_device",context);
		// A missing or false value gives false.
		if (value != null && value) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Provides the count of messages in inbox for a given InboxFilter.
	 *
	 * @param filterType  filter type
	 * @param context   context of activity
	 * @return the number of messages available in the inbox for the current audience for the InboxFilter type
	 */
	public static int getMessageCount(final int filterType, final Context context)
	{

		InboxStore inboxStore = new InboxStore(context);
		int retVal = 0;
		try
		{
			// An unknown filter code yields 0.
			if ( filterType == InboxFilter.ALL.getCode())
			{
				List<String> allIDs = inboxStore.getAllIds();
				retVal = countValidMessages(allIDs,context);

			}
			if ( filterType == InboxFilter.UNREAD.getCode())
			{
				List<String> unreadIDs = inboxStore.getUnreadIds();
				retVal = countValidMessages(unreadIDs,context);
			}
			if ( filterType == InboxFilter.READ.getCode())
			{
				List<String> readIDs = inboxStore.getReadIds();
				retVal = countValidMessages(readIDs,context);
			}
			if ( filterType == InboxFilter.VIEWED.getCode())
			{
				List<String> viewedIDs = inboxStore.getViewedIds();
				retVal = countValidMessages(viewedIDs,context);
			}

			if ( filterType == InboxFilter.DELETED.getCode())
			{
				List<String> deletedIDs = inboxStore.getDeletedIds();
				retVal = countValidMessages(deletedIDs,context);
			}

		}catch (Exception ex)
		{
		}

		return retVal;
	}


	/**
	 * Gets the referrer stored for the app.
	 *
	 * @param context the application context.
	 * @return The string value of the referrer. null is returned if the value was not set.
	 */
	public static String getReferrer(final Context context) {
		String retVal = "";
		try {
			// The result is null when the key was never set, and "" when the stored value is not a
			// String.
			retVal = (String) getCustomVariable("_ref",context);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Returns the SDK version.
	 *
	 * @return The SDK version.
	 */
	public static int getSdkIntVersion() {
		// This must stay in step with getSdkVersion: "SDK_v2.4.18" gives 2418.
		return 2418;
	}

	/**
	 * Returns the SDK version.
	 *
	 * @return The SDK version.
	 */
	public static String getSdkVersion() {
		return "SDK_v2.4.18";
	}

	/**
	 * Returns the session timeout.
	 *
	 * @param context the application context.
	 * @return The session timeout; 30 if none is stored.
	 */
	public static int getSessionTimeout(final Context context) {
		int ret = 30;
		try
		{
			// Only a stored value of 0 or more replaces the default of 30.
			int storedTimeout = EventTracker.getInt("lastSessionTimeout",context);
			if ( storedTimeout >= 0)
			{
				ret = storedTimeout;
			}
		}catch (Exception ex)
		{
		}
		return  ret;
	}

	/**
	 * Get User information.
	 *@param context application context
	 * @return user object
	 */
	public static User getUser(final Context context)
	{
		User userObject = new User();
		try
		{
			String userData = EventTracker.getString("cacheUserInfoDataSet",context);
			if ( userData != null && userData.length() > 0)
			{
				// A malformed string throws before any setter runs, so an empty User is returned.
				// Missing keys fall back to the defaults shown.
				JSONObject jsonObject = new JSONObject(userData);
				userObject.setName(jsonObject.optString("n",""));
				userObject.setEmail(jsonObject.optString("e",""));
				userObject.setPhone(jsonObject.optString("p",""));
				userObject.setGender(jsonObject.optString("g",""));
				userObject.setDob(jsonObject.optLong("d",0L));
				userObject.setEmployed(jsonObject.optBoolean("em",false));
				userObject.setEmploymentType(jsonObject.optString("emt",""));
				userObject.setEducationType(jsonObject.optString("edt",""));
				userObject.setMarried(jsonObject.optBoolean("m",false));
				userObject.setAge(jsonObject.optInt("a",0));
			}
		}catch (Exception ex)
		{
		}

		return userObject;
	}


	/**
	 * Returns true if the SDK service is running else false.
	 *
	 * @param context the application context.
	 * @return true if the SDK service is running else false.
	 */
	public static boolean isVelverixSensing(final Context context) {

		boolean retVal = false;
		try
		{
			// The running check uses the fully qualified name of Api.
			String serviceName = Api.class.getName();
			retVal = Api.isServiceRunning(serviceName,context);
		}catch (Exception ex)
		{
		}
		return retVal;
	}

	/**
	 * This method can be used to mark a View/Screen as sensitive.
	 *
	 * @param view The View/Screen to be marked as sensitive.
	 */
	public static void markViewAsSensitive(final View view) {

		try {
			if ( view != null)
			{
				ViewTracker tracker = new ViewTracker();
				tracker.markSensitive(view);
			}
		}catch (Exception ex)
		{
		}

	}

	/**
	 * Clears the update flag and opens the Play Store page of Google Play services.
	 */
	public static void openPlayServiceUpdate(Context context){
		// The flag is cleared even when context is null and no page opens.
		PushConfig.updateRequired = false;
		try {
			if (context != null){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
				// NEW_TASK is needed to start an activity from a non-activity context.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}catch (Exception ex){
		}
	}

	/**
	 * This method remove a Custom Variable from the SDK.
	 *
	 * @param key     The Custom Variable key to remove
	 */
	public static void removeCustomVariable(final String key, final Context context) {
		try {

			SharedPreferences pref = context.getSharedPreferences("AnalyticsCustomData", Context.MODE_PRIVATE);
			// apply writes asynchronously. A sync is requested only when the key existed.
			if(pref.contains(key)){//if there is already a preference
				SharedPreferences.Editor editor = pref.edit();
				editor.remove(key);
				editor.apply();

				DataSyncReceiver.doCombinePutRequest(context);

			}
		}catch (Exception ex)
		{
		}
		try {
			Api.getInstance(
					).track("votingmgr_already_voted",
					"votingmgr_voting_type",
					EventType.VARIABLES.toString());
		} catch (Exception e) {
		}
	}
	/**
	 * Records a managed exception.
	 * @param  thr throwable object
	 * @param  th thread
	 */
	public static void saveManagedException(final Throwable thr,final Thread th)
	{
		try {
				ContextApplication.saveManagedException(thr,th);
		}catch (Exception ex){
		}
	}

	/**
	 * Records a native exception.
	 * @param  mainException crash details
	 * @param  debuggeRrName name passed along with the crash
	 * @param  th thread
	 */
	public static void saveNativeException(final Throwable mainException,final String debuggeRrName,final Thread th)
	{
		try {
				ContextApplication.saveNativeException(mainException, debuggeRrName, th);
		}catch (Exception ex){
		}
	}

	/**
	 * Records an exception reported by the Unity engine.
	 * @param  context application context
	 * @param  title  exception title
	 * @param  exception sent from unity game engine
	 */
	public static void saveUnityException(final Context context,final String title,final String exception)
	{
		try {
				ContextApplication.saveUnityException(context, title, exception);
		}catch (Exception ex){
		}
	}

	/**
	 * Sets the alias for the current user of the app.
	 *
	 * @param alias   The alias to set for the current user of the app.
	 * @param context the application context.
	 */
	public static void setAlias(final String alias,final Context context) {
		try {
			setCustomVariable("_alias", alias,context);
		} catch (Exception e) {
		}
	}

	/**
	 * Marks this device as a test device.
	 *
	 * @param enable  true will set this device as a testing device.
	 * @param context the application context.
	 */
	public static void setAsTestDevice(final boolean enable, final Context context) {
		// Only true is ever stored. Passing false leaves an earlier true in place, so
		// getIsTestDevice keeps returning true.
		if (enable) {
			setCustomVariable("_test_device", enable,context);
		}
	}

	/**
	 * Sets the child id for the current user.
	 *
	 * @param childId    The childId to set for the current user.
	 * @param context the application context.
	 */
	public static void setChildId(final String childId,final Context context) {
		try {
			setCustomVariable("_childId", childId ,context);
		} catch (Exception e) {
		}
	}
	/**
	 * Sets a reference in the form of a Boolean for an installation
	 *
	 * @param key   The key of the variable whose value is a Boolean.
	 * @param value   The value to store.
	 * @param context the application context.
	 */
	public static void setCustomVariable(final String key,final Boolean value ,final Context context) {
		try {
			saveCustomVariable(key ,value , context);
		} catch (Exception e) {
		}
	}
	/**
	 * Sets a reference in the form of a Float value for an installation
	 *
	 * @param key   The key of the variable whose value is a float.
	 * @param value   The value to store.
	 * @param context the application context.
	 */
	public static void setCustomVariable(final String key,final Float value,final Context context) {
		try {
			saveCustomVariable(key ,value , context);
		} catch (Exception e) {
		}
	}


	/**
	 * Sets a reference in the form of an Integer for an installation
	 *
	 * @param key   The key of the variable whose value is an integer.
	 * @param value   The value to store.
	 * @param context the application context.
	 */
	public static void setCustomVariable(final String key,final Integer value,final Context context) {
		try {
			saveCustomVariable(key ,value , context);
		} catch (Exception e) {
		}
	}

	/**
	 * Sets a reference in the form of a Long value for an installation
	 *
	 * @param key   The key of the variable whose value is a long.
	 * @param value   The value to store.
	 * @param context the application context.
	 */
	public static void setCustomVariable(final String key,final Long value,final Context context) {
		try {
			saveCustomVariable(key ,value , context);
		} catch (Exception e) {
		}
	}
	/**
	 * Sets a reference in the form of a String value for an installation
	 *
	 * @param key   The key of the variable whose value is a string.
	 * @param value   The value to store.
	 * @param context the application context.
	 */
	public static void setCustomVariable(final String key,final String value,final Context context) {
		try {
			saveCustomVariable(key ,value , context);
		} catch (Exception e) {
		}
	}
	/**
	 * Sets a custom device id and starts a sync when it differs from the stored one.
	 *
	 * @param context    The application type context object
	 * @param uuidString The device id to use
	 */
	public static void setDeviceId(final Context context, final String uuidString) {
		boolean deviceIdChanged;

		try {
			if (uuidString != null && uuidString.length() > 0) {
				String existingValue = EventTracker.getString("sdkDeviceId", context);

				// The comparison ignores case, so "ABC" replacing "abc" is not treated as a change
				// and starts no sync.
				if (existingValue != null && existingValue.length() > 0) {
					if (uuidString.equalsIgnoreCase(existingValue)) {
						deviceIdChanged = false;
					} else {
						deviceIdChanged = true;
					}
				} else {
					deviceIdChanged = true;
				}

				if (deviceIdChanged)
				{

					// The in-memory id is set before it is persisted, so callers on other threads
					// see the new id before the sync starts.
					Api.deviceIdVal = uuidString;
					EventTracker.putValue("sdkDeviceId", uuidString, context);
					EventTracker.putValue("sdkCustomDeviceId", true, context);

					Api.setDefaultInstallRef(context);

					AsyncTask<Void, Void, Void> task;
					// When an earlier id existed, it is handed to the sync task along with the new
					// one.
					if (existingValue != null && existingValue.length() > 0) {
						task = new DeviceIdSyncTask(false, context, existingValue);
					} else {
						task = new DeviceIdSyncTask(false, context);
					}
					// From API 11 on, the task runs on the thread pool rather than the serial
					// executor, so it does not wait behind other AsyncTasks.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						task.execute();
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Sets the install referrer for the app installation on the device.
	 *
	 * @param  attParams the install referrer value
	 * @param context the application context.
	 */
	public static void setInstallReferrer(final String attParams,final Context context) {
		try {
			setCustomVariable("_installAtt", attParams,context);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Sets the installer of the app for which SDK is integrated.
	 *
	 * @param  installer valid application is set in installer.
	 * @param context the application context.
	 */
	public static void setInstaller(final String installer,final Context context) {
		try {
			setCustomVariable("_installer", installer,context);
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the referrer for the app.
	 *
	 * @param  referrer the referrer sent from any application.
	 * @param context the application context.
	 */
	public static void setReferrer(final String referrer,final Context context) {
		try {
			setCustomVariable("_ref",referrer,context);
		} catch (Exception e) {
			return;

		}
	}

	/**
	 * Sets the session timeout; negative values are stored as 0.
	 *
	 * @param timeout The session timeout.
	 * @param context the application context.
	 * @return true when the timeout was stored.
	 */
	public static boolean setSessionTimeout(final int timeout,final Context context) {
		boolean operationSuccess = false;
		int passedTimeout = timeout;
		// Negative values are clamped. For example, -5 is stored as 0.
		if (passedTimeout < 0) {
			passedTimeout = 0;
		}
		try {
			EventTracker.putValue("lastSessionTimeout", passedTimeout,context);
			operationSuccess = true;
		} catch (Exception e) {
		}
		return operationSuccess;
	}

	/**
	 * Set the name of the small icon to be used in a notification.
	 *
	 * @param  iconName the small icon name .
	 * @param context the application context.
	 */
	public static void setSmallIcon(final String iconName,final Context context) {
		try {
			setCustomVariable("notificationSmallIcon", iconName,context);
		} catch (Exception e) {
		}
	}
	/**
	 * Set User information.
	 *
	 * @param user user object
	 * @param context application context
	 */
	public static void setUser(final User user,final Context context)
	{
		try {
			JSONObject jsonObject = new JSONObject();
			// These keys must stay in step with those read in getUser.
			jsonObject.put("n",user.getName());
			jsonObject.put("e",user.getEmail());
			jsonObject.put("p",user.getPhone());
			jsonObject.put("g",user.getGender());
			jsonObject.put("d",user.getDob());
			jsonObject.put("em",user.isEmployed());
			jsonObject.put("emt",user.getEmploymentType());
			jsonObject.put("edt",user.getEducationType());
			jsonObject.put("m",user.isMarried());
			jsonObject.put("a",user.getAge());
			EventTracker.putValue("cacheUserInfoDataSet",jsonObject.toString(),context);
			DataSyncReceiver.doCombinePutRequest(context);
		}catch (Exception ex)
		{
		}
	}

	/**
	 * Requests a synchronization of the inbox.
	 *
	 * @param callback  notified with false when the request cannot be started
	 * @param filterType  filter type
	 * @param context   context of activity
	 */
	public static void synchronizeInbox(final InboxCallback callback, final int filterType, final Context context )
	{
		try
		{

			// The callback gets false here only when the request could not be started.
			DataSyncReceiver.doCombineGetRequest(context, callback, filterType);

		}catch (Exception ex)
		{
			DebugLog.log("print exception for synchronizeInbox : "+ex);

			if ( callback != null)
			{
				DebugLog.log("failure invoking the callback  for getAppAndUserData");
				callback.onResult(false);
			}
		}
	}


	@Deprecated
	public static void tagEvent(final String eventType, Map<String, String> contextualVariables) {
		try {

			Map<String, String> copiedMap = MapUtils.copyMap(contextualVariables);

			Set keySet;

			Map<String, Object> temp = new HashMap<String, Object>();

			// The String values are moved into an Object-valued map for tagEventObj. A null copy
			// sends an empty map.
			if (copiedMap != null) {
				keySet = copiedMap.keySet();
				if (keySet != null) {
					Iterator ite;
					String key;
					for (ite = keySet.iterator(); ite.hasNext(); ) {
						key = (String) ite.next();
						temp.put(key, copiedMap.get(key));
					}
				}
			}
			tagEventObj(eventType, temp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Deprecated
	public static void tagEvent(final String eventType, Map<String, String> contextualVariables, final Context context) {

		try {
			Map<String, String> copiedMap = MapUtils.copyMap(contextualVariables);

			Set keySet;

			Map<String, Object> temp = new HashMap<String, Object>();

			// The String values are moved into an Object-valued map for tagEventObj. A null copy
			// sends an empty map.
			if (copiedMap != null) {
				keySet = copiedMap.keySet();
				if (keySet != null) {
					Iterator ite;
					String key;
					for (ite = keySet.iterator(); ite.hasNext(); ) {
						key = (String) ite.next();
						temp.put(key, copiedMap.get(key));
					}
				}
			}


			tagEventObj(eventType, temp, context);


		} catch (Exception e) {
		}
	}

	/**
	 * Sends an Analytics event with a copy of the given variables.
	 *
	 * @param eventType            Event Type for which the event is to be tracked/sent to the server.
	 * @param contextualVariables The optional variables and respective values as a map. The keys of the map is
	 * the user defined name of the variable
	 */
	@Deprecated
	public static void tagEventObj(final String eventType, Map<String, Object> contextualVariables) {
		try {
			final Map<String, Object> copiedMap = MapUtils.copyMap(contextualVariables);
			AsyncTask<Object, Void, Void> task = new SimpleEventTask();
			// From API 11 on, the event task runs on the thread pool instead of the serial
			// executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventType, copiedMap);
			} else {
				task.execute(eventType, copiedMap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public static void tagEventObj(final String eventType, Map<String, Object> contextualVariables, final Context context) {
		try {
			final Map<String, Object> copiedMap = MapUtils.copyMap(contextualVariables);

			AsyncTask<Object, Void, Void> task = new ContextEventTask();
			// From API 11 on, the event task runs on the thread pool instead of the serial
			// executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventType, copiedMap, context);
			} else {
				task.execute(eventType, copiedMap, context);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This is the API that the developer is supposed to call when a user ends a screen, The user is encouraged to send as many fields described in the documentationonly names and time is mandatory for a screen.
	 * @param screenName  name of the screen for which the time stamp is captured.
	 * @param context   context of  a activity
	 */
	public static void tagScreenEnd(final String screenName, final Context context) {
		try {
			DebugLog.log("tagScreen end : b1 : "+screenName);
			// Only the screen that is currently open can be ended, and names match ignoring case.
			// Once it has ended, the state is cleared, so a second end call for the same name
			// returns here and sends nothing.
			if (screenName == null || screenName.length() == 0 || !screenName.equalsIgnoreCase(currentScreenName)) {
				return;
			}
			long currentTime = System.currentTimeMillis();
			// Duration is in whole seconds, rounded down by integer division. For example, a start
			// at 1,000,000 ms and an end at 1,125,500 ms gives 125 s.
			long screenTime = (currentTime - screenStartTime) / 1000;

			DebugLog.log("tagScreen end : b2 : "+currentTime+" , "+screenStartTime + " , "+screenTime);

			// The duration is capped at 3*60*60 = 10800 seconds. A screen left open overnight
			// reports 10800.
			if (screenTime >= 3*60*60) {
				screenTime = 3*60*60; // maximum of 3 hours limit for max time fed
			}

			Map<String, Object> screenVars = new HashMap<String, Object>();
			screenVars.put("name", screenName);
			screenVars.put("time", currentTime);
			screenVars.put("duration", screenTime);
			tagEventObj("Screen_End",screenVars,context);
			DebugLog.log("tagScreen send end : "+screenName+ " , "+screenTime);
			// Clearing both fields marks that no screen is open. tagScreenStart tests for a
			// non-empty name and a start time above 0 before closing one.
			currentScreenName = null;
			screenStartTime = 0;
			DebugLog.log("tagScreen end : b3 : "+currentScreenName+" , "+ screenStartTime);

		}catch (Exception ex)
		{
		}

	}


	/**
	 * This is the API that the developer is supposed to call when a user enters a screen, The user is encouraged to send as many fields described in the documentationonly names and time is mandatory for a screen.
	 * If tagScreenStart is called the time difference for the screen is tracked across various screens traversed by the user and duration is sent on screen end.
	 * @param screenName  name of the screen for which the time stamp is captured.
	 * @param context   context of a activity
	 */
	public static void tagScreenStart(final String screenName, final Context context) {
		try {

			DebugLog.log("tagScreen start : a1 : "+currentScreenName + " , "+ screenStartTime );

			// The open screen is closed before the new name is checked or stored. tagScreenEnd
			// only acts when its name matches currentScreenName, so reversing this order would
			// drop the Screen_End event. A null or empty name still closes the previous screen and
			// then starts nothing.
			if (currentScreenName != null && currentScreenName.length() > 0 && screenStartTime > 0) {
				// close the screen that is still open
				tagScreenEnd(currentScreenName,context);
			}

			DebugLog.log("tagScreen start : a2 : "+screenName);

			if (screenName == null || screenName.length() == 0) {
				return;
			}
			currentScreenName = screenName;
			screenStartTime = System.currentTimeMillis();

			DebugLog.log("tagScreen start : a3 : "+currentScreenName + " , "+ screenStartTime );

			Map<String, Object> screenVars = new HashMap<String, Object>();
			screenVars.put("name", screenName);
			screenVars.put("time", System.currentTimeMillis());
			tagEventObj("Screen_Start",screenVars,context);
			DebugLog.log("tagScreen send start : "+screenName);

		}catch (Exception ex)
		{
		}
	}

	/**
	 * Records a screen event described by the given JSON object.
	 * @param jobject     JSONObject object for screen recording.
	 * @param context      application type context
	 * @param currentView  current view
	 * @param activity     current activity
	 */
	public static void trackScreens(final JSONObject jobject, final Context context, final View currentView, final Activity activity) {
		try {
			TrackingData data = new TrackingData();
			data.kind = jobject.optString("loc");
			data.width = jobject.optInt("w");
			data.height = jobject.optInt("h");
			data.array = jobject.optJSONArray("arr");
			ScreenEventType type = ScreenEventType.Screen_Create_Event;
			if (ViewTracker.enabled) {
				new ViewTracker().trackEvent(currentView, type, data, null, null, activity,activity.getApplicationContext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void trackSwipes(final JSONObject jobject, final Context context, final View currentView, final Activity activity) {
	try {
		TrackingData data = new TrackingData();
		data.kind = jobject.optString("type");
		ScreenEventType type = ScreenEventType.NO_Event;
		// optString returns "" for a missing "type", so the switch never sees null. Unknown values
		// stay NO_Event.
		switch(data.kind)
		{
			case "up":
				type = ScreenEventType.Scroll_Up_Event;
				break;

			case "right":
				type = ScreenEventType.Scroll_Right_Event;
				break;

			case "down":
				type = ScreenEventType.Scroll_Down_Event;
				break;

			case "left":
				type = ScreenEventType.Scroll_Left_Event;
				break;

		}

		data.width= jobject.optInt("w");
		data.height = jobject.optInt("h");
		// A missing coordinate comes back as NaN from optDouble, and a NaN cast to int gives 0.
		// Fractions are truncated toward zero, so 12.9 becomes 12.
		int x1= (int) jobject.optDouble("x1");
		int y1= (int) jobject.optDouble("y1");
		int x2 = (int) jobject.optDouble("x2");
		int y2 = (int) jobject.optDouble("y2");

		data.array = jobject.optJSONArray("arr");
		if(ViewTracker.enabled) {
			new ViewTracker().trackEvent(currentView, type, data, new Point(x1, y1), new Point((int) x2, (int) y2), activity,activity.getApplicationContext());
		}

	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}

	}
	/**
	 * Records a touch event described by the given JSON object.
	 * @param jobject     JSONObject object for touch recording.
	 * @param context      application type context
	 * @param currentView  current view
	 * @param activity     current activity
	 */

	public static void trackTouches(final JSONObject jobject, final Context context, final View currentView, final Activity activity) {
		try {
			TrackingData data = new TrackingData();
			data.kind = jobject.optString("type");
			data.id = jobject.optString("id");
			data.name = jobject.optString("name");
			data.width = jobject.optInt("w");
			data.height = jobject.optInt("h");
			data.pivotX = jobject.optInt("px");
			data.pivotY = jobject.optInt("py");
			data.pageWidth = jobject.optInt("pw");
			data.pageHeight = jobject.optInt("ph");

			// Coordinates are truncated toward zero, so 12.9 becomes 12. A missing value gives 0.
			int x= (int) jobject.optDouble("x");
			int y= (int) jobject.optDouble("y");

			data.array = jobject.optJSONArray("arr");
			if(ViewTracker.enabled){
				new ViewTracker().trackEvent(currentView,ScreenEventType.Touch_Event,data,new Point(x,y),null,activity,activity.getApplicationContext());
			}
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * This method can be used to unmark a View/Screen as sensitive.
	 *
	 * @param view The View/Screen to be unmarked as sensitive.
	 */
	public static void unmarkViewAsSensitive(final View view) {
		try {
			if ( view != null)
			{
				ViewTracker tracker = new ViewTracker();
				tracker.unmarkSensitive(view);
			}
		}catch (Exception ex)
		{
		}

	}

	/**
	 *
	 * Method to update message .
	 *
	 * @param messageType  READ/VIEWED/DELETED/UNREAD filter code
	 * @param pushId push id is unique identifier for inbox message.
	 * @param context   context of activity
	 * @return true if an event was sent for the given type
	 */
	public static boolean updateInboxMessage(final String pushId, final int messageType, final Context context)
	{
		boolean retVal = false;

		try
		{
			if ( pushId != null && pushId.length() > 0)
			{
				// Each type is checked separately. The result is true only for one of the four
				// inbox codes and a non-empty push id.
				if ( messageType == InboxFilter.READ.getCode())
				{

					sendEventWithDid("Inbox_Read", pushId, context);
					retVal = true;
				}

				if ( messageType == InboxFilter.VIEWED.getCode())
				{
					sendEventWithDid("Inbox_Viewed", pushId, context);
					retVal = true;
				}

				if ( messageType == InboxFilter.DELETED.getCode())
				{
					sendEventWithDid("Inbox_Deleted", pushId, context);
					retVal = true;
				}

				if ( messageType == InboxFilter.UNREAD.getCode())
				{
					sendEventWithDid("Inbox_Unread", pushId, context);
					retVal = true;
				}

			}else
			{
				retVal = false;
			}
		}catch (Exception ex)
		{
			retVal = false;
			DebugLog.log("print exception for updateInboxMessage : "+ex);
		}

		return retVal;

	}

	public String getApiKey() {

		// first read value from memory
		try {
			// The lookup order is memory, then preferences, then manifest meta-data. The result is
			// kept in a static field shared by every instance, so later calls skip the slower
			// steps. If the manifest has no meta-data, the value from the preferences step is
			// returned, which may be empty or null.
			if ( mAnalyticsApiKey != null && mAnalyticsApiKey.length() > 0) {
				return mAnalyticsApiKey;
			}
		}catch (Exception ex){
		}

		// read from preferences
		try {
			mAnalyticsApiKey = EventTracker.getString("metaApiKey", context);
			if ( mAnalyticsApiKey != null && mAnalyticsApiKey.length() > 0)
			{
				return  mAnalyticsApiKey;
			}
		}catch (Exception ex) {
		}

		try {
			// read from manifest
			ApplicationInfo appInfo =
					null;
			appInfo = DebugLog.getApplicationInfo(context);
			mAnalyticsApiKey = appInfo.metaData.getString("com.velverix.analytics.apikey");

		}catch (Exception ex){
		}

		return mAnalyticsApiKey;

	}

	public String getAppId() {

		// first read value from memory
		try {
			// This uses the same memory, preferences and manifest order as getApiKey, and it
			// caches into a static field.
			if ( mAnalyticsAppId != null && mAnalyticsAppId.length() > 0) {
				return mAnalyticsAppId;
			}
		}catch (Exception ex){
		}

		// read from preferences
		try {

			mAnalyticsAppId = EventTracker.getString("metaAppID", context);
			if ( mAnalyticsAppId != null && mAnalyticsAppId.length() > 0)
			{
				return mAnalyticsAppId;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// read from manifest
			ApplicationInfo appInfo =
					DebugLog.getApplicationInfo(context);
			mAnalyticsAppId = appInfo.metaData.getString("com.velverix.analytics.appid");

		}catch (Exception ex){
			ex.printStackTrace();
		}

		return mAnalyticsAppId;

	}


	public String getAppKey() {

		// first read value from memory
		try {
			// This uses the same memory, preferences and manifest order as getApiKey, and it
			// caches into a static field.
			if ( mAnalyticsAppKey != null && mAnalyticsAppKey.length() > 0) {
				return mAnalyticsAppKey;
			}
		}catch (Exception ex){
		}

		// read from preferences
		try {
			mAnalyticsAppKey = EventTracker.getString("metaAppKey", context);
			if ( mAnalyticsAppKey != null && mAnalyticsAppKey.length() > 0)
			{
				return mAnalyticsAppKey;
			}
		}catch (Exception ex) {
		}

		try {
			// read from manifest
			ApplicationInfo appInfo =
					DebugLog.getApplicationInfo(context);
			mAnalyticsAppKey = appInfo.metaData.getString("com.velverix.analytics.appkey");

		}catch (Exception ex){
		}

		return mAnalyticsAppKey;

	}

	public String getBaseUrl()
	{
		return ApiConfig.baseUrl;
	}

	public ContextData getCurrentContext()
	{
		ContextData context = new ContextData();
		try
		{
			LocalDatabase localDatabase = LocalDatabase.getInstance(this.context);

			List<PushRecord> eLoc = localDatabase.getRecords(PushTable.ELocationCachedTbl,0,"");

			// every readable location record is applied in turn
			for (PushRecord rec : eLoc)
			{
				try
				{
					JSONObject jobject = new JSONObject(rec.getJson());
					context.setLocationTime(rec.getTime());
					try {
						context.setLocationType(jobject.getString("type"));
						context.setLocationConfidence(jobject.getString("conf"));
						context.setLocationProvider(jobject.getString("provider"));
					} catch (Exception ex) {
					}
				}catch (Exception ex)
				{

				}

			}

			List<PushRecord> eEventList = localDatabase.getRecords(PushTable.EEventsFrequentTbl,0,"");
			if ( eEventList != null && eEventList.size() > 0)
			{
				try {
					for (PushRecord rec : eEventList)
					{
						// Only the first record of this table is used.
						context.setEventData(rec.getKey(),rec.getJson());
						break;
					}

				}catch (Exception ex){}

			}

			SharedPreferences pref = this.context.getSharedPreferences
					("AnalyticsCustomData", Context.MODE_PRIVATE);
			pref.edit();

			// variables are in shared preferences
			context.setVariablesData(pref.getAll());


			context.setDeviceMetricsData(DeviceMetrics.collect(this.context));

			List<PushRecord> eGeoList = localDatabase.getRecords(PushTable.EGeoFrequentTbl,0,"");
			if ( eGeoList != null && eGeoList.size() > 0)
			{
				try {
					for (PushRecord rec : eGeoList)
					{
						JSONObject geoMetrics = new JSONObject(rec.getJson());
						// Only the first record of this table is used.
						context.setGeoMetricsData(geoMetrics);
						break;
					}

				}catch (Exception ex){}

			}

			try {
				// This holds the roaming flag. A missing telephony service leaves the field unset.
				context.setNetworkStatus(((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming());
			} catch (Exception ex) {

			}

			try
			{
				context.setNetworkType(DebugLog.getNetworkInfo(this.context).getType());
			}catch (Exception ex){}

			List<PushRecord> eUpList = localDatabase.getRecords(PushTable.EUserProfileTbl,0,"");
			if ( eUpList != null && eUpList.size() > 0)
			{
				for (PushRecord rec : eUpList)
				{
					// Invalid JSON here is not caught locally. It ends the method through the
					// outer catch, so competing apps and interests stay unset in the returned
					// object.
					JSONObject userProfile = new JSONObject(rec.getJson());
					context.setProfileData(userProfile);
					break;
				}

			}


			String competingApps = EventTracker.getString("competingAppLastRecv",this.context);
			context.setCompetingApps(competingApps);

			List<PushRecord> eIntList = localDatabase.getRecords(PushTable.EInterestFrequentTbl,0,"");
			if ( eIntList != null && eIntList.size() > 0)
			{
				for (PushRecord rec : eIntList)
				{
					// This also applies only the first record. A parse failure here goes to the
					// outer catch.
					JSONArray interestData = new JSONArray(rec.getJson());
					context.setInterestData(interestData);
					break;
				}

			}

		}catch (Exception ex)
		{
		}

		// Any failure still returns the partly filled object, never null.
		return context;
	}
	public String getDeviceId() {
		String deviceID = "";
		try {
			deviceID = Api.getDeviceId(context);
		}catch (Exception ex) {
		}
		return deviceID;
	}

	public void setSessionID(final Context context)
	{
			// Each call replaces the stored session id with a new random UUID.
			EventTracker.putValue("sessionUniqueIDValue", UUID.randomUUID().toString(),context);
	}

	public void registerInboxUpdatedBlock() {}
}
