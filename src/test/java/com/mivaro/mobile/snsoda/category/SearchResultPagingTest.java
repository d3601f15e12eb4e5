/*
 * Tests LoadMoreAdapter on its own, through an anonymous subclass with an empty convert, because
 * only item counts, view types and insert notifications are checked and no holder is ever bound.
 * Going by the counts, a page of fewer than ten rows or an empty page adds one footer row and
 * closes the list, while a full page of ten adds none. The second test records range insertions
 * through an observer to see where each new page is announced, before and after a header row is
 * switched on.
 */
package com.mivaro.mobile.snsoda.category;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.adapter2.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search result paging: a page shorter than the page size ends the list with the no-more footer,
 * a full page keeps loading open, and an empty next page shows the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultPagingTest {

    /**
     * Builds count distinct strings, item0 up to item(count-1); a count of 0 gives an empty list.
     */
    private static List<String> items(int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add("item" + i);
        }
        return items;
    }

    @Test
    public void shortPageEndsTheListFullPageKeepsItOpen() {
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>(new ArrayList<String>(), R.layout.item_search_commodity) {
            @Override
            public void convert(CommonViewHolder holder, String item) {
            }
        };
        adapter.setData(items(7));
        // Seven rows are a short page, so the count is 7 plus a footer, and that footer sits at
        // position 7 with view type 10010.
        assertEquals(8, adapter.getItemCount());
        assertEquals(10010, adapter.getItemViewType(7));

        // setData replaces the earlier rows along with their footer, so a full page of ten gives
        // exactly ten.
        adapter.setData(items(10));
        assertEquals(10, adapter.getItemCount());
        adapter.addData(items(10));
        assertEquals(20, adapter.getItemCount());
        adapter.addData(items(3));
        // 20 rows plus a short page of 3 is 23, and the footer makes 24.
        assertEquals(24, adapter.getItemCount());

        adapter.setData(items(10));
        adapter.addData(Collections.<String>emptyList());
        // An empty page after a full one still closes the list: 10 rows plus the footer is 11.
        assertEquals(11, adapter.getItemCount());
    }

    @Test
    public void aNextPageIsInsertedBelowTheRowsShownAndItsHeader() {
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>(new ArrayList<String>(), R.layout.item_search_commodity) {
            @Override
            public void convert(CommonViewHolder holder, String item) {
            }
        };
        final List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Each insertion is stored as start+count, so the assertion checks both where and
                // how many rows were announced.
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        adapter.setData(items(10));
        adapter.addData(items(10));
        // with a header row (the result page's branch header) above the 20 rows
        adapter.setEmptyLayout(R.layout.search_result_view_empty);
        // Header type 1 puts one row above the data, so the third page starts at 20 + 1 = 21,
        // while the second page, added before the header, started at 10.
        adapter.setHeaderType(1);
        adapter.addData(items(10));
        // setData leaves no entry in the list, so only the two announced addData pages appear.
        assertEquals("[10+10, 21+10]", inserted.toString());
    }
}
