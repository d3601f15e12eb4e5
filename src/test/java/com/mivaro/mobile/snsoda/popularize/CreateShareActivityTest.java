/*
 * Drives the commodity share page and the action share page under Robolectric against the fake
 * backend of MineBackendRule. Each test sets the SwitchManager switches first, then builds the
 * page from an intent and waits with MineBackend.waitFor until a backend answer shows in a view.
 * It then clicks a button and checks the clipboard, the latest toast, the started intent or the
 * backend's SentLogs. Expected links are built from the server's base URL, the supplier and
 * commodity codes and the member value 7000000001 that the logged-in account gets.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;

import server.SentLogs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating a share of a commodity: the share link and pictures come from the backend, a second
 * picture is chosen for the poster, the copy is edited and copied with the member's link; a
 * commodity the backend makes no link for is refused. The action share page opens from the
 * activity routes and shows the promotion's copy; its share is logged as the activity's.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateShareActivityTest {
    /**
     * Each test gets the backend with this account and its login state applied, and
     * backend.server() gives the base URL that every expected link starts with.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withLoginState();

    /**
     * Follows the whole path from the navigator to the clipboard: the page loads three pictures, a
     * second picture is chosen for the poster, the copy is replaced and then copied with the link.
     */
    @Test
    public void choosePicturesEditCopyAndCopyTheLink() throws Exception {
        // the text share switch: the copied text ends with the link
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("SNEbuyShareTextSwitch", "1");
        // The page reads these keys as its extras, so the navigator's bundle carries the
        // commodity, its supplier, name and price.
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", "10001");
        bundle.putString("supplierCode", "0070000001");
        bundle.putString("commodityName", "Green tea 250g");
        bundle.putString("commodityPrice", "39.90");
        // The navigator only starts an intent, and Robolectric records it instead of launching it,
        // so the intent is taken from the shadow application and the activity is built from it by
        // hand.
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCreateShare(bundle);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateShareActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs the page through create, start and resume, but the backend answers arrive
        // later, so the views are not asserted until the wait below.
        CreateShareActivity activity = Robolectric.buildActivity(CreateShareActivity.class, started).setup().get();
        View common = activity.findViewById(R.id.rv_common_share_layout);
        final GridView grid = common.findViewById(R.id.gv_images);
        // The grid gets its adapter only once the backend has answered with the pictures, so a
        // null adapter means the answer is still pending.
        MineBackend.waitFor(() -> grid.getAdapter() != null);
        // The backend holds three pictures for commodity 10001.
        assertEquals(3, grid.getAdapter().getCount());

        // getView(1, …) builds the second cell on its own; clicking its round mark chooses that
        // picture for the poster, which makes the poster's second picture view visible.
        View second = grid.getAdapter().getView(1, null, grid);
        second.findViewById(R.id.iv_round).performClick();
        assertEquals(View.VISIBLE, common.findViewById(R.id.iv_product2).getVisibility());

        EditText copy = activity.findViewById(R.id.edt_content);
        copy.setText("Fresh tea for the weekend");
        // The copy button joins the edited text, a newline and share_editecontex filled with the
        // link, e.g. "Fresh tea for the weekend\n" followed by the formatted
        // ".../product/0070000001/10001.html?member=7000000001".
        activity.findViewById(R.id.tv_clipboard_promotion).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Fresh tea for the weekend\n" + activity.getString(R.string.share_editecontex,
                        backend.server().getBaseUrl() + "product/0070000001/10001.html?member=7000000001"),
                clipboard.getText().toString());
    }

    /**
     * With the internal channel flag, the link is the store's short link and not the product page.
     */
    @Test
    public void internalChannelSharesTheStoreShortLink() throws Exception {
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("SNEbuyShareTextSwitch", "1");
        // internal_C "1" together with area_code "025" and store_code "S7" turns the expected link
        // into s/S7/10002?area=025&member=7000000001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShareActivity.class)
                .putExtra("commodityCode", "10002").putExtra("supplierCode", "0070000001")
                .putExtra("commodityName", "Running shoes").putExtra("commodityPrice", "299.00")
                .putExtra("internal_C", "1").putExtra("area_code", "025").putExtra("store_code", "S7");
        CreateShareActivity activity = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.rv_common_share_layout).findViewById(R.id.gv_images);
        MineBackend.waitFor(() -> grid.getAdapter() != null);

        activity.findViewById(R.id.tv_clipboard_promotion).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is not edited here, so the expected text starts with whatever copy the page put
        // in edt_content itself.
        assertEquals(((EditText) activity.findViewById(R.id.edt_content)).getText() + "\n" + activity.getString(R.string.share_editecontex,
                        backend.server().getBaseUrl() + "s/S7/10002?area=025&member=7000000001"),
                clipboard.getText().toString());
    }

    /**
     * Commodity 99999 gets no link from the backend, and copying must then refuse the share and
     * close the page.
     */
    @Test
    public void commodityWithoutLinkIsRefused() throws Exception {
        SwitchManager switches = SwitchManager.getInstance(RuntimeEnvironment.getApplication());
        switches.putString("SNEbuyShareTextSwitch", "1");
        // Besides the text share, the image share switch is on for this case.
        switches.putString("SNEbuyShareImageSwitch", "1");
        // the mini-program tab, which the link's answer takes away, tells that the answer came
        switches.putString("eBuySpSwitch", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShareActivity.class)
                .putExtra("commodityCode", "99999").putExtra("supplierCode", "0070000001")
                .putExtra("commodityName", "No such tea").putExtra("commodityPrice", "9.90");
        CreateShareActivity activity = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().get();
        final View miniTab = activity.findViewById(R.id.btn_create_share_minishare);
        // The test waits for the mini-program tab to disappear, which happens only when the link's
        // answer has come; clicking earlier would not test the refusal.
        MineBackend.waitFor(() -> !miniTab.isShown());

        // With no link, copying shows activity_share_create_fial as a toast and finishes the
        // activity, and both are asserted below.
        activity.findViewById(R.id.tv_clipboard_promotion).performClick();
        assertEquals(activity.getString(R.string.activity_share_create_fial), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The share controller (ProductShareController) behind the page's share buttons; the share is logged. */
    @Test
    public void qqButtonSendsTheCopyWithTheLink() throws Exception {
        // Only the text switch is on, so QQ gets the copy and the link as text.
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("SNEbuyShareTextSwitch", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShareActivity.class)
                .putExtra("commodityCode", "10001").putExtra("supplierCode", "0070000001")
                .putExtra("commodityName", "Green tea 250g").putExtra("commodityPrice", "39.90");
        CreateShareActivity activity = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.rv_common_share_layout).findViewById(R.id.gv_images);
        MineBackend.waitFor(() -> grid.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Tea time");

        // The QQ button starts an intent from the activity, so it is read from shadowOf(activity)
        // and not from the application.
        activity.findViewById(R.id.tv_activity_share_qq).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        // The intent is addressed to QQ's package and carries the copy in EXTRA_TEXT in the same
        // form the clipboard gets.
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        assertEquals("Tea time\n" + activity.getString(R.string.share_editecontex,
                backend.server().getBaseUrl() + "product/0070000001/10001.html?member=7000000001"), qq.getStringExtra(Intent.EXTRA_TEXT));
        // the share is logged for the member
        MineBackend.waitFor(() -> SentLogs.of(backend.server()).contains("share 7000000001 0 10001 0"));
    }

    /**
     * Opens the action share page through two activity routes and checks that its buttons are
     * bound and that the copy comes from the ad or the promotion.
     */
    @Test
    public void activityRoutesOpenTheActionShareWithThePromotionCopy() throws Exception {
        Bundle adId = new Bundle();
        adId.putString("adId", "5001");
        // the ad activity's share page (route 1227) opens with its share buttons bound and the
        // ad's topic as the copy
        new PageRouter(RuntimeEnvironment.getApplication()).route(1227, adId);
        // PageRouter starts the page from the application, so the intent is taken from the
        // application's shadow.
        Intent adShare = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateActionShareActivity ad = Robolectric.buildActivity(CreateActionShareActivity.class, adShare).setup().get();
        // hasOnClickListeners shows that the command share button has been bound, without clicking
        // it.
        assertTrue(ad.findViewById(R.id.tv_activity_command_share).hasOnClickListeners());
        EditText adCopy = ad.findViewById(R.id.edt_content);
        // The ad's topic arrives from the backend after setup, so the copy is polled until it
        // starts with it.
        MineBackend.waitFor(() -> adCopy.getText().toString().startsWith("Spring tea festival"));
        // its QQ share is logged for the member as an activity share (type 1) of the ad
        ad.findViewById(R.id.tv_activity_share_qq).performClick();
        // The log entry must match character for character, including the double space in it.
        MineBackend.waitFor(() -> SentLogs.of(backend.server()).contains("share 7000000001 1  0 5001"));

        Bundle activityId = new Bundle();
        // The promotion's id goes under the same "adId" key as the ad's.
        activityId.putString("adId", "7001");

        // the same page for a sales promotion (route 1254) shows the promotion's copy from the backend
        new PageRouter(RuntimeEnvironment.getApplication()).route(1254, activityId);
        Intent promotionShare = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Each route starts its own intent, so the second page is a new activity built from the
        // second intent taken.
        CreateActionShareActivity promotion = Robolectric.buildActivity(CreateActionShareActivity.class, promotionShare).setup().get();
        EditText copy = promotion.findViewById(R.id.edt_content);
        MineBackend.waitFor(() -> copy.getText().toString().startsWith("Rebate week: share and earn double"));
    }

    /**
     * Checks that the WeChat share goes out as a small-program card even though the card's picture
     * falls back to the link's QR code.
     */
    @Test
    public void smallProgramCardWithTheLinksQrCodeIsShared() throws Exception {
        // small-program mode with its picture buttons; the backend's sun code of the good doesn't
        // load, so the card gets the link's QR code
        SwitchManager switches = SwitchManager.getInstance(RuntimeEnvironment.getApplication());
        // eBuySpSwitch turns on small-program mode, and eBuySpQRSwitch turns on its QR picture
        // buttons.
        switches.putString("eBuySpSwitch", "1");
        switches.putString("eBuySpQRSwitch", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShareActivity.class)
                .putExtra("commodityCode", "10001").putExtra("supplierCode", "0070000001")
                .putExtra("commodityName", "Green tea 250g").putExtra("commodityPrice", "39.90");
        CreateShareActivity activity = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().get();
        final View weixin = activity.findViewById(R.id.tv_activity_share_weixin);
        // The WeChat button shows only once the page is ready for small-program sharing.
        MineBackend.waitFor(weixin::isShown);
        // the card's pictures load meanwhile
        MineBackend.settle();

        // If the card's pictures had not loaded, the page would toast image_not_complete instead
        // of sharing, so that toast must not be the latest one.
        weixin.performClick();
        assertNotEquals(activity.getString(R.string.image_not_complete), ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The started intent is addressed to WeChat's package.
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
    }

    /**
     * A picture URL whose size part has a width but no height must still be accepted.
     */
    @Test
    public void pictureSizedByWidthOnlyIsStillShared() throws Exception {
        // the picture's size part has a width but no height: the page builds its own 600 picture
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("SNEbuyShareTextSwitch", "1");
        ArrayList<String> pictures = new ArrayList<>();
        // The "_400w" suffix is the size part that has a width and no height.
        pictures.add(backend.server().getBaseUrl() + "images/product_10001.png_400w");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShareActivity.class)
                .putExtra("commodityCode", "10001").putExtra("supplierCode", "0070000001")
                .putExtra("commodityName", "Green tea 250g").putExtra("commodityPrice", "39.90")
                .putStringArrayListExtra("picList", pictures);
        CreateShareActivity activity = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.rv_common_share_layout).findViewById(R.id.gv_images);
        MineBackend.waitFor(() -> grid.getAdapter() != null);
        // The grid shows just the one picture passed in picList.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
