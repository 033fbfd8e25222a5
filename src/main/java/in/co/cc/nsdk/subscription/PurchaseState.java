package in.co.cc.nsdk.subscription;

/**
 * The server's payment_state, in the order of its values 0 to 3.
 */
public enum PurchaseState {
    PaymentPending,
    PaymentReceived,
    FreeTrial,
    PendingDeferredUpgrade
}
