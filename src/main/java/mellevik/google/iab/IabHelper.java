/*
 * Wraps the Play billing service in a three-step flow. First, startSetup binds the service. Next,
 * launchPurchaseFlow opens the buy screen, and handleActivityResult checks the returned data and
 * signature and builds a Purchase. Finally, consumeAsync consumes that purchase on a worker thread
 * and reports on the main thread. Only one async operation may run at a time: flagStartAsync
 * claims the slot in mAsyncOperation and throws if it is taken. Every path that ends an operation
 * calls flagEndAsync, which frees the slot and also carries out an unbind that disposeWhenFinished
 * deferred.
 */
package mellevik.google.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Google Play应用内购买（billing API 3，"inapp"商品）：绑定服务、购买、验证签名、消耗。-1001到-1006是本类自己的错误码。 */
public class IabHelper
{
    /**
     * Application context, not the caller's, so the service binding is tied to the application.
     */
    Context mContext;
    String mSignatureBase64;
    String mDebugTag = "IabHelper";
    boolean mDebugLog = false;
    /**
     * Set when the service connects and cleared on disconnect or dispose; the purchase and consume
     * calls use it without a null check.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    String mAsyncOperation = null;      // 正在进行的异步操作
    /**
     * Set by disposeWhenFinished; the next flagEndAsync then unbinds.
     */
    boolean mDisposeAfterAsync = false;
    /**
     * Request code and listener of the purchase in flight. handleActivityResult accepts only a
     * result that matches both, and it clears the listener so each result is handled once.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey)
    {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag)
    {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /**
     * Reports through the listener in one of three ways. It answers at once with response 3 when
     * no package serves the bind intent. Otherwise it answers after connecting, with the
     * isBillingSupported answer, or with -1001 if that call throws. If the service never connects,
     * the listener is never called.
     */
    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        // setPackage makes the intent explicit, which bindService requires on Android 5.0 and
        // later.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty())
        {
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
            return;
        }

        mServiceConn = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                mService = IInAppBillingService.Stub.asInterface(service);
                try
                {
                    // Uses API version 3 and item type "inapp", as every call in this class does;
                    // 0 means supported.
                    int response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                    listener.onIabSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "Billing v3 not supported."));
                }
                catch (Exception e)
                {
                    listener.onIabSetupFinished(new IabResult(-1001, "Error setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                mService = null;
            }
        };
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Claims the async slot first, so a purchase or consume started while another operation is
     * open throws IabAsyncInProgressException without calling the listener. On success the slot
     * stays taken until handleActivityResult; any failure below releases it and reports at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException
    {
        flagStartAsync("launchPurchaseFlow");
        try
        {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A non-zero store response is thrown so that the catch below reports it with that
            // code, e.g. a response of 7 reaches the listener as an IabResult with code 7.
            if (response != 0)
                throw new IabException(response, "Unable to buy item " + sku);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The result comes back through the activity's onActivityResult, and the slot is freed
            // only when it is passed to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        }
        catch (Exception e)
        {
            flagEndAsync();
            mPurchaseListener = null;
            // Only an IabException keeps the store's code. Any other exception, such as a
            // NullPointerException from an unconnected mService or a missing BUY_INTENT, becomes
            // -1004.
            listener.onIabPurchaseFinished(e instanceof IabException ? ((IabException) e).getResult() : new IabResult(-1004, "Failed to send intent."), null);
        }
    }

    /** 处理购买界面的结果；不是正在进行的购买时返回false。 */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes, or arriving when no purchase is open, are ignored and
        // leave the slot untouched.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;

        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // The slot is freed before the listener runs, so the listener may call consumeAsync
        // straight away.
        flagEndAsync();

        IabResult result = new IabResult(0, "Success");
        Purchase purchase = null;
        // The order of the checks matters. A cancel wins even when data is null; then come missing
        // data, any other non-OK code and a store error inside the data. Only a clean RESULT_OK
        // reaches signature verification. Example: RESULT_CANCELED carrying RESPONSE_CODE 1 gives
        // -1005, not 1.
        if (resultCode == Activity.RESULT_CANCELED)
            result = new IabResult(-1005, "User canceled.");
        else if (data == null)
            result = new IabResult(-1002, "Null data in IAB result");
        else if (resultCode != Activity.RESULT_OK)
            result = new IabResult(-1006, "Unknown purchase response.");
        else if (data.getIntExtra("RESPONSE_CODE", 0) != 0)
            result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
        else
        {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try
            {
                // The Purchase is built only after the signature matches, so the listener receives
                // a null Purchase for every failure.
                if (!verifyPurchase(purchaseData, dataSignature))
                    result = new IabResult(-1003, "Signature verification failed.");
                else
                    purchase = new Purchase(purchaseData, dataSignature);
            }
            catch (Exception e)     // 缺少或无法解析的购买数据
            {
                result = new IabResult(-1002, "Bad purchase data: " + e);
            }
        }

        if (mDebugLog)
            Log.d(mDebugTag, "Purchase finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** 购买数据的SHA1withRSA签名须与公钥相符；公钥为空或无效时验证失败。 */
    boolean verifyPurchase(String signedData, String signature)
    {
        try
        {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (java.security.GeneralSecurityException | IllegalArgumentException e)
        {
            return false;
        }
    }

    /** 在工作线程消耗商品，在主线程回调。 */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException
    {
        flagStartAsync("consume");
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                IabResult result;
                try
                {
                    // If mService is null at this point, the NullPointerException is caught below
                    // and reported as -1001.
                    int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, "Consuming sku " + purchase.getSku());
                }
                catch (Exception e)
                {
                    result = new IabResult(-1001, "Error consuming sku " + purchase.getSku());
                }

                final IabResult consumeResult = result;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The slot is freed only once the result is on the main thread, so no new
                        // operation can start while this result is still pending.
                        flagEndAsync();
                        listener.onConsumeFinished(purchase, consumeResult);
                    }
                });
            }
        }).start();
    }

    /** 解绑服务；有异步操作进行时，等它结束再解绑。 */
    public void disposeWhenFinished()
    {
        // When idle, flagEndAsync unbinds at once; otherwise the flag makes the end of the running
        // operation unbind.
        mDisposeAfterAsync = true;
        if (mAsyncOperation == null)
            flagEndAsync();
    }

    void flagStartAsync(String operation) throws IabAsyncInProgressException
    {
        if (mAsyncOperation != null)
            throw new IabAsyncInProgressException("Can't start " + operation + " while " + mAsyncOperation + " is in progress.");
        mAsyncOperation = operation;
    }

    void flagEndAsync()
    {
        mAsyncOperation = null;
        // A null mServiceConn means nothing is bound or the service is already unbound, so
        // unbinding happens at most once; repeated dispose calls do nothing more.
        if (mDisposeAfterAsync && mServiceConn != null)
        {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
            mService = null;
        }
    }

    public static class IabAsyncInProgressException extends Exception
    {
        public IabAsyncInProgressException(String message)
        {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
