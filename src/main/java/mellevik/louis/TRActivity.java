/*
 * Starts the game's Android activity. It registers itself with TRPlatform, records the package
 * version and loads the native library. It then starts ads and in-app billing, and starts ranking
 * and Facebook only when their ids are set. The static id fields choose what each service is
 * started with. Lifecycle events and activity results go to TRPlatform first and then to the
 * superclass, and full-screen is reapplied whenever the window regains focus.
 */
package mellevik.louis;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import mellevik.facebook.TRFacebookHelper;
import mellevik.google.RankHelper;

public class TRActivity extends Cocos2dxActivity {

    protected static String m_LibraryName = "LouisGame";
    // Add following values!
    protected static String m_AdmobAppID = "";
    protected static String m_AdmobBannerID = "";
    protected static String m_AdmobInterstitialID = "";
    protected static String m_AdmobVideoID = "";
    protected static String m_RankId = "";
    protected static String m_IabKey = "";
    protected static String m_FacebookId = "";

    protected void onCreate(final Bundle savedInstanceState) {
        // This must run first, because every TRPlatform Init call below reads the activity stored
        // here.
        TRPlatform.SetActivity(this);
        try
        {
            String packageName = getPackageName();
            // If the package lookup throws, the exception is swallowed and TRPlatform keeps its
            // defaults of code 1 and name "0.0.1".
            TRPlatform.SetVersionCode(getPackageManager().getPackageInfo(packageName, 0).versionCode);
            TRPlatform.SetVersionName(getPackageManager().getPackageInfo(packageName, 0).versionName);
        }catch(Exception e)
        {
        }
        // The library named by m_LibraryName has to be loaded before any native TRPlatform
        // callback can be invoked.
        System.loadLibrary(m_LibraryName);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止自动黑屏
        TRPlatform.InitAdmobAd(m_AdmobAppID, m_AdmobBannerID, m_AdmobInterstitialID, m_AdmobVideoID);
        TRPlatform.InitGoogleIab(m_IabKey, true);
        setFullscreen();

		// Ranking starts only when a non-empty id is set, and init runs before the login that uses
		// it.
		if(!m_RankId.isEmpty())
		{
			RankHelper.init(this, m_RankId);
			RankHelper.LoginGameCenter();
		}

        if(!m_FacebookId.isEmpty())
            TRFacebookHelper.initFacebook(getApplicationContext());
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The full-screen flags are set again each time focus returns, not only once in onCreate.
        if (hasFocus)
            setFullscreen();
    }
    // 沉浸式全屏 (immersive sticky, hide navigation and status bar)
    private void setFullscreen() {
        // The flag value is applied only on KitKat (API 19) and later; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(5894);
        }
    }
    public void onPause() {
        // TRPlatform is told before the superclass, so ads pause and resume alongside the
        // activity.
        TRPlatform.OnPause();
        super.onPause();
    }
    public void onResume() {
        TRPlatform.OnResume();
        super.onResume();
    }
    protected void onDestroy()
    {
        TRPlatform.OnDestroy();
        super.onDestroy();
        // Ends the whole process after cleanup, so static state in TRPlatform and the native
        // library never carries over into a new activity instance.
        System.exit(0);
    }
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        TRPlatform.OnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
