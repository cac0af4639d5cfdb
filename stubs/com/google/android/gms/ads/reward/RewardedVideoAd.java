package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for Google Mobile Ads' rewarded video (an ad service): fills for a non-empty ad unit id; shown, it plays through at once. */
public final class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (mDestroyed)
            return;
        mLoaded = !adUnitId.isEmpty();
        if (mLoaded)
            mListener.onRewardedVideoAdLoaded();
        else
            mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
    }

    /**
     * The whole callback sequence runs synchronously inside show here, whereas Google Mobile Ads
     * plays the video first and reports each step as it happens.
     */
    public void show() {
        if (mDestroyed || !mLoaded)
            return;
        mLoaded = false;
        mListener.onRewardedVideoAdOpened();
        mListener.onRewardedVideoStarted();
        mListener.onRewardedVideoCompleted();
        mListener.onRewarded(new RewardItem() {});
        mListener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {}

    public void resume(Context context) {}

    public void destroy(Context context) {
        mDestroyed = true;
        mLoaded = false;
    }
}
