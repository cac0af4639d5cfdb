package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos2d-x engine's activity (not served): it has no GL thread, so runOnGLThread runs the runnable right away. */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(final Runnable runnable) {
        runnable.run();
    }
}
