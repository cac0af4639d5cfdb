/*
 * Drives Google Play in-app purchases of consumable items through a static IabHelper and reports
 * the outcomes to an IabInterface. Init checks for Play services, creates the helper and starts
 * its asynchronous setup, and only a successful setup sets m_IsReady. PurchaseItem shows a
 * blocking wait dialog and launches the purchase flow, and the host Activity must forward activity
 * results to OnActivityResult so the helper can complete it. The purchase listener then consumes
 * the item, and the consume listener reports success or failure and dismisses the dialog.
 */
package mellevik.google.iab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class TRIabHelper
{
    static final int RC_REQUEST = 10001;
    static final String TAG = "IabPay";

    private static Activity m_Activity;
    private static ProgressDialog m_WaitDialog;

    private static IabHelper m_IabHelper;           // 初始化一次
    private static boolean m_IsReady = false;       // 是否支持Google支付
    private static IabInterface m_IabInterface;     // 内购回调接口

    /** 是否支持Google支付，包括Google Play */
    private static boolean CheckPlayServices()
    {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(m_Activity) == ConnectionResult.SUCCESS;
    }

    /** 初始化 */
    public static void Init(Activity activity, String PAY_RSA_PUBLIC_KEY, final boolean debug, IabInterface iabInterface)
    {
        m_Activity = activity;

        // Without Play services the method returns before creating the helper, so m_IsReady stays
        // false and OnActivityResult returns false.
        if (!CheckPlayServices())
            return;

        m_IabInterface = iabInterface;

        m_IabHelper = new IabHelper(m_Activity, PAY_RSA_PUBLIC_KEY);
        if (null != m_IabHelper)
        {
            m_IabHelper.enableDebugLogging(debug, TAG);
            m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
            {
                @Override
                public void onIabSetupFinished(IabResult result)
                {
                    if (!result.isSuccess())
                    {
                        // A setup failure only shows the result as a toast; purchases stay blocked
                        // by the m_IsReady check.
                        Toast.makeText(m_Activity, "" + result, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // OnDestroy may have cleared the helper before setup finished, in which case
                    // readiness is not set.
                    if (null == m_IabHelper)
                        return;

                    m_IsReady = true;
                }
            });
        }
    }

    public static void PurchaseItem(String sku)
    {
        if (!m_IsReady)
        {
            Toast.makeText(m_Activity, "IAB helper is not set up", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is not cancelable, so it stays up until a listener or the async-in-progress
        // path below dismisses it.
        SetWaitStatus(true);

        try
        {
            if(null != m_IabHelper)
                m_IabHelper.launchPurchaseFlow(m_Activity, sku, RC_REQUEST, m_PurchaseFinishedListener, "");
        }
        catch (IabHelper.IabAsyncInProgressException e)
        {
            Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
            SetWaitStatus(false);
        }
    }

    /** 显示等待对话框 */
    private static void SetWaitStatus(boolean show)
    {
        // A dialog is created only when one is requested and none exists; any other call dismisses
        // and clears an existing dialog, and does nothing when there is none.
        if (show && m_WaitDialog == null)
        {
            m_WaitDialog = ProgressDialog.show(m_Activity, "", "");
            m_WaitDialog.setCancelable(false);
        }
        else if (m_WaitDialog != null)
        {
            m_WaitDialog.dismiss();
            m_WaitDialog = null;
        }
    }

    /**
     * 释放OnDestroy
     */
    public static void OnDestroy()
    {
        if (m_IabHelper != null)
        {
            // The field is cleared right away, so any listener that fires afterwards returns at
            // its null check without reporting to the interface.
            m_IabHelper.disposeWhenFinished();
            m_IabHelper = null;
        }
    }

    public static boolean OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (m_IabHelper == null)
            return false;

        // Returns whatever the helper reports for this result; with no helper it returns false.
        return m_IabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /** 验证开发人员有效载荷字符串的真实性。
     * @param p 需要验证的购买。
     * @return 如果“payload”是您通过此应用程序发送的预期有效载荷，则返回“true”，如果验证失败，则返回“false”。 */
    private static boolean VerifyDeveloperPayload(Purchase p)
    {
        return true;    // 这里是当前服务与服务器通信的附加信息，用于验证购买项是等同于请求计费时的信息。用于防伪
    }

    private static IabHelper.OnIabPurchaseFinishedListener m_PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // 如果Iab返回空
            if (m_IabHelper == null)
                return;

            // Failures other than the cancel code reach no interface callback; only the wait
            // dialog is dismissed and the result logged.
            if (result.isFailure())
            {
                // 用户主动取消 (-1005)
                if (null != m_IabInterface && -1005 == result.getResponse())
                    m_IabInterface.onPayCancel();
                // Handle failed purchase
                SetWaitStatus(false);
                Log.e(TAG, "Error purchasing: " + result);
                return;
            }
            else if (!VerifyDeveloperPayload(purchase))
            {
                SetWaitStatus(false);
                Log.e(TAG, "Error purchasing. Authenticity verification failed.");
                return;
            }

            // 消耗已购买的商品
            try
            {
                // Consuming the purchase lets the same SKU be bought again, and the interface
                // learns of the purchase only after consumption finishes.
                m_IabHelper.consumeAsync(purchase, m_ConsumeFinishedListener);
            }
            catch (IabHelper.IabAsyncInProgressException e)
            {
                // If another async operation blocks consumption, the dialog is dismissed but no
                // interface method is called.
                SetWaitStatus(false);
                Log.e(TAG, "Error consuming gas. Another async operation in progress.");
            }
        }
    };

    private static IabHelper.OnConsumeFinishedListener m_ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            if (m_IabHelper == null)
                return;

            // onPaySuccess gets the SKU only when consumption succeeds; a consume failure reports
            // onPayFailure even though the purchase itself went through.
            if (result.isSuccess())
            {
                if (null != m_IabInterface)
                    m_IabInterface.onPaySuccess(purchase.getSku());
            }
            else
            {
                if (null != m_IabInterface)
                    m_IabInterface.onPayFailure(purchase.getSku());
                // handle error
                Log.e(TAG, "Error while consuming: " + result);
            }

            // Reached on both branches, so the wait dialog started by PurchaseItem is closed here
            // whatever the consume result.
            SetWaitStatus(false);
        }
    };

    public interface IabInterface
    {
        /** 当商品被成功购买并且消耗成功之后将触发此回调方法 */
        void onPaySuccess(String sku);
        /** 当商品被成功购买但是消耗失败时将触发此回调方法 */
        void onPayFailure(String sku);
        /** 当用户取消时将会触发此回调方法 */
        void onPayCancel();
    }
}
