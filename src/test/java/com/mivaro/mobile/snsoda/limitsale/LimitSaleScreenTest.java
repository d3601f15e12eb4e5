/*
 * Drives LimitSaleActivity against the backend rule, reading rows from the fragments cached by the
 * pager. It checks which sales each tab lists and the price or start time shown in a row. It also
 * posts selection events on the event bus, checking that a row gets marked and that positions
 * holding no goods row log no error. page, item and row walk the view tree. page gives an empty,
 * detached View while a fragment or its view is missing, so the waits keep polling instead of
 * throwing on null.
 */
package com.mivaro.mobile.snsoda.limitsale;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Limited-time sale: the rushing tab lists the backend's sales of today at their
 * sale price; the "starting soon" tab lists the sales of later days with their start.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitSaleScreenTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void rushingTabListsTodaysSalesAndStartingSoonTheLaterOnes() throws Exception {
        LimitSaleActivity activity = Robolectric.buildActivity(LimitSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.limit_sale_viewpager);
        // The rushing page loads asynchronously, so the test waits for its first known good before
        // reading any row.
        MineBackend.waitFor(() -> find(page(pager, 0), "Electric kettle 1.5 L") != null);
        View rushing = page(pager, 0);
        // Only the presence of "69.00" in the price text is checked, so any text around the amount
        // still passes.
        assertEquals(true, ((TextView) row(find(rushing, "Electric kettle 1.5 L")).findViewById(R.id.tv_limit_sale_price)).getText().toString().contains("69.00"));
        // A sale of a later day must not appear on today's rushing page.
        assertNull(find(rushing, "Glass kettle with filter"));

        ((SmartTabLayout) activity.findViewById(R.id.limit_sale_tab_layout)).getTabAt(1).performClick();
        // The tab click is expected to move the pager to page 1 before the test continues.
        assertEquals(1, pager.getCurrentItem());
        MineBackend.waitFor(() -> find(page(pager, 1), "Glass kettle with filter") != null && find(page(pager, 1), "USB keyboard") != null);
        View preparing = page(pager, 1);
        assertNull(find(preparing, "Electric kettle 1.5 L"));
        // LocalDate prints as yyyy-MM-dd, so the expected start is tomorrow's date followed by "
        // 20:00". It follows the test machine's current date.
        assertEquals(LocalDate.now().plusDays(1) + " 20:00",
                ((TextView) row(find(preparing, "Glass kettle with filter")).findViewById(R.id.tv_limit_sale_time)).getText().toString());
        assertEquals(LocalDate.now().plusDays(2) + " 10:00",
                ((TextView) row(find(preparing, "USB keyboard")).findViewById(R.id.tv_limit_sale_time)).getText().toString());
    }

    /**
     * A good added to the store from its page marks its row as selected; a position that holds no
     * goods row (the end-of-list cell, or past the rows now shown) marks nothing and fails nowhere.
     */
    @Test
    public void aSelectionMarksItsRowAndAPositionWithoutAGoodsRowIsPassedOver() throws Exception {
        LimitSaleActivity activity = Robolectric.buildActivity(LimitSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.limit_sale_viewpager);
        MineBackend.waitFor(() -> find(page(pager, 0), "Electric kettle 1.5 L") != null);
        View kettle = item(find(page(pager, 0), "Electric kettle 1.5 L"));
        RecyclerView rushing = (RecyclerView) kettle.getParent();
        // Three positions are sent. itemCount - 1 is the last adapter position, and itemCount lies
        // one past the end. Only the kettle's own position points at a goods row. With three goods
        // and an end cell the count is 4, so positions 3 and 4 hold no goods row.
        select(218, rushing.getAdapter().getItemCount() - 1, "000000000201");
        select(218, rushing.getAdapter().getItemCount(), "000000000201");
        select(218, rushing.getChildAdapterPosition(kettle), "000000000201");
        // Only the third event targets a goods row, and its marker becomes visible only after the
        // event is handled.
        MineBackend.waitFor(() -> row(find(page(pager, 0), "Electric kettle 1.5 L")).findViewById(R.id.tv_limit_sale_selected).getVisibility() == View.VISIBLE);

        ((SmartTabLayout) activity.findViewById(R.id.limit_sale_tab_layout)).getTabAt(1).performClick();
        MineBackend.waitFor(() -> find(page(pager, 1), "Glass kettle with filter") != null);
        RecyclerView preparing = (RecyclerView) item(find(page(pager, 1), "Glass kettle with filter")).getParent();
        // On the starting-soon tab only positions without a goods row are sent, so here the test
        // checks only that nothing logs an error.
        select(217, preparing.getAdapter().getItemCount() - 1, "000000000202");
        select(217, preparing.getAdapter().getItemCount(), "000000000202");
    }

    /** Posts the selection event as a good's page does, and asserts that no subscriber failed on it. */
    private static void select(int level, int position, String commodityCode) {
        // Clearing the log first means only entries written while this event is handled are
        // examined.
        ShadowLog.reset();
        EventBus.getDefault().post(new PopularizeEvent(new PopularizeEvent.PopularizeInfo(level, position, commodityCode)));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Non-error entries pass null and always succeed. An error entry fails only if it
            // carries a throwable, and the failure message is the log text.
            assertNull(item.msg, item.type == Log.ERROR ? item.throwable : null);
        }
    }

    private static View page(ViewPager pager, int position) {
        // The adapter returns null for a page whose fragment has not been created yet.
        android.app.Fragment page = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getCachedFragment(position);
        return page == null || page.getView() == null ? new View(pager.getContext()) : page.getView();
    }

    /** The list's own item that holds the view. */
    private static View item(View view) {
        // The view must lie inside a RecyclerView. Climbing stops at the direct child of the list,
        // which is the item the list laid out.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // The climb starts at the parent, so the given view itself is never returned. findViewById
        // also searches descendants, so the climb stops at the first ancestor whose subtree holds
        // a price view.
        View item = (View) view.getParent();
        while (item.findViewById(R.id.tv_limit_sale_price) == null) {
            item = (View) item.getParent();
        }
        return item;
    }
}
