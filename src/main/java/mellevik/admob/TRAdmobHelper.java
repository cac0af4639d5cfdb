/*
 * Static wrapper around Google Mobile Ads for a single activity. Init must run first: it stores
 * the activity and banner ID, starts the SDK, builds one interstitial request with mediation
 * extras, starts the first interstitial load and creates the video helper. ShowInterstitial,
 * HasVideo, ShowVideo and the lifecycle methods then use those fields without null checks. The
 * banner is created by the first show and is only moved or hidden after that, and the lifecycle
 * methods forward pause, resume and destroy to it and to the video helper.
 */
package mellevik.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import mellevik.config.TRVungleConfig;

public class TRAdmobHelper
{
    public static AdmobInterface m_AdmobInterface = null;   // 视频回调接口

    private static Activity m_Activity;
    private static String m_BannerID;
    /**
     * Null until the first ShowBanner; Init sets it back to null, and HideBanner and the lifecycle
     * methods skip it while it is null.
     */
    private static AdView m_AdView;
    private static InterstitialAd m_InterstitialAd;
    /**
     * Reused for every interstitial load, including each reload after a close.
     */
    private static AdRequest m_InterstitialRequest;
    private static VideoHelper m_VideoHelper;

    public static void Init(Activity activity, String publisherId, String bannerId, String interstitialId, String videoId, AdmobInterface admobInterface)
    {
        m_Activity = activity;
        m_BannerID = bannerId;
        m_AdmobInterface = admobInterface;
        m_AdView = null;

        MobileAds.initialize(m_Activity, publisherId);

        AdRequest.Builder builder = new AdRequest.Builder();

        // Vungle extras are added only when a placement ID is set; AdColony extras are always
        // added.
        if(!TRVungleConfig.m_InterstitialPlacementID.isEmpty())
            builder.addNetworkExtrasBundle(VungleAdapter.class, new VungleExtrasBuilder(new String[]{TRVungleConfig.m_InterstitialPlacementID}).build());
        builder.addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build());
        m_InterstitialRequest = builder.build();

        m_InterstitialAd = new InterstitialAd(m_Activity);
        m_InterstitialAd.setAdUnitId(interstitialId);
        m_InterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                m_InterstitialAd.loadAd(m_InterstitialRequest);    // 关闭后加载下一个
            }
        });
        // The first load starts here. ShowInterstitial never loads, so every later ad comes from
        // the reload in onAdClosed.
        m_InterstitialAd.loadAd(m_InterstitialRequest);

        m_VideoHelper = new VideoHelper(m_Activity, videoId);
    }

    public static void ShowBannerAtTop()
    {
        ShowBanner(Gravity.TOP);
    }

    public static void ShowBannerAtBottom()
    {
        ShowBanner(Gravity.BOTTOM);
    }

    /** 横幅叠在游戏画面之上，水平居中 */
    private static void ShowBanner(int gravity)
    {
        // The caller's vertical gravity plus horizontal centering, e.g. TOP gives TOP |
        // CENTER_HORIZONTAL.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL);

        // Only the first call creates, attaches and loads the banner; later calls just swap its
        // layout params, so moving it requests no new ad.
        if(m_AdView == null)
        {
            m_AdView = new AdView(m_Activity);
            m_AdView.setAdSize(AdSize.BANNER);
            m_AdView.setAdUnitId(m_BannerID);
            m_Activity.addContentView(m_AdView, params);
            // The banner request carries no mediation extras, unlike the interstitial request.
            m_AdView.loadAd(new AdRequest.Builder().build());
        }
        else
            m_AdView.setLayoutParams(params);

        // Needed on every call because HideBanner leaves the view attached but GONE.
        m_AdView.setVisibility(View.VISIBLE);
    }

    public static void HideBanner()
    {
        if(m_AdView != null)
            m_AdView.setVisibility(View.GONE);
    }

    public static void ShowInterstitial()
    {
        // Does nothing when no ad has finished loading yet.
        if(m_InterstitialAd.isLoaded())
            m_InterstitialAd.show();
    }

    public static boolean HasVideo()
    {
        return m_VideoHelper.hasVideo();
    }

    public static void ShowVideo()
    {
        m_VideoHelper.show();
    }

    public static void OnPause()
    {
        if(m_AdView != null)
            m_AdView.pause();

        m_VideoHelper.onPause();
    }

    public static void OnResume()
    {
        if(m_AdView != null)
            m_AdView.resume();

        m_VideoHelper.onResume();
    }

    public static void OnDestroy()
    {
        if(m_AdView != null)
            m_AdView.destroy();

        m_VideoHelper.onDestroy();
    }

    public interface AdmobInterface
    {
        void onVideoRewarded();
        void onVideoClosed();
    }
}
