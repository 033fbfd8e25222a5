package in.co.cc.nsdk.modules.firebase.ab_remote;

/**
 * Callback type of FirebaseRemoteConfigManager.fetchConfig.
 */
public interface FirebaseABTestingObserver {
}
