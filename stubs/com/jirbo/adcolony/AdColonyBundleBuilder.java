package com.jirbo.adcolony;

import android.os.Bundle;

/** Stand-in for the AdColony adapter's extras builder (not served): it is given nothing, so its Bundle is empty. */
public final class AdColonyBundleBuilder {
    public static Bundle build() {
        return new Bundle();
    }
}
