/*
 * Puts a product link on the clipboard and checks three consumers against ScreenBackend's stub:
 * ClipboardHelper called directly, and the home shell started through ScreenBackend, checked
 * twice. The helper test waits on Robolectric's latest dialog and afterwards expects the helper to
 * report empty clipboard text. The shell tests log in first: one polls the shell's check state and
 * then reads its fields, and the other waits for the link dialog fragment. The dialog test also
 * stores a three-order completion for the customer and installs the newest version, so no other
 * dialog is queued ahead of the link dialog.
 */
package com.mivaro.mobile.snsoda.clipboard;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A product link on the clipboard is sent for conversion and the product is offered: by the
 * clipboard helper, and by the SoDa shell (its check after the hidden frame's countdown, and its
 * dialog queue's link dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardLinkTest {

    /**
     * Besides stubbing the backend, the rule supplies the app whose clipboard copy writes to and
     * the login used by the shell tests.
     */
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void productLinkOnClipboardIsOfferedForConversion() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = "https://product.shop.example/0070000001/10001.html";
        clipboard.setPrimaryClip(ClipData.newPlainText("text", link));

        ClipboardHelper helper = new ClipboardHelper(home);
        assertEquals(link, helper.getClipboardText());
        helper.queryClipboardProduct(false);

        // the product dialog follows the conversion's answer
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_search_result_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no product dialog for the clipboard link", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Green tea 250g",
                ((TextView) dialog.findViewById(R.id.tv_item_search_result_title)).getText().toString());
        // contains is used because the price view may hold other text around the amount.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_item_search_result_price)).getText().toString().contains("39.9"));
        // After the query, the helper reports the clipboard text as empty.
        assertEquals("", helper.getClipboardText());
    }

    /**
     * Writes through the application's clipboard service, so text can be placed before any
     * activity has been started.
     */
    private void copy(String text) {
        ((ClipboardManager) backend.app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @Test
    public void soDaShellConvertsARedPacketLinkAfterItsCountdown() throws Exception {
        backend.login("13800000002", "pass5678");
        // Here the link is preceded by other text, so the shell has to pick the link out of a
        // longer clipboard string.
        copy("拆红包 https://product.shop.example/0070000001/10001.html");
        HomeActivity home = ScreenBackend.startShell();
        // the link stage holds the converted product for the shell's product dialog
        waitFor(() -> home.urlCheckState == 3);
        // clipType and barcodeResult are read only after the state reaches 3; barcodeResult is not
        // reachable directly, so ReflectionHelpers reads the field by name.
        assertEquals(2, home.clipType);
        assertEquals("Green tea 250g", ((GoodsInfo) ReflectionHelpers.getField(home, "barcodeResult")).getCommodityName());
    }

    @Test
    public void soDaShellOffersTheProductOfALinkOnTheClipboard() throws Exception {
        backend.login("13800000002", "pass5678");
        UserService user = ((SuningApplication) backend.app).getUserService();
        // The customer number is filled after login, and the preference key below is built from
        // it, so it has to be known before the key is written.
        waitFor(() -> !user.getCustNum().isEmpty());
        // a member who has completed the first three orders
        PreferenceUtils.putString("three_order_complete_time_" + user.getCustNum(), "2024-05-01 10:00:00");
        copy("https://product.shop.example/0070000001/10001.html");
        // no update dialog ahead of it in the shell's dialog queue
        backend.installNewestVersion();
        HomeActivity home = ScreenBackend.startShell();
        // Both conditions are needed: a DialogFragment's getDialog stays null until the fragment
        // has created its dialog.
        waitFor(() -> home.getFragmentManager().findFragmentByTag("TransformLinkDialog") != null
                && ((DialogFragment) home.getFragmentManager().findFragmentByTag("TransformLinkDialog")).getDialog() != null);
        Dialog dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("TransformLinkDialog")).getDialog();
        View single = dialog.findViewById(R.id.single);
        // The dialog's single-product view must be shown, and the title and price are read from
        // inside it.
        assertTrue(single.isShown());
        assertEquals("Green tea 250g", ((TextView) single.findViewById(R.id.tv_item_search_result_title)).getText().toString());
        assertTrue(((TextView) single.findViewById(R.id.tv_item_search_result_price)).getText().toString().contains("39.90"));
    }
}
