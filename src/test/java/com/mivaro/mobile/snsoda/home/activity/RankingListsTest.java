package com.mivaro.mobile.snsoda.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.cells.PresidentHeadCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.PresidentProductCell;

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

/** The home ranking floor's three lists (president list, high commission, lock fans): each its head and goods in ranking order. */
@RunWith(RobolectricTestRunner.class)
public class RankingListsTest {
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

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private List<String> shown(Intent intent, Class<?> screen) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        settle();
        List<String> shown = new ArrayList<>();
        for (Object cell : ((FloorAdapter<?>) ((RecyclerView) activity.findViewById(R.id.rv_president_list)).getAdapter()).getItems()) {
            if (cell instanceof PresidentHeadCell) {
                shown.add(((PresidentListCMSBean) ((PresidentHeadCell) cell).data).getTitle());
            } else if (cell instanceof PresidentProductCell) {
                shown.add(((FloorItemGoodBean) ((PresidentProductCell) cell).data).getCommodityName());
            }
        }
        return shown;
    }

    @Test
    public void eachRankingShowsItsHeadAndGoodsInOrder() throws Exception {
        ActivityNavigator navigator = new ActivityNavigator(app);
        navigator.goToPresidentList();
        assertEquals(Arrays.asList("President list", "Green tea 250g", "Running shoes", "Stainless steel kettle 1.7 L"),
                shown(shadowOf(app).getNextStartedActivity(), PresidentListActivity.class));
        navigator.goToHighCommission();
        assertEquals(Arrays.asList("High commission", "Running shoes", "Stainless steel kettle 1.7 L", "Green tea 250g", "Wireless mouse"),
                shown(shadowOf(app).getNextStartedActivity(), HighCommissionActivity.class));
        navigator.goToLockFans();
        assertEquals(Arrays.asList("Lock fans", "Cotton towel, 3 pack", "Desk lamp"),
                shown(shadowOf(app).getNextStartedActivity(), LockFansActivity.class));
    }
}
