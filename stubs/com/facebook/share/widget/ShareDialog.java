package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Stand-in for the Facebook SDK's share dialog (a sign-in service): starts a share screen for the link, or
 * errs when the SDK is not initialised for this application; RESULT_OK counts as shared, else cancelled. */
public final class ShareDialog {
    public static final int REQUEST_CODE = 0xface;

    private final Activity mActivity;
    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        mCallback = callback;
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK)
                callback.onSuccess(new Sharer.Result());
            else
                callback.onCancel();
        });
    }

    public void show(ShareLinkContent content) {
        if (FacebookSdk.getApplicationContext() != mActivity.getApplicationContext()) {
            mCallback.onError(new FacebookException("The Facebook SDK has not been initialized"));
            return;
        }
        mActivity.startActivityForResult(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString()), REQUEST_CODE);
    }
}
