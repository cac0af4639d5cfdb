/*
 * Runs in-process and never checks the package name. Unlike Google Play, getBuyIntent answers 0
 * for any sku, even an unknown or already owned one, where Play returns an error code.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the Play Store's billing service and buy screen. It answers unpaid until a test's own setPaid gives it a key to sign with. */
public final class Store extends IInAppBillingService.Stub {
    private static PrivateKey sKey;
    private static final Set<String> sIssuedTokens = ConcurrentHashMap.newKeySet();
    private final Context mContext;

    public Store(Context context) {
        mContext = context;
    }

    public static void setPaid(PrivateKey key) {
        sKey = key;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent buy = new Intent(mContext, Screen.class).putExtra("packageName", packageName)
                .putExtra("productId", sku).putExtra("developerPayload", developerPayload);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return sIssuedTokens.remove(purchaseToken) ? 0 : 8;
    }

    /** The buy screen: cancelled (RESPONSE_CODE 1) while unpaid, else the purchase and its SHA1withRSA signature. */
    public static final class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            Intent buy = getIntent();
            String token = UUID.randomUUID().toString();
            try {
                String data = new JSONObject().put("orderId", "order." + token).put("packageName", buy.getStringExtra("packageName"))
                        .put("productId", buy.getStringExtra("productId")).put("purchaseToken", token)
                        .put("developerPayload", buy.getStringExtra("developerPayload")).toString();
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(sKey);   // throws while unpaid
                signature.update(data.getBytes());
                setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                        .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP)));
                sIssuedTokens.add(token);
            } catch (Exception e) {
                // stays cancelled
            }
            finish();
        }
    }
}
