/*
 * Wraps another RecyclerView adapter and shows header views ahead of its items. Each header is
 * stored under its own view type, counting up from 100000. The first positions map to those header
 * types and the rest to the inner adapter's types and positions, moved down by the header count.
 * onCreateViewHolder turns a header type back into its stored view and hands every other type to
 * the inner adapter. The inner adapter's view types must stay clear of the header keys, or its
 * rows would be taken for headers.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityTabAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The first header gets type 100000, the second 100001, and so on.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private RecyclerView.Adapter mInnerAdapter;

    /**
     * SparseArrayCompat keeps its keys sorted, and keys are only ever added in rising order, so
     * index i is the i-th header added and headers appear in the order they were added.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

    public ActivityTabAdapterWrapper(RecyclerView.Adapter adapter) {
        this.mInnerAdapter = adapter;
    }

    private boolean isHeaderViewPos(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 28814, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return position < getHeadersCount();
    }

    public int getHeadersCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28815, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mHeaderViews.size();
    }

    public void addHeaderView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28816, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // indexOfValue matches by instance, so adding the same view again stores nothing new.
        int key = mHeaderViews.indexOfValue(view);
        if (key < 0) {
            // The key comes from the current count; with two headers stored, the next one gets
            // 100002.
            mHeaderViews.put(BASE_ITEM_TYPE_HEADER + getHeadersCount(), view);
        }
        // Runs even when the view was already present, so every call rebinds the whole list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 28817, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // A header is not inflated; its stored view is wrapped in a plain anonymous holder.
        if (mHeaderViews.get(viewType) != null) {
            View headerView = mHeaderViews.get(viewType);
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 28818, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (isHeaderViewPos(position)) {
            // Header positions 0 to count-1 line up with indexes in the sparse array, which is why
            // keyAt can take the position directly.
            return mHeaderViews.keyAt(position);
        }
        // With two headers, wrapper position 5 is inner position 3.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    public int getRealItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28819, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Counts only the inner adapter's items, not the headers.
        return mInnerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 28820, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Header views carry no data, so there is nothing to bind.
        if (isHeaderViewPos(position)) {
            return;
        }
        // The holder came from the inner adapter, since its type was not a header key.
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28821, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // For example, one header plus four inner items gives 5 rows.
        return getHeadersCount() + getRealItemCount();
    }
}
