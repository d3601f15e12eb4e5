package com.mivaro.mobile.snsoda.snsoda.growth;

import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.home.widget.RefreshLoadRecyclerViewParent;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Growth tab: the member's head floor, then the friends floor with its friends and buyers tabs. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTabTest {

    @Rule
    public final ScreenBackend backend = new ScreenBackend().withNewestVersionInstalled();

    /** The row at position, once the list is scrolled to it (when the rows all fit on the screen, it need not be the first one shown). */
    private static View rowAt(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(position);
        return row != null ? row : list.getChildAt(0);
    }

    private static int tabsRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowAt(list, i).findViewById(R.id.ll_buyer) != null) {
                return i;
            }
        }
        throw new AssertionError("no friends/buyers tabs");
    }

    /** The texts of every row, row by row. */
    private static List<String> allRows(RecyclerView list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            found.addAll(texts(rowAt(list, i)));
        }
        return found;
    }

    @Test
    public void growthTabShowsTheMembersHeadAndFriendsThenBuyers() throws Exception {
        backend.login("13800000002", "pass5678");
        HomeActivity home = ScreenBackend.startShell();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        ScreenBackend.openTab(host, 2);
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerViewParent) host.getFragment(2).getView()
                .findViewById(R.id.refresh_view)).getContentView();
        // the head floor: the member's level
        ScreenBackend.settleUntil(() -> texts(list).contains("V4"));
        assertTrue(texts(list).toString(), texts(list).contains("V4"));

        // a member past three orders gets the friends floor (its tabs, then its list), opening on
        // the friends tab
        ScreenBackend.settleUntil(() -> allRows(list).contains("Jun"));
        List<String> rows = allRows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(backend.app.getString(R.string.growth_growth_friends, 1),
                backend.app.getString(R.string.growth_growth_buyer, 3), "Jun")));
        assertTrue(rows.toString(), !rows.contains("Lin"));

        rowAt(list, tabsRow(list)).findViewById(R.id.ll_buyer).performClick();
        ScreenBackend.settleUntil(() -> allRows(list).contains("Lin"));
        rows = allRows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Lin", "Wei", "Fang")));
        assertTrue(rows.toString(), !rows.contains("Jun"));
    }
}
