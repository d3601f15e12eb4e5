package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.CommodityBannerFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.ToolsFloorAdapter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old shell's mine tab (MineFragment) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainShellMineTabTest {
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

    private MainActivity openMineTab() throws Exception {
        new PageRouter(app).startHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        tabs(main).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        return main;
    }

    private static BottomTabHost tabs(MainActivity main) {
        return ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheMembersAccountDataAndFloors() throws Exception {
        backend.login("13800000001", "pass1234");
        ((SuningApplication) app).getUserService().afterLogin(false);
        MainActivity main = openMineTab();
        assertTrue(main.getCurrentFragment() instanceof MineFragment);

        // head: profile, balance (withdrawable), this and last month's income
        assertEquals("Ming", text(main, R.id.tv_mine_head_nickname));
        assertTrue(text(main, R.id.tv_mine_head_memberid).contains("MING01"));
        assertEquals("256.40", text(main, R.id.tv_mine_grade_head_money));
        assertTrue(main.findViewById(R.id.tv_mine_grade_head_withdraw).isClickable());
        assertTrue(text(main, R.id.this_month_money_tv).endsWith("22.10"));
        // data: today's figures of the report
        assertTrue(text(main, R.id.estimated_revenue_tv).endsWith("8.40"));
        assertEquals("35", text(main, R.id.number_of_click_tv));
        assertEquals("2", text(main, R.id.number_of_payments_tv));
        // the CMS floors: banner and tools
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.rrv_home_mine)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) list.getAdapter();
        assertTrue(adapter.getItems().stream().anyMatch(cell -> cell instanceof CommodityBannerFloorAdapter));
        assertTrue(adapter.getItems().stream().anyMatch(cell -> cell instanceof ToolsFloorAdapter));
    }

    @Test
    public void mineTabSendsAGuestToLogin() throws Exception {
        // the user service outlives one test's application: start from a logged-out member
        SuningApplication.initServices().getUserService().logoutByWeb();
        MainActivity main = openMineTab();
        assertEquals(0, tabs(main).getCurrentTab());
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("Login"));
    }
}
