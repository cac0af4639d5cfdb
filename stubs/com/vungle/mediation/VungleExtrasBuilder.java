package com.vungle.mediation;

import android.os.Bundle;

/** Stand-in for the Vungle adapter's extras builder (not served): a Bundle of the placements it was given. */
public final class VungleExtrasBuilder {
    private final Bundle mExtras = new Bundle();

    public VungleExtrasBuilder(String[] placements) {
        mExtras.putStringArray("allPlacements", placements);
    }

    public Bundle build() {
        return mExtras;
    }
}
