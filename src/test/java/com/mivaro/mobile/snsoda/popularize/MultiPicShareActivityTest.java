/*
 * Drives the multi-picture share page under Robolectric against the logged-in fake backend. The
 * test waits for the copy to fill, which happens after the page's loads, and then checks the
 * copy's head and tail, the poster's name and QR bitmap, and that the copy button puts the copy on
 * the clipboard unchanged.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The multi-picture share of a commodity: the commodity, its coupon and the member's promote link
 * are loaded in turn; the copy ends with the link (with the coupon), the poster shows the name and
 * a QR code drawn from the link, and the copy can be copied.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPicShareActivityTest {
    /**
     * Each test gets the backend with this account logged in, which makes member 7000000001 appear
     * in the link.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withLoginState();

    /**
     * Commodity 10001 has coupon A10001, so the link carries couponId after the member.
     */
    @Test
    public void copyEndsWithThePromoteLinkAndPosterHasQrCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPicShareActivity.class)
                .putExtra("commodityCode", "10001").putExtra("supplierCode", "0070000001");
        MultiPicShareActivity activity = Robolectric.buildActivity(MultiPicShareActivity.class, intent).setup().get();
        final EditText copy = activity.findViewById(R.id.edt_content);
        // The copy stays empty until the loads finish, so a non-empty copy means the link is in
        // it.
        MineBackend.waitFor(() -> copy.length() > 0);

        // The expected link is base URL +
        // "product/0070000001/10001.html?member=7000000001&couponId=A10001".
        String link = backend.server().getBaseUrl() + "product/0070000001/10001.html?member=7000000001&couponId=A10001";
        assertTrue(copy.getText().toString().startsWith("Green tea 250g\n"));
        // The copy's tail is create_share_product_url filled with that link, and the copy starts
        // with the name and a newline.
        assertTrue(copy.getText().toString().endsWith(activity.getString(R.string.create_share_product_url, link)));
        TextView name = activity.findViewById(R.id.share_comodity_pic).findViewById(R.id.tv_name);
        assertEquals("Green tea 250g", name.getText().toString());
        ImageView qr = activity.findViewById(R.id.share_comodity_pic).findViewById(R.id.iv_qr_code);
        // The cast fails unless the QR view holds a BitmapDrawable, and a null bitmap means no
        // code was drawn.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        activity.findViewById(R.id.tv_clipboard_promotion).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the copy exactly as shown, with nothing added.
        assertEquals(copy.getText().toString(), clipboard.getText().toString());
    }
}
