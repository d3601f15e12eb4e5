/*
 * Shows the no-more footer based on page size: a page shorter than loadMoreThreshold, or an empty
 * page, marks the end of the list. It replaces the base pageSize rule, so the footer depends only
 * on whether its layout is registered in layoutIds, and setData and addData toggle that
 * registration before notifying.
 */
package com.mivaro.mobile.snsoda.category.adapter2;

import android.support.annotation.LayoutRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;

import java.util.Collection;
import java.util.List;

public abstract class LoadMoreAdapter<DATA> extends BaseRecyclerAdapter<DATA> {
    public static ChangeQuickRedirect quickRedirect3;
    /**
     * Example: with 10, a page of 7 shows the footer and a page of 10 hides it.
     */
    private int loadMoreThreshold = 10;

    public LoadMoreAdapter(List<DATA> data, @LayoutRes int resourceId) {
        super(data, resourceId);
    }

    public void setNoMoreFooter(boolean show) {
        if (!PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, quickRedirect3, false, 14679, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.updateNoMoreFooter(show, false);
        }
    }

    /**
     * Adds or removes the 10010 layout. notify is false when the caller refreshes afterwards.
     */
    private void updateNoMoreFooter(boolean show, boolean notify) {
        if (!PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Byte(notify ? (byte) 1 : (byte) 0)}, this, quickRedirect3, false, 14680, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (show) {
                this.layoutIds.put(10010, R.layout.common_nomore_data);
            } else {
                this.layoutIds.delete(10010);
            }

            if (notify) {
                this.notifyDataSetChanged();
            }

        }
    }

    @Override
    public int getNoMoreCount() {
        PatchProxyResult result = PatchProxy.proxy((Object[]) (new Object[0]), this, quickRedirect3, false, 14681, (Class[]) (new Class[0]), Integer.TYPE);
        // Unlike the base rule, neither data size nor pageSize is consulted.
        return result.isSupported ? ((Integer) result.result).intValue() : (this.layoutIds.get(10010) > 0 ? 1 : 0);
    }

    public void setLoadMoreThreshold(int threshold) {
        this.loadMoreThreshold = threshold;
    }

    @Override
    public void setData(List<DATA> data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, quickRedirect3, false, 14682, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.data = ViewUtils2.ensureList(data);
            // Cleared first so the footer state from the previous list does not carry over.
            this.setNoMoreFooter(false);
            // Tests the argument, not the ensured list, so null counts as no data and leaves the
            // footer off.
            if (data != null && !data.isEmpty() && data.size() < this.loadMoreThreshold) {
                this.setNoMoreFooter(true);
            }

            this.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(Collection<DATA> data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, quickRedirect3, false, 14683, new Class[]{Collection.class}, Void.TYPE).isSupported) {
            // Adding the adapter's own list changes nothing, the footer included.
            if (this.data != data) {
                if (data != null && !data.isEmpty()) {
                    if (data != null && !data.isEmpty() && data.size() < this.loadMoreThreshold) {
                        this.setNoMoreFooter(true);
                    } else {
                        this.setNoMoreFooter(false);
                    }

                    // The footer state is set without its own notify; the base insert notification
                    // follows.
                    super.addData(data);
                } else {
                    // An empty or null page ends loading. The footer is shown and the list
                    // refreshed at once, since no insert happens.
                    this.updateNoMoreFooter(true, true);
                }

            }
        }
    }
}
