package com.mivaro.mobile.snsoda.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SoDa home tab picks the new-user page for guests and members with fewer than three orders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    // the installed version is the newest: no version dialog
    @Rule
    public final ScreenBackend backend = new ScreenBackend().withNewestVersionInstalled();

    /** Opens the shell and waits until the home tab has picked its page; returns the tab. */
    private NewUserHomeFragment homeTab() throws Exception {
        NewUserHomeFragment tab = (NewUserHomeFragment) ScreenBackend.startShell().getBottomTabBar().getTabHost().getFragment(0);
        waitFor(() -> page(tab) != null && page(tab).getView() != null);
        return tab;
    }

    private static Fragment page(NewUserHomeFragment tab) {
        return tab.getChildFragmentManager().findFragmentById(R.id.home_qian_main_id);
    }

    @Test
    public void guestSeesTheNewUserPageWithTheLoginBar() throws Exception {
        NewUserHomeFragment tab = homeTab();
        assertTrue(page(tab) instanceof HomeNewUserFragment);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.login_layout).getVisibility());
        // the page's list takes the tab below the spacer: its first floor is on screen
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(tab.getView(), "3 steps left to the new-user reward"));
    }

    @Test
    public void memberWithOneOrderSeesTheNewUserPage() throws Exception {
        backend.login("13800000001", "pass1234");
        NewUserHomeFragment tab = homeTab();
        assertTrue(page(tab) instanceof HomeNewUserFragment);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void memberWithFiveOrdersSeesTheFloorHome() throws Exception {
        backend.login("13800000002", "pass5678");
        NewUserHomeFragment tab = homeTab();
        Fragment page = page(tab);
        assertTrue(String.valueOf(page), page instanceof UserOldFragment);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.login_layout).getVisibility());
        // the home template's shown categories become the pages: the first is the floor home
        ViewPager pager = page.getView().findViewById(R.id.vp_tab);
        // the pages come with the home template's answer
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Picks", pager.getAdapter().getPageTitle(0));
        assertEquals("Food", pager.getAdapter().getPageTitle(1));
        SmartTabLayout strip = page.getView().findViewById(R.id.tab_layout);
        assertEquals("Food", ((TextView) strip.getTabAt(1)).getText().toString());
        Fragment first = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getCachedFragment(0);
        assertTrue(String.valueOf(first), first instanceof UserOldChildHomeFragment);
        // its banner shows the picture at the banner's height
        ScreenBackend.settleUntil(() -> {
            View banner = first.getView().findViewById(R.id.gallery);
            return banner != null && banner.getHeight() > 100 && banner.getGlobalVisibleRect(new Rect());
        });
        strip.getTabAt(1).performClick();
        settle();
        Fragment second = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getCachedFragment(1);
        assertTrue(String.valueOf(second), second instanceof UserOldChildFragment);
        assertEquals("food", second.getArguments().getString("categorycode"));
        // the page lists the category's goods on screen below the top bar, which covers nothing
        // (the pager's scroll to the page is run as the frames would draw it)
        ScreenBackend.settleUntil(() -> {
            pager.computeScroll();
            return MineBackendRule.shown(tab.getView(), "Green tea 250g")
                    && MineBackendRule.shown(tab.getView(), "¥34.90");
        });
    }
}
