/*
 * Static bridge between the native game and Android services. Native code calls its public static
 * methods to show ads, buy items, use rankings, vibrate, and read network, storage and version
 * info. Calls that touch views or SDK screens are posted with runOnUiThread. Admob and billing
 * callbacks are posted back with runOnGLThread and delivered through the native methods. All of
 * this relies on m_Activity, which TRActivity sets through SetActivity before anything else;
 * TRActivity also forwards its lifecycle events and activity results here.
 */
package mellevik.louis;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import java.io.File;

import mellevik.admob.TRAdmobHelper;
import mellevik.facebook.TRFacebookHelper;
import mellevik.google.RankHelper;
import mellevik.google.iab.TRIabHelper;

public class TRPlatform {

    /**
     * Set once by TRActivity.onCreate; almost every method below dereferences it without a check.
     */
    private static TRActivity m_Activity;

    /**
     * These defaults stay in effect when TRActivity's package lookup fails.
     */
    private static int m_VersionCode = 1;
    private static String m_VersionName = "0.0.1";

    protected static void SetActivity(TRActivity activity) { m_Activity = activity; }

    protected static void SetVersionCode(int versionCode) {
        m_VersionCode = versionCode;
    }

    protected static void SetVersionName(String versionName) {
        m_VersionName = versionName;
    }

    protected static void InitAdmobAd(String publisherId, String bannerId, String interstitialId, String videoId) {
        // Reward and close events from the ad SDK are re-posted onto the GL thread, so the native
        // handlers run on the game's thread and not on the SDK's callback thread.
        TRAdmobHelper.Init(m_Activity, publisherId, bannerId, interstitialId, videoId, new TRAdmobHelper.AdmobInterface() {
            @Override
            public void onVideoRewarded() {
                m_Activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnVideoAdRewarded();
                    }
                });
            }

            @Override
            public void onVideoClosed() {
                m_Activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnVideoAdClosed();
                    }
                });
            }
        });
    }

    protected static void InitGoogleIab(String publicKey, boolean _verify) {
        // _verify is passed straight through. Each payment result is posted to the GL thread, and
        // the sku is captured as final for the Runnable.
        TRIabHelper.Init(m_Activity, publicKey, _verify, new TRIabHelper.IabInterface() {
            @Override
            public void onPaySuccess(final String _sku) {
                m_Activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnPaySuccess(_sku);
                    }
                });
            }

            @Override
            public void onPayFailure(final String _sku) {
                m_Activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnPayFailure(_sku);
                    }
                });
            }

            @Override
            public void onPayCancel() {
                m_Activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnPayCancel();
                    }
                });
            }
        });
    }

    //回调native
    public static native void OnVideoAdRewarded();
    /**
     * These are implemented in the library loaded by TRActivity, and here they are called only
     * from Runnables posted with runOnGLThread.
     */
    public static native void OnVideoAdClosed();
    public static native void OnPaySuccess(final String _sku);
    public static native void OnPayFailure(final String _sku);
    public static native void OnPayCancel();

    //系统事件
    protected static void OnPause() {
        // Only the ad helper gets pause and resume; billing is notified only on destroy.
        TRAdmobHelper.OnPause();
    }

    protected static void OnResume() {
        TRAdmobHelper.OnResume();
    }

    protected static void OnDestroy()
    {
        TRAdmobHelper.OnDestroy();
        TRIabHelper.OnDestroy();
    }

    protected static void OnActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Every result goes to both billing and Facebook, billing first, whatever the request
        // code.
        TRIabHelper.OnActivityResult(requestCode, resultCode, data);
        TRFacebookHelper.onActivityResult(requestCode, resultCode, data);//facebook sdk
    }

    //获取版本信息
    public static int GetVersionCode() { return m_VersionCode;}

    public static String GetVersionName() { return m_VersionName;}

    /**
     * Read live from the activity; ShowMarket builds its store URI from it.
     */
    public static String GetPackageName() { return m_Activity.getPackageName(); }

    //sdcard路径
    public static String GetSDCardPath() {
        File sdcardDir = null;
        // Returns an empty string whenever external storage is not mounted.
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        if(sdcardDir != null)
            return sdcardDir.toString();
        return "";
    }

    //是否联网
    public static boolean IsOpenNetWork() {
        ConnectivityManager connManager = (ConnectivityManager) m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network; otherwise it returns the active network's
        // isAvailable().
        if(connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    //震动
    public static void PlayVibrator() {
        Vibrator vibrator = (Vibrator) m_Activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 100 ms, vibrates 300 ms, waits 100 ms and vibrates 300 ms, about 800 ms in all;
        // the -1 repeat index makes it play once.
        long [] pattern = {100, 300, 100, 300}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); //不重复
    }

    //keepScreenOn
    public static void SetKeepScreenOn(final boolean _keep) {
        // Window flag changes are posted to the UI thread, so this can be called from the GL
        // thread.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_keep)
                    m_Activity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止自动黑屏
                else
                    m_Activity.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    //广告
    public static void ShowBannerAtTop() {
        // Each ad operation is posted to the UI thread so callers on any thread, such as the GL
        // thread, can use it.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TRAdmobHelper.ShowBannerAtTop();
            }
        });
    }

    public static void ShowBannerAtBottom() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TRAdmobHelper.ShowBannerAtBottom();
            }
        });
    }

    public static void HideBanner() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TRAdmobHelper.HideBanner();
            }
        });
    }

    public static void ShowInterstitial() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TRAdmobHelper.ShowInterstitial();
            }
        });
    }

    /**
     * Not posted: the result is read synchronously on the caller's thread.
     */
    public static boolean HasVideo() {
        return TRAdmobHelper.HasVideo();
    }

    public static void ShowVideo() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TRAdmobHelper.ShowVideo();
            }
        });
    }

    //排行
	public static void ShowRank() {
		m_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RankHelper.ShowRank();
			}
		});
	}

	public static void SubmitScore(int nScore) {
		// Unlike ShowRank, this runs directly on the caller's thread.
		RankHelper.SubmitScore(nScore);
	}

    //google支付
    public static void PurchaseItem(final String sku) {
        // Starts the purchase on the UI thread; the outcome arrives later through OnPaySuccess,
        // OnPayFailure or OnPayCancel.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TRIabHelper.PurchaseItem(sku);
            }
        });
    }

    //跳转到google play
    public static void ShowMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GetPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_Activity.startActivity(intent);
        } catch (Exception e) {
            // Reached when startActivity throws, for example when no app handles market URIs; a
            // short toast is shown instead.
            Toast.makeText(m_Activity, "您的手机还没有安装任何安装安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    public static void Rate() {
        // Same as ShowMarket, but posted to the UI thread so the toast and activity start happen
        // there.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowMarket();
            }
        });
    }
}
