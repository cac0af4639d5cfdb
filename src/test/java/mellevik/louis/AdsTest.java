/*
 * Robolectric tests that start the activity with Admob IDs set and then drive ads through
 * TRPlatform. They check the banner view's placement and visibility, that the interstitial reloads
 * after closing, and which video callbacks reach the game log.
 */
package mellevik.louis;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import mellevik.admob.TRAdmobHelper;

import org.junit.Test;

public class AdsTest extends GameTest {
    /**
     * The IDs are set before start() because resetStatics blanked them for this test.
     */
    private TRActivity startWithAds(String videoId) throws Exception {
        TRActivity.m_AdmobBannerID = "banner";
        TRActivity.m_AdmobInterstitialID = "interstitial";
        TRActivity.m_AdmobVideoID = videoId;
        return start();
    }

    @Test
    public void bannerMovesFromTopToBottomAndHides() throws Exception {
        TRActivity activity = startWithAds("video");
        TRPlatform.ShowBannerAtTop();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last child because addContentView appends it after the game's views.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Both calls run before idle, so only the final state is checked. Since the same view
        // object has moved, this also proves the banner was reused rather than recreated.
        TRPlatform.ShowBannerAtBottom();
        TRPlatform.HideBanner();
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialShownThenAnotherLoaded() throws Exception {
        startWithAds("video");
        // Reads the private static field by name, so renaming m_InterstitialAd breaks this test.
        Field field = TRAdmobHelper.class.getDeclaredField("m_InterstitialAd");
        field.setAccessible(true);
        final InterstitialAd ad = (InterstitialAd) field.get(null);
        final AdListener helpers = ad.getAdListener();
        final boolean[] shown = {false};
        // Wraps the helper's listener. At close time the ad must no longer be loaded, because it
        // was just shown. The helper's own reload then runs and must leave a loaded ad.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0] = !ad.isLoaded();
                helpers.onAdClosed();
            }
        });
        TRPlatform.ShowInterstitial();
        idle();
        assertTrue(shown[0]);
        assertTrue(ad.isLoaded());
    }

    @Test
    public void videoRewardsTheGameAndLoadsAgain() throws Exception {
        startWithAds("video");
        assertTrue(TRPlatform.HasVideo());
        TRPlatform.ShowVideo();
        idle();
        // The game must receive the reward before the close.
        assertEquals(Arrays.asList("OnVideoAdRewarded", "OnVideoAdClosed"), game());
        // A second video must be ready after the first one closes.
        assertTrue(TRPlatform.HasVideo());
    }

    @Test
    public void noVideoWithoutAnIdOrAfterDestroy() throws Exception {
        // With an empty video ID no video is available, and ShowVideo must send nothing to the
        // game.
        startWithAds("");
        assertFalse(TRPlatform.HasVideo());
        TRPlatform.ShowVideo();
        startWithAds("video");
        // After OnDestroy, ShowVideo must send nothing either, so the log stays empty across both
        // starts.
        TRPlatform.OnDestroy();
        TRPlatform.ShowVideo();
        idle();
        assertEquals(Collections.emptyList(), game());
    }
}
