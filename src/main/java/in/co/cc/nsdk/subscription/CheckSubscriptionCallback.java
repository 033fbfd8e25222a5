package in.co.cc.nsdk.subscription;

/**
 * Answer of the server's subscription check: its message and, on a reply, the purchase data.
 */
public interface CheckSubscriptionCallback {
    void onResponse(String response, PurchaseData data);
}
