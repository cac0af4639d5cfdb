/*
 * Wraps a single rewarded video ad for one Activity and ad unit ID, loading it as soon as it is
 * built and reloading after each close or no-fill failure. The constructor builds one AdRequest
 * with mediation extras, and every later load reuses it. The listener sets the bLoadAd flag that
 * hasVideo and show read, and forwards close and reward events to the static interface on
 * TRAdmobHelper when one is set. The host Activity is expected to pass its pause, resume and
 * destroy events through the matching methods.
 */
package mellevik.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import mellevik.config.TRVungleConfig;

public class VideoHelper
{
    private String          TAG = "";
    private RewardedVideoAd m_RewardedVideoAd = null;
    private Activity        m_AppActivity = null;
    private String          m_VideoID;     // 要显示的videoID
    private AdRequest       m_AdRequest = null;

    /**
     * True only between a successful load callback and the next load call, so show never plays an
     * ad that has not finished loading.
     */
    private boolean         bLoadAd = false;

    public VideoHelper(Activity activity, String videoID)
    {
        m_AppActivity = activity;
        m_VideoID = videoID;

        TAG = this.getClass().getName();

        m_RewardedVideoAd = MobileAds.getRewardedVideoAdInstance(m_AppActivity);
        m_RewardedVideoAd.setRewardedVideoAdListener(adListener);

        AdRequest.Builder builder = new AdRequest.Builder();

        // Vungle extras are attached only when a video placement ID has been configured; with the
        // default empty string the request carries AdColony extras alone.
        if(!TRVungleConfig.m_VideoPlacementID.isEmpty())
        {
            builder.addNetworkExtrasBundle(VungleAdapter.class, new VungleExtrasBuilder(new String[]{TRVungleConfig.m_VideoPlacementID}).build());
        }

        builder.addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build());

        m_AdRequest = builder.build();

        // Loading starts here, so a caller that checks hasVideo right after construction sees
        // false until the load callback arrives.
        load();
    }

    private void load()
    {
        // Cleared before requesting, so a true left over from the previous ad cannot let show run
        // while the new ad is still loading.
        bLoadAd = false;

        m_RewardedVideoAd.loadAd(m_VideoID, m_AdRequest);
    }

    public boolean hasVideo()
    {
        return bLoadAd;
    }

    public void show()
    {
        // Calls made while no ad is loaded are ignored without any callback.
        if(bLoadAd)
            m_RewardedVideoAd.show();
    }

    public void onPause()
    {
        if(m_RewardedVideoAd != null)
            m_RewardedVideoAd.pause(m_AppActivity);
    }

    public void onResume()
    {
        if(m_RewardedVideoAd != null)
            m_RewardedVideoAd.resume(m_AppActivity);
    }

    public void onDestroy()
    {
        if(m_RewardedVideoAd != null)
            m_RewardedVideoAd.destroy(m_AppActivity);
    }

    private RewardedVideoAdListener adListener = new RewardedVideoAdListener()
    {
        @Override
        public void onRewardedVideoAdLoaded()
        {
            bLoadAd = true;
        }

        @Override
        public void onRewardedVideoAdOpened()
        {
        }

        @Override
        public void onRewardedVideoStarted()
        {
        }

        @Override
        public void onRewardedVideoAdClosed()
        {
            if(TRAdmobHelper.m_AdmobInterface != null)
                TRAdmobHelper.m_AdmobInterface.onVideoClosed();

            // A shown ad cannot be shown again, so a new one is requested right after the close is
            // reported.
            load();
        }

        @Override
        public void onRewarded(RewardItem rewardItem)
        {
            if(TRAdmobHelper.m_AdmobInterface != null)
                TRAdmobHelper.m_AdmobInterface.onVideoRewarded();

            Log.e(TAG, "RewardedVideoAdListener---onRewarded" );
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {}

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode)
        {
            // Only code 3 (no fill) retries the load; internal, request and network errors only
            // log, leaving hasVideo false with no further request from this class, and any other
            // code is neither logged nor retried.
            switch(errorCode)
            {
                case 0:
                    Log.e(TAG, "admob RewardedVideo ad => internal error");
                    break;
                case 1:
                    Log.e(TAG, "admob RewardedVideo ad => invalid request");
                    break;
                case 2:
                    Log.e(TAG, "admob RewardedVideo ad => network error");
                    break;
                case 3:
                    Log.e(TAG, "admob RewardedVideo ad => no fill");
                    load();
                    break;
            }
        }

        @Override
        public void onRewardedVideoCompleted()
        {

        }

    };
}
