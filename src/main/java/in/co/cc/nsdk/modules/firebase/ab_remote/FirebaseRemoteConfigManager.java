/*
 * Lazily created singleton that keeps a fetch interval set through initRemoteConfig and logs when
 * init or fetchConfig is called. Both string getters return empty strings without any lookup.
 */
package in.co.cc.nsdk.modules.firebase.ab_remote;

import in.co.cc.nsdk.utils.NLog;

public class FirebaseRemoteConfigManager {

	 private static String TAG = "FirebaseRemoteConfigManager";
	/**
	 * Starts at 20 and is replaced by initRemoteConfig; no method shown reads it.
	 */
	private Long fetchIntervalMS = 20L;

	public static FirebaseRemoteConfigManager sInstance;

	public static FirebaseRemoteConfigManager getInstance() {
		if(null == sInstance) {
			sInstance = new FirebaseRemoteConfigManager();
		}
		return sInstance;
	}

	public void initRemoteConfig(Long fetchMS) {

		try {

			// A null argument is stored as given.
			fetchIntervalMS = fetchMS;

            NLog.e("**********************FirebaseRemoteConfigManager init Called*********************");

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	public String getFirebaseInstanceIdService() {
		String instanceID = "";

		return instanceID;
	}

	private String getFetchedValue(String key){
		String value = "";
		return value;
	}

	public void fetchConfig(final String key, final FirebaseABTestingObserver eCallBack) {

		NLog.e("**********************FirebaseRemoteConfigManager fetchConfig Called*********************");

	}
}
