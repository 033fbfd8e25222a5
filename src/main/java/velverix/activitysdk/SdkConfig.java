package velverix.activitysdk;

public class SdkConfig {

	private  boolean analyticsTrackingStateAllowed = true;
	private boolean ruleEngineEventAllowedState = true;
	private boolean debuggingStateAllowed = true;
	
	
	
	
	
	public boolean getAnalyticsTrackingStateAllowed() {
		return analyticsTrackingStateAllowed;
	}
	/**
	 * Returns whether remote debugging is allowed or not.
	 * 
	 * @return Gets whether remote debugging is allowed or not.
	 */
	public boolean getDebuggingStateAllowed() {
		return debuggingStateAllowed;
	}
	
	public boolean getRuleEngineEventAllowedState() {
		return ruleEngineEventAllowedState;
	}
	/**
	 * Sets state of AnalyticsTracking
	 * 
	 * @param state
	 *            if you want Analytics Tracking should work then pass state as
	 *            <code>true</code> else <code>false</code>.
	 */
	public void setAnalyticsTrackingAllowedState(boolean state) {
		analyticsTrackingStateAllowed = state;
	}
	
	/**
	 * Sets remote debugging allowed state.
	 * 
	 * @param state
	 *            Sets remote debugging allowed state.
	 */
	public void setDebuggingStateAllowed(boolean state) {
		debuggingStateAllowed = state;
	}
	
	public void setRuleEngineEventStateAllowed(boolean state) {
		ruleEngineEventAllowedState = state;
	}
}
