/*
 * Drives the easy-buy detail page under Robolectric against the logged-in fake backend. The tests
 * open the page from the navigator or a direct intent, wait until the backend's answer sets the
 * promote or sold-out button, and then read the texts shown. The main test follows promote into
 * YzmShareActivity and checks the rate and earnings carried over. A last test scrolls the picture
 * banner and checks which index the preview opens at.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.share.activity.YzmShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The easy-buy detail page: the commodity on sale shows the buy and promote buttons, its pictures'
 * banner, its prices, earnings and coupon, and promote opens the easy-buy share page with the commodity, its price
 * after coupon and rate.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyBuyDetailActivityTest {
    /**
     * Each test gets the backend with this account logged in.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withLoginState();

    /**
     * Runs from the navigator to the share page: commodity 10002 is on sale with a coupon of 20
     * off.
     */
    @Test
    public void detailShowsCommodityAndCouponAndOpensShare() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", "10002");
        bundle.putString("supplierCode", "0070000001");
        // The navigator's intent is recorded by Robolectric and taken from the application's
        // shadow, then built by hand.
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToEasyBuyDetail(bundle);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EasyBuyDetailActivity activity = Robolectric.buildActivity(EasyBuyDetailActivity.class, started).setup().get();

        final View promote = activity.findViewById(R.id.commodity_to_popularize);
        // Promote turns visible only after the detail answer arrives, so it is the sign that the
        // page has loaded.
        MineBackend.waitFor(() -> promote.getVisibility() == View.VISIBLE);
        // A commodity on sale hides the sold-out button.
        assertEquals(View.GONE, activity.findViewById(R.id.commodity_sold_out).getVisibility());
        assertEquals("Running shoes", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        TextView coupon = activity.findViewById(R.id.tv_get_coupon_discount);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        // The coupon text is commodity_coupon filled with the backend's "20 off".
        assertEquals(activity.getString(R.string.commodity_coupon, "20 off"), coupon.getText().toString());
        // the banner shows the good's first picture at its full height
        RecyclerView banner = activity.findViewById(R.id.banner_recyclerview);
        // The banner's first child must be laid out with a height and be on screen before the page
        // is scrolled by the banner's height.
        ScreenBackend.settleUntil(() -> banner.getChildCount() > 0 && banner.getChildAt(0).getHeight() > 0
                && banner.getChildAt(0).getGlobalVisibleRect(new Rect()));
        // below it, scrolled to: 299.00, 279.00 after the coupon, 5 % of that earned, the coupon's days
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).scrollBy(0, banner.getHeight());
        MineBackend.settle();
        // MineBackend.texts gathers every text under the window, joined with "|", so one contains
        // check covers each value and the failure message shows all of them.
        String shown = String.join("|", MineBackend.texts(activity.getWindow().getDecorView()));
        // 299.00 minus the coupon of 20 gives 279.00, and 5 % of 279.00 is 13.95.
        for (String value : new String[]{"299.00", "279.00", "13.95", "2026.12.1-2026.12.31"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        // The click is repeated inside the wait because promote may not start the share page until
        // the page is ready; peek leaves the intent in place for the get below.
        MineBackend.waitFor(() -> {
            promote.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(YzmShareActivity.class.getName(), share.getComponent().getClassName());
        YzmShareActivity sharePage = Robolectric.buildActivity(YzmShareActivity.class, share).setup().get();
        View page = sharePage.getWindow().getDecorView();
        // The share page fills in the commodity name after its own load, so the page is polled
        // until the name shows.
        MineBackend.waitFor(() -> MineBackendRule.shown(page, "Running shoes"));
        String rate = String.join("|", MineBackend.texts(page));
        // The rate shows as act_activity_create_share_rate filled with "5.00" and followed by "%",
        // next to the earnings of 13.95 from the detail page.
        assertTrue(rate, rate.contains(sharePage.getString(R.string.act_activity_create_share_rate, "5.00") + "%") && rate.contains("13.95"));
    }

    @Test
    public void commodityWithoutCouponNotOnSaleShowsSoldOut() throws Exception {
        // Commodity 10003 of supplier 0070000002 has no coupon and is not on sale.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyBuyDetailActivity.class)
                .putExtra("commodityCode", "10003").putExtra("supplierCode", "0070000002");
        EasyBuyDetailActivity activity = Robolectric.buildActivity(EasyBuyDetailActivity.class, intent).setup().get();

        final View soldOut = activity.findViewById(R.id.commodity_sold_out);
        // Sold out turns visible once the answer arrives, and promote stays gone.
        MineBackend.waitFor(() -> soldOut.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.commodity_to_popularize).getVisibility());
        assertEquals("Desk lamp", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    // --- the banner adapters ---

    @Test
    public void tappingTheSecondPictureOpensThePreviewAtIt() throws Exception {
        // Commodity 10002 has at least two banner pictures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyBuyDetailActivity.class)
                .putExtra("commodityCode", "10002").putExtra("supplierCode", "0070000001");
        EasyBuyDetailActivity activity = Robolectric.buildActivity(EasyBuyDetailActivity.class, intent).setup().get();
        RecyclerView banner = activity.findViewById(R.id.banner_recyclerview);
        // The first child must be measured with a width before scrollToPosition can place the
        // second one.
        ScreenBackend.settleUntil(() -> banner.getChildCount() > 0 && banner.getChildAt(0).getWidth() > 0);
        banner.scrollToPosition(1);
        // The second holder exists only after the scroll has been laid out.
        ScreenBackend.settleUntil(() -> banner.findViewHolderForAdapterPosition(1) != null);
        banner.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The preview's intent carries image_index 1; -1 is the default and would show that the
        // extra is missing.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("image_index", -1));
    }
}
