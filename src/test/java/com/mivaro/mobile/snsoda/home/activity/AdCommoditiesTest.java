/*
 * Opens the ad commodities page through the navigator with ad type 3003 and follows the started
 * intent into HomeAdCommoditiesActivity. It waits for the category tabs the pager gets from the
 * page's answer and checks their count, a title and that the tab layout shows. It then finds the
 * first tab's page among the activity's fragments by its flag argument and compares the
 * ProductFloorCell names of that page's list with the data's coupon goods.
 */
package com.mivaro.mobile.snsoda.home.activity;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.floorframe.cells.ProductFloorCell;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exclusive coupon page a home marketing floor opens (ad type 3003): its category tabs and the coupon goods of the first. */
@RunWith(RobolectricTestRunner.class)
public class AdCommoditiesTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /**
     * Keeps only ProductFloorCell names, in list order.
     */
    private static List<String> goods(RecyclerView list) {
        return ScreenBackend.goods((FloorAdapter<?>) list.getAdapter(), ProductFloorCell.class);
    }

    /**
     * Returns the view of the last HomeSubFragment whose flag argument is "1", or null while the
     * pager has not made that page yet; settleUntil keeps polling on that null.
     */
    private static View firstPage(HomeAdCommoditiesActivity screen) {
        View page = null;
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof HomeSubFragment && "1".equals(fragment.getArguments().getString("flag"))) {
                page = fragment.getView();
            }
        }
        return page;
    }

    @Test
    public void couponPageShowsItsTabsAndTheFirstTabsCouponGoods() throws Exception {
        Bundle bundle = new Bundle();
        // The ad type travels in the bundle that the navigator puts on the intent it starts.
        bundle.putInt("adTypeCode", 3003);
        new ActivityNavigator(backend.app).goToHomeAdCommodities(bundle);
        Intent intent = shadowOf(backend.app).getNextStartedActivity();
        assertEquals(HomeAdCommoditiesActivity.class.getName(), intent.getComponent().getClassName());
        HomeAdCommoditiesActivity screen = Robolectric.buildActivity(HomeAdCommoditiesActivity.class, intent).setup().get();
        settle();
        ViewPager pager = screen.findViewById(R.id.ad_commidities_viewpager);
        // the tabs come with the page's category answer
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Two tabs, with "Kitchen" as the title at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Kitchen", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_commidities_tab_layout).getVisibility());
        // the pager makes the first tab's page once it lays out
        ScreenBackend.settleUntil(() -> firstPage(screen) != null);
        View page = firstPage(screen);
        // The page's list is looked up under an id equal to the page view's own hashCode, so the
        // lookup has to use that same view object.
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(page.hashCode())).getContentView();
        waitFor(() -> !goods(list).isEmpty());
        assertEquals(Arrays.asList("Green tea 250g", "Desk lamp"), goods(list));
    }
}
