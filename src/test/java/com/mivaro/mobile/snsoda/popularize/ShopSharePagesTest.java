/*
 * Opens the shop's share pages through ActivityNavigator and PageRouter under Robolectric, with
 * the logged-in fake backend and the shop text and picture switches on. The open helper takes the
 * started intent from the application, checks its target and builds the page. qqText waits for the
 * pictures and shares to QQ, so the link sent can be checked against the member's link. The
 * small-shop case shares to WeChat instead and waits for that intent.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop's share pages: a shop good, a group-buy good of the shop and a small-shop good (route
 * 3030) get their member's link from the backend, show the good and share it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSharePagesTest {
    /**
     * Each test gets the backend with this account logged in, which gives the member value
     * 7000000001 in every link.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withLoginState();

    /**
     * Runs before each test so every page starts with the shop text and picture shares switched
     * on.
     */
    @Before
    public void textAndPictureShares() {
        SwitchManager switches = SwitchManager.getInstance(RuntimeEnvironment.getApplication());
        switches.putString("tk_sxp_ebuy_text", "1");
        switches.putString("tk_sxp_ebuy_pic", "1");
    }

    /**
     * Takes the next intent started from the application, so it is called once for each
     * navigation, right after it; it fails if that intent targets another page.
     */
    private static <T extends Activity> T open(Class<T> page) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /** Waits for the page's share link (its pictures come with it), then shares to QQ: the text sent. */
    private static String qqText(Activity page) throws Exception {
        // The grid's adapter is set when the share link's answer arrives, and the pictures come
        // with it, so sharing earlier would send no link.
        GridView pictures = page.findViewById(R.id.rv_common_share_layout).findViewById(R.id.gv_images);
        MineBackend.waitFor(() -> pictures.getAdapter() != null);
        page.findViewById(R.id.tv_activity_share_qq).performClick();
        // QQ is started from the page, so the intent comes from the page's shadow, and the copy
        // and link are in EXTRA_TEXT.
        return shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shopGoodIsSharedWithTheMembersLink() throws Exception {
        MicroCommodityGroupInfoBean good = new MicroCommodityGroupInfoBean();
        good.setCommodityCode("10001");
        good.setSupplierCode("0070000001");
        good.setCommodityName("Green tea 250g");
        good.setCommodityPrice("39.90");
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(backend.server().getBaseUrl() + "images/product_10001.png");
        // Passes the good, an empty shop, 0, null and a one-picture list to the shop share page.
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToNewShareWithShop(good, new ShopInfoBean(), 0, null, pictures);
        NewShareActivity page = open(NewShareActivity.class);
        String text = qqText(page);
        assertTrue(text, text.startsWith("Green tea 250g")
                && text.contains(backend.server().getBaseUrl() + "product/0070000001/10001.html?member=7000000001"));
    }

    @Test
    public void groupBuyGoodIsSharedWithTheMembersLink() throws Exception {
        // The "[]" argument is the picture list as an empty JSON array; the last test passes "" in
        // its place.
        PgShareBean good = new PgShareBean("Running shoes", "349.00", "259.00", "0.05", "12.95", "", "[]", "");
        good.setCommodityCode("10002");
        good.setSupplierCode("0070000001");
        // Opens the group-buy share page for the good, an empty shop and "Light shoes".
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToNewPgShare(good, new ShopInfoBean(), "Light shoes");
        NewPGShareActivity page = open(NewPGShareActivity.class);
        String text = qqText(page);
        assertTrue(text, text.startsWith("Running shoes")
                && text.contains(backend.server().getBaseUrl() + "product/0070000001/10002.html?member=7000000001"));
    }

    @Test
    public void smallShopGoodIsShownAndSharedToWeChat() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("commodityCode", "000000000801");
        extras.putString("commodityName", "Fresh spinach 500g");
        extras.putString("commodityPrice", "6.80");
        // Route 3030 opens the small-shop share page with the bundle's commodity code, name and
        // price.
        new PageRouter(RuntimeEnvironment.getApplication()).route(3030, extras);
        CreateSmallShopShareActivity page = open(CreateSmallShopShareActivity.class);
        // The poster shows the name only after the page's load, so it is polled for.
        MineBackend.waitFor(() -> MineBackendRule.shown(page.findViewById(R.id.share_comodity_pic), "Fresh spinach 500g"));
        page.findViewById(R.id.tv_activity_share_weixin).performClick();
        // the share waits for the shop's code picture, then for the share dialog's 2 s
        ScreenBackend.settleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The WeChat intent comes last, after the waits named above, so it is polled for and then
        // addressed to WeChat's package.
        assertEquals("com.tencent.mm", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void groupBuyGoodWithoutPictureListIsShared() throws Exception {
        // an image list that is no JSON array leaves the page without pictures, not crashed
        PgShareBean good = new PgShareBean("Running shoes", "349.00", "259.00", "0.05", "12.95", "", "", "");
        good.setCommodityCode("10002");
        good.setSupplierCode("0070000001");
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToNewPgShare(good, new ShopInfoBean(), "Light shoes");
        String text = qqText(open(NewPGShareActivity.class));
        // The link is checked by its path and member part alone.
        assertTrue(text, text.startsWith("Running shoes") && text.contains("10002.html?member=7000000001"));
    }
}
