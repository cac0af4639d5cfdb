/*
 * Base class for the Robolectric tests. Before each test it resets the static configuration and
 * billing state. It starts the launcher activity named in the manifest and offers helpers to run
 * queued main-thread work and read logs by tag. Game callbacks are read from the LouisGame tag.
 */
package mellevik.louis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.vending.billing.Store;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mellevik.google.iab.TRIabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts TRActivity as Android does from the manifest and reads what the native game stand-in received. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected Application app;

    @Before
    public void resetStatics() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every ID starts empty, so a test turns a feature on only by setting its ID before
        // start().
        TRActivity.m_AdmobBannerID = TRActivity.m_AdmobInterstitialID = TRActivity.m_AdmobVideoID = "";
        TRActivity.m_RankId = TRActivity.m_IabKey = TRActivity.m_FacebookId = "";
        Field ready = TRIabHelper.class.getDeclaredField("m_IsReady");   // the real app exits with its activity
        ready.setAccessible(true);
        ready.set(null, false);
        // Clears the static signing key so every test starts with an unpaid Store.
        Store.setPaid(null);
    }

    protected TRActivity start() throws Exception {
        // Takes the launcher entry from the manifest instead of naming TRActivity, so the cast
        // also checks that the launcher activity is a TRActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, as a real launch
        // does.
        TRActivity activity = (TRActivity) Robolectric.buildActivity(launcher.asSubclass(TRActivity.class), launch).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers only the package name; that is enough for the tests to treat Play services as
     * installed.
     */
    protected void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    protected static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in logging order and include everything logged under the tag so far
        // in this test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /** What the native game stand-in received. */
    protected static List<String> game() {
        return logged("LouisGame");
    }
}
