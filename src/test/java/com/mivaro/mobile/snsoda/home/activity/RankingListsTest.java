/*
 * Checks that each of the three ranking screens opened from the home navigator shows its head
 * title followed by its goods in ranking order. The test starts each navigation and takes the
 * intent the application recorded. It builds that activity under Robolectric and flattens the list
 * adapter's cells into strings that the assertions compare as a whole.
 */
package com.mivaro.mobile.snsoda.home.activity;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.cells.PresidentHeadCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.PresidentProductCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home ranking floor's three lists (president list, high commission, lock fans): each its head and goods in ranking order. */
@RunWith(RobolectricTestRunner.class)
public class RankingListsTest {
    /**
     * Supplies the application and backend that every navigation and screen in this test runs
     * against.
     */
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /**
     * Returns the head title followed by the goods names, in adapter order. For the president list
     * this is "President list" and then three names. Only head and product cells add an entry, so
     * any other cell kind in the adapter is left out of the result.
     */
    private List<String> shown(Intent intent, Class<?> screen) throws Exception {
        // Fails early if the navigator started some other screen, before that screen is ever
        // built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        // Run after setup and before the adapter is looked up, so the activity's started work has
        // had its turn.
        settle();
        // All three screens are read through the same view id and cast to FloorAdapter. Each
        // screen's layout must hold that list with a FloorAdapter, or the cast fails.
        FloorAdapter<?> adapter = (FloorAdapter<?>) ((RecyclerView) activity.findViewById(R.id.rv_president_list)).getAdapter();
        // the head and the goods come with their answers
        waitFor(() -> adapter.getItems().stream().anyMatch(cell -> cell instanceof PresidentHeadCell)
                && adapter.getItems().stream().anyMatch(cell -> cell instanceof PresidentProductCell));
        // Cells are read in adapter order, so the list's order is exactly what the assertions
        // check.
        List<String> shown = new ArrayList<>();
        for (Object cell : adapter.getItems()) {
            if (cell instanceof PresidentHeadCell) {
                shown.add(((PresidentListCMSBean) ((PresidentHeadCell) cell).data).getTitle());
            } else if (cell instanceof PresidentProductCell) {
                shown.add(((FloorItemGoodBean) ((PresidentProductCell) cell).data).getCommodityName());
            }
        }
        return shown;
    }

    /**
     * One navigator drives all three screens in turn. Robolectric's getNextStartedActivity removes
     * the intent it returns, so each call right after a navigation yields the intent of that
     * navigation.
     */
    @Test
    public void eachRankingShowsItsHeadAndGoodsInOrder() throws Exception {
        ActivityNavigator navigator = new ActivityNavigator(backend.app);
        navigator.goToPresidentList();
        // The president list shows its head, then three goods.
        assertEquals(Arrays.asList("President list", "Green tea 250g", "Running shoes", "Stainless steel kettle 1.7 L"),
                shown(shadowOf(backend.app).getNextStartedActivity(), PresidentListActivity.class));
        // The high commission list shows the same kinds of goods in another order, plus one more.
        navigator.goToHighCommission();
        assertEquals(Arrays.asList("High commission", "Running shoes", "Stainless steel kettle 1.7 L", "Green tea 250g", "Wireless mouse"),
                shown(shadowOf(backend.app).getNextStartedActivity(), HighCommissionActivity.class));
        navigator.goToLockFans();
        assertEquals(Arrays.asList("Lock fans", "Cotton towel, 3 pack", "Desk lamp"),
                shown(shadowOf(backend.app).getNextStartedActivity(), LockFansActivity.class));
    }
}
