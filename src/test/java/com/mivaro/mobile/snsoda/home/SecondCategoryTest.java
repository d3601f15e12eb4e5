/*
 * Drives the home plan B shell from its category tab strip into a sub-category screen, then checks
 * that screen on its own. The first test sets the A/B preference before the old shell starts and
 * clicks the third tab. It then finds that tab's child fragment by its tabName argument, taps the
 * fragment's first menu entry and follows the started intent into HomeSecondCategoryActivity,
 * where it checks the goods, the price sort and the column switch. The second test starts the
 * screen directly with the kitchen code and checks the list's tail.
 */
package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.activity.HomeSecondCategoryActivity;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell2;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment4;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home category tab's sub-category menu opens HomeSecondCategoryActivity: its goods, sorted, in one or two columns. */
@RunWith(RobolectricTestRunner.class)
public class SecondCategoryTest {
    /**
     * The fixture's before() clears the dialog queue and A/B reader statics, so the plan
     * preference written below is read fresh in each test.
     */
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /**
     * Only HomeProductCell2 cells give names, in list order, so any other cell kind in the
     * adapter, such as the NoMoreDataCell checked below, drops out.
     */
    private static List<String> goods(RecyclerView list) {
        return ScreenBackend.goods((FloorAdapter<?>) list.getAdapter(), HomeProductCell2.class);
    }

    @Test
    public void subCategoryMenuOpensItsGoodsSortedInOneOrTwoColumns() throws Exception {
        // the home plan B (HomeFragment3) that the A/B test gave
        SuningSP.getInstance().putPreferencesVal("TKtestAB", "HomeB");
        // The preference is written before the shell starts, so the home it builds reads plan B.
        MainActivity main = backend.startOldShell();
        // the category tabs come with the merge request's answer
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout_testb)).getChildAt(0);
        // Index 2 is clicked next, so the wait needs at least three tabs in the strip.
        waitFor(() -> strip.getChildCount() > 2);
        strip.getChildAt(2).performClick();
        settle();
        Fragment home = null;
        // Scans every child fragment and keeps the last HomeSubFragment4 whose tabName argument is
        // "Home"; if none matches, home stays null.
        for (Fragment child : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof HomeSubFragment4 && "Home".equals(child.getArguments().getString("tabName"))) {
                home = child;
            }
        }
        // the start's own screens (version update) are left aside
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        RecyclerView menus = home.getView().findViewById(R.id.tab_menu);
        // The menu gets its entries only once it is laid out with its answer, so the clock moves
        // between looks instead of only waiting.
        ScreenBackend.settleUntil(() -> menus.getChildCount() > 0);
        menus.getChildAt(0).performClick();
        // The drain above has cleared activities the start queued, so this read returns the intent
        // the menu tap started.
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSecondCategoryActivity.class.getName(), second.getComponent().getClassName());
        // The extra carries the first menu entry's category code; the second test starts the
        // screen with the same extra.
        assertEquals("kitchen", second.getStringExtra("second_categorycode"));

        HomeSecondCategoryActivity screen = Robolectric.buildActivity(HomeSecondCategoryActivity.class, second).setup().get();
        settle();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) screen.findViewById(R.id.rrv_home_second_category)).getContentView();
        waitFor(() -> !goods(list).isEmpty());
        // Before any sort the two goods come in the answer's order: kettle, then towel.
        assertEquals(Arrays.asList("Stainless steel kettle 1.7 L", "Cotton towel, 3 pack"), goods(list));

        // sorted by price, lowest first (the towel has no price)
        ((ViewGroup) screen.findViewById(R.id.ssl_home_second_tab)).getChildAt(4).performClick();
        // Waiting for both the size and the towel in first place keeps the assertion off a list
        // that is still being refilled.
        waitFor(() -> goods(list).size() == 2 && "Cotton towel, 3 pack".equals(goods(list).get(0)));
        assertEquals(Arrays.asList("Cotton towel, 3 pack", "Stainless steel kettle 1.7 L"), goods(list));

        // two goods a row, then one a row
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        List<?> cells = ((FloorAdapter<?>) list.getAdapter()).getItems();
        // The index is taken in the full cell list rather than among goods only, because the span
        // lookup works on adapter positions; a single leading non-good cell would make the first
        // good's index 1.
        int first = cells.indexOf(cells.stream().filter(cell -> cell instanceof HomeProductCell2).findFirst().get());
        // Each good takes span 1 while two share a row; after the layout icon is tapped, the same
        // position takes span 2, one good a row.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(first));
        screen.findViewById(R.id.iv_home_second_sort).performClick();
        settle();
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(first));
    }

    @Test
    public void lastPageShowsItsGoodsThenOneNoMoreRow() throws Exception {
        // The screen is started directly with the kitchen code, without the home shell or a login.
        Intent intent = new Intent(backend.app, HomeSecondCategoryActivity.class).putExtra("second_categorycode", "kitchen");
        HomeSecondCategoryActivity screen = Robolectric.buildActivity(HomeSecondCategoryActivity.class, intent).setup().get();
        settle();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) screen.findViewById(R.id.rrv_home_second_category)).getContentView();
        waitFor(() -> !goods(list).isEmpty());
        List<?> cells = ((FloorAdapter<?>) list.getAdapter()).getItems();
        // Two kitchen goods and then exactly one closing row; a duplicate closing row or a further
        // page of goods would change this count.
        assertEquals(3, cells.size());
        assertTrue(cells.get(2) instanceof NoMoreDataCell);
    }
}
