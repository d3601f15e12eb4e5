package com.mivaro.mobile.snsoda.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.view.RefreshLoadView;
import com.mivaro.mobile.snsoda.home.RecommendFragment;
import com.mivaro.mobile.snsoda.home.adapter.GoodsAdapter;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsListBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rank list page: its title and categories from the page template, the first category's goods. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {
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
    public void rankListShowsTheTemplatesTitleCategoriesAndGoods() throws Exception {
        // the home's rank floor has kept its CMS entries (as BangDanFloorCell stores them)
        BangDanCmsBean entry = new BangDanCmsBean();
        entry.setName("Rank floor");
        entry.setPosition(1);
        Map<String, BangDanCmsBean> entries = new HashMap<>();
        entries.put("3101", entry);
        BangDanCmsListBean cms = new BangDanCmsListBean();
        cms.setDataList(entries);
        SuningSP.getInstance().putObject("band_dan_cms_data", cms);

        Bundle bundle = new Bundle();
        bundle.putString("adId", "3101");
        new ActivityNavigator(app).goToRankList(bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RankListActivity.class.getName(), intent.getComponent().getClassName());
        RankListActivity screen = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("Best sellers", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Kitchen", pager.getAdapter().getPageTitle(1).toString());
        GoodsAdapter adapter = null;
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof RecommendFragment && "drinks".equals(fragment.getArguments().getString("flagId"))) {
                adapter = (GoodsAdapter) ((RefreshLoadView) fragment.getView().findViewById(R.id.refresh_load_recyclerView)).getRecyclerView().getAdapter();
            }
        }
        List<String> goods = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // the "no more" row carries no good
            if (adapter.getCommodity(i) != null) {
                goods.add(adapter.getCommodity(i).getDisplayName());
            }
        }
        assertEquals(Arrays.asList("Green tea 250g", "Running shoes"), goods);
    }
}
