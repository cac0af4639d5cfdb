/*
 * Checks that sharing through TRFacebookHelper reports each outcome under the log tag share. The
 * outcome is reported once the activity receives the result of the share screen.
 */
package mellevik.louis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import mellevik.facebook.TRFacebookHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookTest extends GameTest {
    @Test
    public void shareResultsComeBackThroughTheActivity() throws Exception {
        TRActivity.m_FacebookId = "app";
        TRActivity activity = start();
        TRFacebookHelper.share(activity);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("http://developers.facebook.com/android", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // RESULT_OK must log onSuccess, and the second share's RESULT_CANCELED must log onCancel,
        // in that order.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        TRFacebookHelper.share(activity);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("onSuccess", "onCancel"), logged("share"));
    }

    @Test
    public void shareWithoutAFacebookIdErrs() throws Exception {
        // m_FacebookId stays empty from resetStatics, so sharing must log only onError.
        TRFacebookHelper.share(start());
        assertEquals(Collections.singletonList("onError"), logged("share"));
    }
}
