package com.selterel.sn_stream.capture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen-capture push: the capture helper asks for the MediaProjection consent through its
 * assistant activity, which relays the answer back; a refused consent lets a later push ask again,
 * while a pending request does not open a second dialog. (The projection itself is the device's
 * part.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    @Test
    public void asksForConsentOnceAndAgainAfterARefusal() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenCaptureHelper helper = new ScreenCaptureHelper();
        helper.initScreenProjection(app);
        ScreenCaptureHelper.Callback callback = new ScreenCaptureHelper.Callback() {
            @Override
            public void handleCameraData(Bitmap bitmap) {
            }

            @Override
            public void handleMaskData(Bitmap bitmap, boolean end) {
            }

            @Override
            public int[] getProfileArray() {
                return new int[]{540, 960};
            }
        };

        assertTrue(helper.startScreenProjection(callback));
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenCaptureActivity.SNScreenCaptureAssistantActivity.class.getName(), consent.getComponent().getClassName());
        assertNotNull(consent.getParcelableExtra(ScreenCaptureHelper.ACTION_SCREEN_CAPTURE_INTENT));
        // still waiting for the answer: no second dialog
        assertTrue(helper.startScreenProjection(callback));
        assertNull(shadowOf(app).getNextStartedActivity());

        // the user refuses in the system dialog; the assistant relays it and closes
        Activity assistant = Robolectric.buildActivity(ScreenCaptureActivity.SNScreenCaptureAssistantActivity.class, consent).setup().get();
        Intent systemDialog = shadowOf(assistant).getNextStartedActivityForResult().intent;
        shadowOf(assistant).receiveResult(systemDialog, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(assistant.isFinishing());

        // the next push asks again
        assertTrue(helper.startScreenProjection(callback));
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
