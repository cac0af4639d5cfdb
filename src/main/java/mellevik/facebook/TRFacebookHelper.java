/*
 * Shares a fixed link through the Facebook share dialog and routes the dialog's result back
 * through one static CallbackManager. share registers a logging callback on a new dialog and shows
 * the dialog only when the device can display link content. The outcome reaches that callback only
 * after the host Activity passes its activity results to onActivityResult. initFacebook runs the
 * SDK initialization with a Context.
 */
package mellevik.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class TRFacebookHelper
{
    /**
     * Created once at class load and shared by every dialog, so all share callbacks registered
     * here are driven by the one onActivityResult forward.
     */
    private static CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public static void initFacebook(Context appContext)
    {
        FacebookSdk.sdkInitialize(appContext);
    }

    /** 发布到Facebook */
    public static void share(Activity activity)
    {
        ShareDialog shareDialog = new ShareDialog(activity);
        // A new callback is registered on each call, one for each dialog instance.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
                Log.e("share", "onSuccess");
            }

            @Override
            public void onCancel()
            {
                Log.e("share", "onCancel");
            }

            @Override
            public void onError(FacebookException e)
            {
                Log.e("share", "onError");
                e.printStackTrace();
            }
        });

        // When link sharing cannot be shown, the method returns without showing anything or
        // invoking the callback.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle("Hello Facebook")
                        .setContentDescription(
                                "The 'Hello Facebook' sample  showcases simple Facebook integration")
                        .setContentUrl(Uri.parse("http://developers.facebook.com/android"))
                        .build();

            shareDialog.show(linkContent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Must be called from the host Activity's onActivityResult, or the success, cancel and
        // error callbacks never fire.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
