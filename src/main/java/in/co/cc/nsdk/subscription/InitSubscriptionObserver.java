package in.co.cc.nsdk.subscription;

/**
 * Result of SubscriptionBase.initGoogleSubscription: subscribed or not.
 */
public interface InitSubscriptionObserver {
    void onSuccess();

    void onFailure();
}
