package in.co.cc.nsdk.subscription.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service signed it (JSON of INAPP_PURCHASE_DATA). Missing text
 * fields read as "", since they are sent on as form values. The e-mail id is added by the app.
 */
public class Purchase {
    private String mOrderId;
    private String mPackageName;
    private String mSku;
    private long mPurchaseTime;
    private String mToken;
    private boolean mIsAutoRenewing;
    private String mOriginalJson;
    private String mEmailId = "";

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mToken = o.optString("purchaseToken");
        mIsAutoRenewing = o.optBoolean("autoRenewing");
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isAutoRenewing() {
        return mIsAutoRenewing;
    }

    public String getEmailId() {
        return mEmailId;
    }

    public void setmEmailId(String emailId) {
        mEmailId = emailId == null ? "" : emailId;
    }

    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
