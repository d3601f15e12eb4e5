/*
 * Drives the old shell's mine tab with a ScreenBackend rule. openMineTab starts the shell, empties
 * the queue of started activities and then opens tab index 4, so a later check of started
 * activities sees only what the tab opened. A logged-in member sees the head, today's and this
 * month's figures, and the banner and tools floors. A logged-out member stays on tab 0 and is sent
 * to a login screen. With the cms data removed, the head still shows.
 */
package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.CommodityBannerFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.ToolsFloorAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old shell's mine tab (MineFragment) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainShellMineTabTest {
    /**
     * Fresh for each test; it provides login, the server's data and the shell start.
     */
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    private MainActivity openMineTab() throws Exception {
        MainActivity main = backend.startOldShell();
        // The empty loop body is enough: each getNextStartedActivity call removes one entry until
        // none remain.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        ScreenBackend.openTab(ScreenBackend.tabs(main), 4);
        return main;
    }

    /**
     * Throws if the id is absent or is not a TextView, which is why the polls below check that the
     * view exists first.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheMembersAccountDataAndFloors() throws Exception {
        backend.login("13800000001", "pass1234");
        MainActivity main = openMineTab();
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
        // the head and data rows are bound from several answers: wait until the last figures show
        ScreenBackend.settleUntil(() -> main.findViewById(R.id.tv_mine_head_nickname) != null
                && main.findViewById(R.id.number_of_click_tv) != null && "Ming".equals(text(main, R.id.tv_mine_head_nickname))
                && "256.40".equals(text(main, R.id.tv_mine_grade_head_money)) && text(main, R.id.this_month_money_tv).endsWith("22.10")
                && text(main, R.id.estimated_revenue_tv).endsWith("8.40") && "2".equals(text(main, R.id.number_of_payments_tv)));

        // head: profile, balance (withdrawable), this and last month's income
        assertEquals("Ming", text(main, R.id.tv_mine_head_nickname));
        // The member id is part of a longer text, so only containment is checked.
        assertTrue(text(main, R.id.tv_mine_head_memberid).contains("MING01"));
        assertEquals("256.40", text(main, R.id.tv_mine_grade_head_money));
        assertTrue(main.findViewById(R.id.tv_mine_grade_head_withdraw).isClickable());
        assertTrue(text(main, R.id.this_month_money_tv).endsWith("22.10"));
        // data: today's figures of the report
        assertTrue(text(main, R.id.estimated_revenue_tv).endsWith("8.40"));
        // Today's counts are 35 clicks and 2 payments.
        assertEquals("35", text(main, R.id.number_of_click_tv));
        assertEquals("2", text(main, R.id.number_of_payments_tv));
        // this month's report has amounts but no counts: today's counts must not stay shown
        main.findViewById(R.id.this_month_tv).performClick();
        // Switching to this month changes the estimated revenue from 8.40 to 41.20.
        assertTrue(text(main, R.id.estimated_revenue_tv).endsWith("41.20"));
        // The click count shows 0 here, not today's 35.
        assertEquals("0", text(main, R.id.number_of_click_tv));
        // the CMS floors: banner and tools
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.rrv_home_mine)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) list.getAdapter();
        // The floor cells come from the CMS answer separately from the head, so they are awaited
        // on their own.
        MineBackend.waitFor(() -> adapter.getItems().stream().anyMatch(cell -> cell instanceof CommodityBannerFloorAdapter)
                && adapter.getItems().stream().anyMatch(cell -> cell instanceof ToolsFloorAdapter));
        assertTrue(adapter.getItems().stream().anyMatch(cell -> cell instanceof CommodityBannerFloorAdapter));
        assertTrue(adapter.getItems().stream().anyMatch(cell -> cell instanceof ToolsFloorAdapter));
    }

    @Test
    public void mineTabSendsAGuestToLogin() throws Exception {
        // the user service outlives one test's application: start from a logged-out member
        SuningApplication.initServices().getUserService().logoutByWeb();
        // The logout runs before the shell starts, so the tab switch meets a guest.
        MainActivity main = openMineTab();
        // The switch to the mine tab does not happen for a guest: the current tab stays at index
        // 0.
        assertEquals(0, ScreenBackend.tabs(main).getCurrentTab());
        // The next started activity is a login screen, matched by a class name containing "Login".
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("Login"));
    }

    @Test
    public void mineTabWithoutItsCmsFloorsStillShowsTheMembersHead() throws Exception {
        backend.login("13800000001", "pass1234");
        // Removes the cms entry from the mine_members data before the shell starts, so the floors
        // answer lacks it.
        backend.server().getData().object("mine_members").remove("cms");
        MainActivity main = openMineTab();
        // Only the nickname is awaited: missing floors must not keep the head from binding.
        ScreenBackend.settleUntil(() -> main.findViewById(R.id.tv_mine_head_nickname) != null
                && "Ming".equals(text(main, R.id.tv_mine_head_nickname)));
        assertEquals("Ming", text(main, R.id.tv_mine_head_nickname));
    }
}
