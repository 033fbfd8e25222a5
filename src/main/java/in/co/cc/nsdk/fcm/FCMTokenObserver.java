package in.co.cc.nsdk.fcm;

/**
 * Told of each new FCM registration token.
 */
public interface FCMTokenObserver {
    void onFCMTokenRefreshed(String token);
}
