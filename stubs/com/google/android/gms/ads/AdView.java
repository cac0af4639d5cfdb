package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in for Google Mobile Ads' banner (an ad service): a View of the ad's size, filled grey for a non-empty ad unit id until destroyed. */
public final class AdView extends View {
    private String mAdUnitId = "";
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (!mDestroyed && !mAdUnitId.isEmpty())
            setBackgroundColor(Color.LTGRAY);
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        mDestroyed = true;
        setBackground(null);
    }
}
