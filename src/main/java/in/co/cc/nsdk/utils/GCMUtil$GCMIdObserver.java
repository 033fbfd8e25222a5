package in.co.cc.nsdk.utils;

public interface GCMUtil$GCMIdObserver {

	/**
	 * Called when a GCM id has been obtained.
	 *
	 * @param success whether the id was obtained successfully
	 * @param gcmId the obtained GCM id
	 */
	public void onGCMIdObtained(boolean success, final String gcmId);
}
