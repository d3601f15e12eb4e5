/*
 * Opens `CreateExpandRedPacketShareActivity` with an ad id through `ActivityNavigator` and drives
 * its lifecycle step by step. After `create()` alone the poster is not drawn, so a save tap there
 * must give the not-complete toast. The rest of the lifecycle then lets the QR image load, and its
 * bitmap is decoded with the ZXing QR reader to check the link inside it.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The expanding red-packet share: a tap before the poster is drawn only says so; the QR code of
 * the member's share link (with the token of the activity) is drawn on the poster.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateExpandRedPacketShareActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withLoginState();

    @Test
    public void qrCodeOfTheShareTokenAndNotReadyGuard() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("adId", "RP01");
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToExpandRedPacketShare(bundle);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CreateExpandRedPacketShareActivity> controller =
                Robolectric.buildActivity(CreateExpandRedPacketShareActivity.class, started).create();
        CreateExpandRedPacketShareActivity activity = controller.get();
        activity.findViewById(R.id.tv_activity_save_img).performClick();
        assertEquals(activity.getString(R.string.image_not_complete), ShadowToast.getTextOfLatestToast());
        // Completes the lifecycle; `postCreate(null)` means there is no saved state.
        controller.start().postCreate(null).resume().visible();

        final ImageView qr = activity.findViewById(R.id.iv_qr_code);
        MineBackend.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // `getPixels` writes ARGB values row by row; the stride is the width, so the array holds
        // exactly width × height values.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The hybrid binarizer turns the luminance into black and white before decoding; if no QR
        // code is found, `decode` throws and the test fails.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The token must start with the ad id passed in the Bundle; the link itself is the
        // message, so a failure shows it.
        assertTrue(link, link.contains("token=RP01-7000000001"));
    }
}
