/*
 * Tests TRActivity start-up and the device queries and settings reached through TRPlatform. It
 * covers the application class, keep-screen-on, system UI flags, version data, storage path,
 * network state, vibration and opening the market.
 */
package mellevik.louis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TRActivityTest extends GameTest {
    private static boolean keepsScreenOn(TRActivity activity) {
        // True when the keep-screen-on bit is set in the window flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void startsFullscreenWithTheInstalledVersion() throws Exception {
        TRActivity activity = start();
        assertTrue(activity.getApplication() instanceof TRApplication);
        assertTrue(keepsScreenOn(activity));
        View decor = activity.getWindow().getDecorView();
        // The same flag value must be set at start and set again when focus returns after the
        // flags were cleared.
        assertEquals(5894, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(5894, decor.getSystemUiVisibility());
        // Version code, name and package must match the values of the build under test.
        assertEquals(3, TRPlatform.GetVersionCode());
        assertEquals("1.2.0", TRPlatform.GetVersionName());
        assertEquals("mellevik.louis", TRPlatform.GetPackageName());
    }

    @Test
    public void deviceQueriesAndSettings() throws Exception {
        TRActivity activity = start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().toString(), TRPlatform.GetSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Unmounted storage must give an empty string, not null.
        assertEquals("", TRPlatform.GetSDCardPath());

        assertTrue(TRPlatform.IsOpenNetWork());
        // No active network must count as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(TRPlatform.IsOpenNetWork());

        TRPlatform.PlayVibrator();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is in milliseconds; a repeat of -1 means it plays once.
        assertArrayEquals(new long[]{100, 300, 100, 300}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());

        TRPlatform.SetKeepScreenOn(false);
        // idle runs any queued main-thread work before the flag is read.
        idle();
        assertFalse(keepsScreenOn(activity));
        TRPlatform.SetKeepScreenOn(true);
        idle();
        assertTrue(keepsScreenOn(activity));
    }

    @Test
    public void marketOpensThisPackageOrToasts() throws Exception {
        TRActivity activity = start();
        TRPlatform.Rate();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // Rate must open the market page for this package.
        assertEquals("market://details?id=mellevik.louis", market.getDataString());
        // With checkActivities(true), starting an activity that nothing resolves throws, so
        // ShowMarket must fall back to this toast, whose text must match exactly.
        shadowOf(app).checkActivities(true);
        TRPlatform.ShowMarket();
        assertEquals("您的手机还没有安装任何安装安装应用市场", ShadowToast.getTextOfLatestToast());
    }
}
