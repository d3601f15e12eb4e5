/*
 * Watches a RecyclerView's scrolling through a listener registered in the constructor. hasMore is
 * switched by the caller and decides whether onLoadMore may fire. onLoadMore is called on every
 * downward scroll event while the view is inside the trigger zone, not just once per zone.
 * scrollToBottom fires whenever the last item is visible, whatever hasMore is.
 */
package com.selterel.coreviews.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last visible item is within (1 - threshold) of a page from the
 * end while scrolling down, as long as there is more; reports reaching the very bottom.
 */
public class RecyclerViewLoadMorePolicy implements LoadMorePolicy {

    private final int pageSize;
    private final float threshold;
    private boolean hasMore = true;
    private OnLoadMoreListener listener;

    public RecyclerViewLoadMorePolicy(RecyclerView recyclerView, int pageSize, float threshold) {
        this.pageSize = pageSize;
        this.threshold = threshold;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Upward scrolls, scrolls with no movement and scrolls with no listener set are
                // ignored.
                if (dy <= 0 || listener == null) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Only LinearLayoutManager and its subclasses can report the last visible
                // position.
                if (!(manager instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                int count = manager.getItemCount();
                // The zone starts pageSize × (1 − threshold) items before the end, truncated. For
                // example, pageSize 20 and threshold 0.75 give 5, so with 40 items a load is asked
                // for once the last visible position is 34 or more.
                if (hasMore && last >= count - 1 - (int) (RecyclerViewLoadMorePolicy.this.pageSize * (1 - RecyclerViewLoadMorePolicy.this.threshold))) {
                    listener.onLoadMore();
                }
                // Checked apart from hasMore, so scrollToBottom still fires after the last page.
                if (last >= count - 1) {
                    listener.scrollToBottom();
                }
            }
        });
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
