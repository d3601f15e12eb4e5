/*
 * Opens the bottom share sheet with intent extras and checks its buttons and what tapping them
 * starts. The share-ways list in the intent decides which buttons appear and in what order.
 * Tapping the QR code button starts the barcode share page with the link and a description made
 * from the content. One test serves a plain blue QR picture from the backend and installs a
 * package under the WeChat name. It then shares the live card to a friend and checks that the
 * captured card's QR image holds that blue picture.
 */
package com.mivaro.mobile.snsoda.share.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;

import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The bottom share sheet: the ways named in the intent become its buttons, in order, and the QR
 * code button opens the barcode share page with the link to encode.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void qrCodeButtonOpensTheBarcodeShare() throws Exception {
        String link = backend.server().getBaseUrl() + "t/5002?member=guest";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("title", "Sports week").putExtra("content", "Up to 50% off")
                .putExtra("webpageUrl", link).putExtra("barcodeUrl", link).putExtra("shareWays", "1,7,8");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Runs the work posted to the main thread during setup, so the sheet's list has its items
        // before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = activity.findViewById(R.id.share_item_container);
        items.measure(0, 0);
        // A RecyclerView creates child views only when it is laid out. Without measure and layout,
        // getChildCount would be 0.
        items.layout(0, 0, 1000, 1000);
        assertEquals(3, items.getChildCount());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each title is followed by '|', so the expected string below ends with a separator
            // too.
            titles.append(((TextView) items.getChildAt(i).findViewById(R.id.item_share_text)).getText()).append('|');
        }
        assertEquals("WeChat|QR code|Copy link|", titles.toString());

        // Child 1 is the second listed way, the QR code button.
        items.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarCodeShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        // The description is the content, a single space, then the link.
        assertEquals("Up to 50% off " + link, next.getStringExtra("desc"));
    }

    @Test
    public void liveCardSharedToAFriendCarriesItsQrCode() throws Exception {
        // the live room's QR code picture, plain blue here
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture is one solid colour, so any pixel of the captured code can be checked
        // against blue.
        Bitmap code = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        code.eraseColor(Color.BLUE);
        code.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The backend serves the PNG bytes at the path the intent names below as the record's QR
        // code.
        backend.server().register("/qrcode/live_7010001.png", request -> BackendServer.Response.bytes("image/png", png.toByteArray()));
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.versionCode = 2000;
        // The package manager now reports a package with this name, so the sheet can start a share
        // into it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareFrom", 4370).putExtra("title", "Tea live").putExtra("shareWays", "1,2")
                .putExtra("webpageUrl", backend.server().getBaseUrl() + "live/7010001")
                .putExtra("recordShareQRCode", backend.server().getBaseUrl() + "qrcode/live_7010001.png");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // the card's pictures load while the sheet is open
        MineBackend.settle();
        RecyclerView items = activity.findViewById(R.id.share_item_container);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        // Child 0 is the first listed way.
        items.getChildAt(0).performClick();

        // the card was captured and sent to the friend with the QR code it held at the tap
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        Drawable shown = ((ImageView) activity.findViewById(R.id.qr_code_img_share)).getDrawable();
        assertTrue("captured with " + shown, shown instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) shown).getBitmap();
        // The centre pixel of the image at the tap is checked: 96 / 2 = 48 on both axes for the
        // served code.
        assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void qrCodeShareWithoutContentSendsTheLinkAlone() throws Exception {
        String link = backend.server().getBaseUrl() + "t/5002?member=guest";
        // Same as the first test but with no content extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("title", "Sports week").putExtra("webpageUrl", link).putExtra("barcodeUrl", link)
                .putExtra("shareWays", "1,7,8");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = activity.findViewById(R.id.share_item_container);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.getChildAt(1).performClick();
        // With no content, the description is just the link, with no leading space.
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getStringExtra("desc"));
    }
}
