/*
 * Adds list operations that replace, append to or empty the adapter's items and notify the
 * RecyclerView.
 */
package com.selterel.coreviews.recyclerview.adapter;

import java.util.List;

/**
 * A BaseRcvQuickAdapter whose list is replaced on refresh and extended on load-more.
 */
public abstract class QuickListAdapter<T> extends BaseRcvQuickAdapter<T> {

    public void replaceAll(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // A null or empty list returns early and sends no notification.
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        // Announces only the new range. For example, 20 items plus 10 gives
        // notifyItemRangeInserted(20, 10).
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
