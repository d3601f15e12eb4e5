package com.mivaro.mobile.snsoda.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** A product link on the clipboard is sent for conversion and the product is offered. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardLinkTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UrlConfig.setEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void productLinkOnClipboardIsOfferedForConversion() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = "https://product.shop.example/0070000001/10001.html";
        clipboard.setPrimaryClip(ClipData.newPlainText("text", link));

        ClipboardHelper helper = new ClipboardHelper(home);
        assertEquals(link, helper.getClipboardText());
        helper.queryClipboardProduct(false);

        Dialog dialog = null;
        for (int i = 0; i < 250 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.findViewById(R.id.tv_item_search_result_title) != null) {
                dialog = latest;
            }
            Thread.sleep(20);
        }
        assertNotNull("no product dialog for the clipboard link", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Green tea 250g",
                ((TextView) dialog.findViewById(R.id.tv_item_search_result_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_item_search_result_price)).getText().toString().contains("39.9"));
        assertEquals("", helper.getClipboardText());
    }
}
