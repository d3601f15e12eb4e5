package com.mivaro.mobile.snsoda.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.cells.ProductFloorCell;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exclusive coupon page a home marketing floor opens (ad type 3003): its category tabs and the coupon goods of the first. */
@RunWith(RobolectricTestRunner.class)
public class AdCommoditiesTest {
    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void couponPageShowsItsTabsAndTheFirstTabsCouponGoods() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("adTypeCode", 3003);
        new ActivityNavigator(app).goToHomeAdCommodities(bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeAdCommoditiesActivity.class.getName(), intent.getComponent().getClassName());
        HomeAdCommoditiesActivity screen = Robolectric.buildActivity(HomeAdCommoditiesActivity.class, intent).setup().get();
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        ViewPager pager = screen.findViewById(R.id.ad_commidities_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Kitchen", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_commidities_tab_layout).getVisibility());
        View page = null;
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof HomeSubFragment && "1".equals(fragment.getArguments().getString("flag"))) {
                page = fragment.getView();
            }
        }
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(page.hashCode())).getContentView();
        List<String> goods = new ArrayList<>();
        for (Object cell : ((FloorAdapter<?>) list.getAdapter()).getItems()) {
            if (cell instanceof ProductFloorCell) {
                goods.add(((FloorItemGoodBean) ((ProductFloorCell) cell).data).getCommodityName());
            }
        }
        assertEquals(Arrays.asList("Green tea 250g", "Desk lamp"), goods);
    }
}
