package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's entry point (a sign-in service): sdkInitialize records the context. */
public final class FacebookSdk {
    private static Context sApplicationContext;

    public static void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
