package com.mivaro.mobile.snsoda.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The SoDa home tab picks the new-user page for guests and members with fewer than three orders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DialogHelper.class, "instance", null);
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // the installed version is the newest: no version dialog
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
    }

    @After
    public void tearDown() {
        backend.server.stop();
    }

    /** Opens the shell and waits until the home tab has picked its page; returns the tab. */
    private NewUserHomeFragment homeTab() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewUserHomeFragment tab = (NewUserHomeFragment) home.getBottomTabBar().getTabHost().getFragment(0);
        settle();
        return tab;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Fragment page(NewUserHomeFragment tab) {
        return tab.getChildFragmentManager().findFragmentById(R.id.home_qian_main_id);
    }

    @Test
    public void guestSeesTheNewUserPageWithTheLoginBar() throws Exception {
        NewUserHomeFragment tab = homeTab();
        assertTrue(page(tab) instanceof HomeNewUserFragment);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void memberWithOneOrderSeesTheNewUserPage() throws Exception {
        backend.login("13800000001", "pass1234");
        ((SuningApplication) app).getUserService().afterLogin(false);
        NewUserHomeFragment tab = homeTab();
        assertTrue(page(tab) instanceof HomeNewUserFragment);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void memberWithFiveOrdersSeesTheFloorHome() throws Exception {
        backend.login("13800000002", "pass5678");
        ((SuningApplication) app).getUserService().afterLogin(false);
        NewUserHomeFragment tab = homeTab();
        Fragment page = page(tab);
        assertTrue(String.valueOf(page), page instanceof UserOldFragment);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.login_layout).getVisibility());
        // the home template's shown categories become the pages: the first is the floor home
        ViewPager pager = page.getView().findViewById(R.id.vp_tab);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Picks", pager.getAdapter().getPageTitle(0));
        assertEquals("Food", pager.getAdapter().getPageTitle(1));
        SmartTabLayout strip = page.getView().findViewById(R.id.tab_layout);
        assertEquals("Food", ((TextView) strip.getTabAt(1)).getText().toString());
        Fragment first = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getCachedFragment(0);
        assertTrue(String.valueOf(first), first instanceof UserOldChildHomeFragment);
        strip.getTabAt(1).performClick();
        settle();
        Fragment second = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getCachedFragment(1);
        assertTrue(String.valueOf(second), second instanceof UserOldChildFragment);
        assertEquals("food", second.getArguments().getString("categorycode"));
    }
}
