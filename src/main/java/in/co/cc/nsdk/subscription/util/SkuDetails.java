package in.co.cc.nsdk.subscription.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the billing service describes it (JSON of its DETAILS_LIST).
 */
public class SkuDetails {
    private String mSku;
    private String mPrice;
    private String mJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
