package com.selterel.coreviews.recyclerview;

/**
 * Decides when a list asks for its next page.
 */
public interface LoadMorePolicy {

    interface OnLoadMoreListener {
        void onLoadMore();

        void scrollToBottom();
    }

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setHasMore(boolean hasMore);
}
