package com.mivaro.mobile.snsoda.snsoda.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.snsoda.home.widget.RefreshLoadRecyclerViewParent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Growth tab: the member's head floor, then the friends floor with its friends and buyers tabs. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTabTest {

    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DialogHelper.class, "instance", null);
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
    }

    @After
    public void tearDown() {
        backend.server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            // frames come with the clock: advancing it lets the shown tab lay out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The first row shown after scrolling the list to position. */
    private static View rowAt(RecyclerView list, int position) throws InterruptedException {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(0);
    }

    private static int tabsRow(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowAt(list, i).findViewById(R.id.ll_buyer) != null) {
                return i;
            }
        }
        throw new AssertionError("no friends/buyers tabs");
    }

    /** The texts of every row, row by row. */
    private static List<String> allRows(RecyclerView list) throws InterruptedException {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            found.addAll(texts(rowAt(list, i)));
        }
        return found;
    }

    @Test
    public void growthTabShowsTheMembersHeadAndFriendsThenBuyers() throws Exception {
        backend.login("13800000002", "pass5678");
        ((SuningApplication) app).getUserService().afterLogin(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        host.getTabWidget().getChildTabViewAt(2).performClick();
        settle();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerViewParent) host.getFragment(2).getView()
                .findViewById(R.id.refresh_view)).getContentView();
        // the head floor: the member's level
        assertTrue(texts(list).toString(), texts(list).contains("V4"));

        // a member past three orders gets the friends floor (its tabs, then its list), opening on
        // the friends tab
        List<String> rows = allRows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(app.getString(R.string.growth_growth_friends, 1),
                app.getString(R.string.growth_growth_buyer, 3), "Jun")));
        assertTrue(rows.toString(), !rows.contains("Lin"));

        rowAt(list, tabsRow(list)).findViewById(R.id.ll_buyer).performClick();
        settle();
        rows = allRows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Lin", "Wei", "Fang")));
        assertTrue(rows.toString(), !rows.contains("Jun"));
    }
}
