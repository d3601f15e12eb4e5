/*
 * Tests the rank list page in three ways. The first test stores the floor's CMS entries where the
 * page reads them and opens the page through the navigator with the ad id. It then waits for the
 * template's title and categories, finds the first category's RecommendFragment and collects its
 * goods. The second starts the page directly with no stored entries and expects the same template.
 * The third drives RankLinearLayout's nested pre-scroll with drags far longer than its header and
 * checks how much of each drag the layout reports as taken.
 */
package com.mivaro.mobile.snsoda.home.activity;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.view.RankLinearLayout;
import com.mivaro.mobile.snsoda.home.view.RefreshLoadView;
import com.mivaro.mobile.snsoda.home.RecommendFragment;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.adapter.GoodsAdapter;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A rank list page: its title and categories from the page template, the first category's goods. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /** The goods list of the category's page, once the pager has made it. */
    private static GoodsAdapter goodsOf(RankListActivity screen, String category) {
        // Returns the adapter of the last RecommendFragment whose flagId matches and whose view
        // exists, or null; a fragment that has no view yet is passed over, so callers poll until
        // the page appears.
        GoodsAdapter adapter = null;
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof RecommendFragment && category.equals(fragment.getArguments().getString("flagId"))
                    && fragment.getView() != null) {
                adapter = (GoodsAdapter) ((RefreshLoadView) fragment.getView().findViewById(R.id.refresh_load_recyclerView)).getRecyclerView().getAdapter();
            }
        }
        return adapter;
    }

    @Test
    public void rankListShowsTheTemplatesTitleCategoriesAndGoods() throws Exception {
        // the home's rank floor has kept its CMS entries (as BangDanFloorCell stores them)
        BangDanCmsBean entry = new BangDanCmsBean();
        // The entry is put under key 3101, the same ad id that the bundle below passes to the
        // page.
        entry.setName("Rank floor");
        entry.setPosition(1);
        Map<String, BangDanCmsBean> entries = new HashMap<>();
        entries.put("3101", entry);
        BangDanCmsListBean cms = new BangDanCmsListBean();
        cms.setDataList(entries);
        // Stored before the page starts, under the key the floor stores its entries with.
        SuningSP.getInstance().putObject("band_dan_cms_data", cms);

        Bundle bundle = new Bundle();
        bundle.putString("adId", "3101");
        new ActivityNavigator(backend.app).goToRankList(bundle);
        Intent intent = shadowOf(backend.app).getNextStartedActivity();
        assertEquals(RankListActivity.class.getName(), intent.getComponent().getClassName());
        RankListActivity screen = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        settle();
        // the title and categories come with the template's answer
        TextView title = screen.findViewById(R.id.tv_title);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The wait covers both the title and the tabs, so neither assertion below runs before its
        // part of the answer is shown.
        waitFor(() -> title.getText().length() > 0 && pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals("Best sellers", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Kitchen", pager.getAdapter().getPageTitle(1).toString());
        // the first category's page, made once the pager lays out, then its goods with their answer
        ScreenBackend.settleUntil(() -> goodsOf(screen, "drinks") != null && goodsOf(screen, "drinks").getItemCount() > 0);
        GoodsAdapter adapter = goodsOf(screen, "drinks");
        List<String> goods = new ArrayList<>();
        // Walks every adapter position and keeps the display names in position order.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // the "no more" row carries no good
            if (adapter.getCommodity(i) != null) {
                goods.add(adapter.getCommodity(i).getDisplayName());
            }
        }
        assertEquals(Arrays.asList("Green tea 250g", "Running shoes"), goods);
    }

    @Test
    public void rankListWithoutTheFloorsCachedEntriesStillShowsTheTemplate() throws Exception {
        // Nothing is stored in SuningSP here, so the page has no cached floor entry and its title
        // and tabs come from the template answer alone.
        Intent intent = new Intent(backend.app, RankListActivity.class).putExtra("adId", "3101");
        RankListActivity screen = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        settle();
        TextView title = screen.findViewById(R.id.tv_title);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals("Best sellers", title.getText().toString());
        // The same two categories as with the stored entry.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aDragLongerThanTheHeaderTellsTheListHowMuchTheHeaderTook() throws Exception {
        Intent intent = new Intent(backend.app, RankListActivity.class).putExtra("adId", "3101");
        RankListActivity screen = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        settle();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        RankLinearLayout layout = screen.findViewById(R.id.recommededLayout);
        // the header slides out all the way; the list is told it took that much of the drag
        int[] consumed = new int[2];
        // A drag of 5000 is far longer than the header, so the layout scrolls only to its limit
        // and writes into consumed[1] the part it took.
        layout.onNestedPreScroll(pager, 0, 5000, consumed, ViewCompat.TYPE_TOUCH);
        int hidden = layout.getScrollY();
        assertTrue(hidden > 0);
        // For example, a header that hides 300 px gives scrollY 300 and consumed[1] 300, not 5000.
        assertEquals(hidden, consumed[1]);
        // and back: the header returns all the way, again taking only that much
        consumed = new int[2];
        layout.onNestedPreScroll(pager, 0, -5000, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(0, layout.getScrollY());
        // Dragging back by -5000 brings scrollY to 0, so the part taken is the negative of what
        // was hidden: -300 in the example above.
        assertEquals(-hidden, consumed[1]);
    }
}
