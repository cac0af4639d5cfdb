/*
 * Parses the purchase JSON once and keeps only productId and purchaseToken. Missing keys give
 * empty strings, and text that is not JSON throws JSONException; the signature argument is not
 * stored.
 */
package mellevik.google.iab;

import org.json.JSONException;
import org.json.JSONObject;

/** 一次购买：Google Play返回的购买数据（JSON）及其签名。 */
public class Purchase
{
    String mSku;
    String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException
    {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku()
    {
        return mSku;
    }

    public String getToken()
    {
        return mToken;
    }
}
