package com.mivaro.mobile.snsoda.common;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.view.RefreshLoadView;
import com.mivaro.service.ebuy.utils.FragmentPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Template channel page: the template's categories become the channel's tabs, one
 * page each; the first page's cards show their goods on screen under the header, with their price.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreenTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void templateCategoriesBecomeTabs() throws Exception {
        CommonChannelActivity activity = Robolectric.buildActivity(CommonChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonChannelActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "Food") != null && find(root, "Sport") != null);
        ViewPager pager = activity.findViewById(R.id.channel_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // the first tab (Food) shows the backend's Green tea 250g at 39.90 with its 5 off coupon: the
        // price after the coupon in the home_price_2 format, the market price in home_market_price
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(root, "Green tea 250g"));
        // scrolled up, the ad slides away and the tabs and the card take the page
        ((ChannelScrollLayout) activity.findViewById(R.id.scroll_layout)).scrollTo(0, Integer.MAX_VALUE);
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(root, "Food")
                && MineBackendRule.shown(root, "¥34.90") && MineBackendRule.shown(root, "Market price ¥39.90"));
    }

    @Test
    public void aFailedLaterPageKeepsTheGoodsShown() throws Exception {
        CommonChannelActivity activity = Robolectric.buildActivity(CommonChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonChannelActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(root, "Green tea 250g"));
        ViewPager pager = activity.findViewById(R.id.channel_vp);
        ChannelFragment food = (ChannelFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        backend.server().stop();
        food.onLoadMore();
        MineBackend.settle();
        assertTrue(MineBackendRule.shown(root, "Green tea 250g"));
    }
}
