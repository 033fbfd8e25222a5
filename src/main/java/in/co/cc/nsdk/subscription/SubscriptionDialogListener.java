package in.co.cc.nsdk.subscription;

public interface SubscriptionDialogListener {
    void onSuccess(String message);

    void onError(String message);
}
