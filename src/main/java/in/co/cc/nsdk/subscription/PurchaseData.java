package in.co.cc.nsdk.subscription;

/**
 * One subscription record of the server's reply.
 */
public class PurchaseData {
    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public long expiryTime;
    public PurchaseState purchaseState;
    public String developerPayload;
    public String purchaseToken;
    public boolean autoRenewing;
    public String userEmail;
}
