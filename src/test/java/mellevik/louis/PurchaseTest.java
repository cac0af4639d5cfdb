/*
 * Runs the whole purchase path against the Store service, which is bound in the same process. The
 * app buys through TRPlatform, and the Store's buy screen is built as a real activity. Its result
 * is fed back to TRActivity. The game log and the Store's answer to a later consume then show
 * whether the purchase was verified and consumed.
 */
package mellevik.louis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Base64;

import com.android.vending.billing.Store;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends GameTest {
    private KeyPair keys;
    private Store store;
    private TRActivity activity;

    private void startWithStore() throws Exception {
        installPlayServices();
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.vending";
        service.serviceInfo.name = "Store";
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Lets queryIntentServices find a billing service, so startSetup goes on to bind.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, service);
        store = new Store(app);
        // bindService for this component hands back the Store binder, which asInterface can cast
        // because Store attaches itself as a local interface.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Store"), store);
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public key in X.509 form, Base64 without line breaks, which IabHelper decodes to
        // verify signatures; it is set before start() so that setup sees it.
        TRActivity.m_IabKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        activity = start();
    }

    /** Runs the buy screen; its result goes back to TRActivity. */
    private String buy(String sku, boolean consumeFirst) throws Exception {
        TRPlatform.PurchaseItem(sku);
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The intent from getBuyIntent is launched by hand: building Screen runs onCreate, which
        // sets the result and finishes.
        Activity screen = Robolectric.buildActivity(Store.Screen.class, started.intent).setup().get();
        Intent result = shadowOf(screen).getResultIntent();
        String data = result.getStringExtra("INAPP_PURCHASE_DATA");
        // A cancelled result has no purchase data, so the token is null.
        String token = data == null ? null : new JSONObject(data).getString("purchaseToken");
        // Consuming before the app sees the result makes the app's own consume get 8.
        if (consumeFirst)
            store.consumePurchase(3, app.getPackageName(), token);
        // Returns the screen's code and intent as the result of the original request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), result);
        idle();
        return token;
    }

    /** Consuming answers on the main thread after a worker: up to 2 s. */
    private static List<String> awaitGame() throws InterruptedException {
        // 100 rounds of a 20 ms sleep give about 2 s; each idle runs whatever consumeAsync's
        // worker has posted back so far.
        for (int i = 0; i < 100 && game().isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        return game();
    }

    @Test
    public void paidPurchaseIsConsumedAndReachesTheGame() throws Exception {
        startWithStore();
        Store.setPaid(keys.getPrivate());
        String token = buy("gem", false);
        assertEquals(Collections.singletonList("OnPaySuccess gem"), awaitGame());
        // 8, because the app already consumed the token and removed it from the Store's issued
        // set.
        assertEquals(8, store.consumePurchase(3, app.getPackageName(), token));
    }

    @Test
    public void unpaidStoreCancels() throws Exception {
        startWithStore();
        buy("gem", false);
        // No waiting is needed here, because a cancelled purchase reaches the game without a
        // worker thread.
        assertEquals(Collections.singletonList("OnPayCancel"), game());
    }

    @Test
    public void purchaseSignedWithAnotherKeyGivesNothing() throws Exception {
        startWithStore();
        Store.setPaid(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        String token = buy("gem", false);
        // The wrong key fails verification, so nothing reaches the game and the token is never
        // consumed; the test's own consume therefore succeeds with 0.
        assertEquals(Collections.emptyList(), awaitGame());
        assertEquals(0, store.consumePurchase(3, app.getPackageName(), token));
    }

    @Test
    public void purchaseTheStoreDoesNotHoldFailsToConsume() throws Exception {
        startWithStore();
        Store.setPaid(keys.getPrivate());
        buy("gem", true);
        // The app's consume gets 8, so the game must receive OnPayFailure.
        assertEquals(Collections.singletonList("OnPayFailure gem"), awaitGame());
    }

    @Test
    public void withoutAStoreBillingIsNotSetUp() throws Exception {
        installPlayServices();
        start();
        // No resolve info was added, so startSetup fails with response 3 and its message must
        // appear in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Billing service unavailable on device."));
        TRPlatform.PurchaseItem("gem");
        idle();
        assertEquals("IAB helper is not set up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyUnbindsTheStore() throws Exception {
        startWithStore();
        TRPlatform.OnDestroy();
        // OnDestroy must unbind exactly one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
