/*
 * Maps a data list plus an optional header, empty view, talk footer and no-more footer onto
 * adapter positions, keyed by view-type constants whose layouts live in layoutIds. getItemCount
 * and getItemViewType decide which special rows exist from which layouts are registered,
 * createItemViewHolder inflates the layout for the chosen type, and bindViewHolder sends data rows
 * to convert or onBindItem with the header offset removed. Clicks from CommonViewHolder come back
 * through internalListener, which drops some special rows before calling the subclass hooks and
 * itemListener. Most methods first ask PatchProxy whether a patch handles the call, and return its
 * result when isSupported is true.
 */
package com.mivaro.mobile.snsoda.category.adapter2;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.interf.OnItemListener;
import com.mivaro.mobile.snsoda.category.interf.adapter.ItemListenerAdapter;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;

import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<DATA> extends RecyclerView.Adapter {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Maps view type to layout resource. Key 0 is the data-item layout from the constructor, and
     * registering 10086, 10010 or 10011 is what turns on the empty or header row, the no-more
     * footer and the talk footer; a missing key reads as 0, which the count methods treat as off.
     */
    final SparseIntArray layoutIds = new SparseIntArray();
    protected List<DATA> data;
    /**
     * Page length for the base no-more rule: getNoMoreCount shows the footer only when the item
     * count is not a multiple of it.
     */
    private int pageSize = 20;
    /**
     * -1 means no header; 0 and 1 put a header at position 0 with types 10086 and 10012, which
     * shifts each data index by one in bindViewHolder and addData.
     */
    private int headerType = 0xffffffff;
    /**
     * Receives clicks from each CommonViewHolder of this adapter through getItemListener and
     * forwards them to the subclass hooks, then to itemListener.
     */
    private final OnItemListener internalListener = new ItemListenerAdapter() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onItemSelected(RecyclerView.ViewHolder holder) {
            if(!PatchProxy.proxy(new Object[]{holder}, this, quickRedirect, false, 14675, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
                // Rows of type 10086, 10010 or -1 are not treated as item clicks.
                if(!BaseRecyclerAdapter.this.isSpecialViewType(holder.getItemViewType())) {
                    this.dispatchItemClick(holder);
                }

            }
        }

        private void dispatchItemClick(RecyclerView.ViewHolder holder) {
            if(!PatchProxy.proxy(new Object[]{holder}, this, quickRedirect, false, 14676, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
                // The subclass hook runs before the external listener.
                BaseRecyclerAdapter.this.onItemClick(holder);
                if(BaseRecyclerAdapter.this.itemListener != null) {
                    BaseRecyclerAdapter.this.itemListener.onItemSelected(holder);
                }

            }
        }

        @Override
        public void onItemChildClick(RecyclerView.ViewHolder holder, View childView) {
            if(!PatchProxy.proxy(new Object[]{holder, childView}, this, quickRedirect, false, 14677, new Class[]{RecyclerView.ViewHolder.class, View.class}, Void.TYPE).isSupported) {
                BaseRecyclerAdapter.this.onItemChildClick(holder, childView);
            }

        }
    };
    /**
     * Optional external listener, checked for null before it is called.
     */
    private OnItemListener itemListener;

    public BaseRecyclerAdapter(List<DATA> data) {
        this(data, 0);
    }

    public BaseRecyclerAdapter(List<DATA> data, @LayoutRes int resourceId) {
        // Later code calls data.isEmpty() and data.get() without null checks, so the list is
        // always passed through ViewUtils2.ensureList here and in setData.
        this.data = ViewUtils2.ensureList(data);
        // A zero resource registers no item layout, leaving key 0 to be filled through putLayout.
        if(resourceId != 0) {
            this.layoutIds.put(0, resourceId);
        }

    }

    public List<DATA> getData() {
        return this.data;
    }

    public void setData(List<DATA> data) {
        if(!PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 14660, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.data = ViewUtils2.ensureList(data);
            // A full refresh, since the row count and the footers can all change with the new
            // list.
            this.notifyDataSetChanged();
        }
    }

    public void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    /**
     * Package-private so CommonViewHolder can route clicks; it returns the internal dispatcher,
     * not itemListener.
     */
    OnItemListener getItemListener() {
        return this.internalListener;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect, false, 14661, new Class[]{Integer.TYPE}, Integer.TYPE);
        // The checks run in order: header at position 0, then the empty view when there is no
        // data, then the footers at the end, then the subclass type. Without a header the talk
        // footer claims the final position and the no-more footer the one before it; in header
        // mode the talk footer is not shown. For example, with 25 items and a no-more footer,
        // position 25 gets 10010.
        return result.isSupported ? ((Integer)result.result).intValue() : (this.headerType == 0 && position == 0? 10086 : (this.headerType == 1 && position == 0? 10012 : (this.data.isEmpty() && this.getEmptyCount() == 1 && position == 0? 10086 : (this.headerType == 0xffffffff && this.getTalkCount() == 1 && position >= this.getItemCount() - 1? 10011 : (this.getNoMoreCount() == 1 && position >= this.getItemCount() - 1 - (this.headerType == 0xffffffff? this.getTalkCount() : 0)? 10010 : this.getViewType2(position))))));
    }

    public void showEmpty() {
        if(!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14662, new Class[0], Void.TYPE).isSupported) {
            // Registering the layout under 10086 is what makes getEmptyCount return 1, so the
            // empty row appears when data is empty, and in header mode the same layout serves as
            // the header.
            this.putLayout(10086, R.layout.view_empty);
            this.notifyDataSetChanged();
        }
    }

    public void setEmptyLayout(int layoutId) {
        if(!PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, quickRedirect, false, 14663, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.putLayout(10086, layoutId);
            this.notifyDataSetChanged();
        }
    }

    public void showTalkFooter() {
        if(!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14664, new Class[0], Void.TYPE).isSupported) {
            // The talk footer is counted only when headerType is -1.
            this.putLayout(10011, R.layout.item_yunxin_talk);
            this.notifyDataSetChanged();
        }
    }

    public void showNoMoreFooter() {
        if(!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14665, new Class[0], Void.TYPE).isSupported) {
            this.putLayout(10010, R.layout.common_nomore_data);
            this.notifyDataSetChanged();
        }
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 14666, new Class[]{ViewGroup.class, Integer.TYPE}, CommonViewHolder.class);
        // Type 10012 borrows the layout registered under 10086, so header type 1 needs no layout
        // of its own. The item click is wired before the holder is returned.
        return result.isSupported ? (CommonViewHolder)result.result : (new CommonViewHolder(ViewUtils2.inflate(parent, this.layoutIds.get(viewType == 10012? 10086 : viewType)), this)).attachClickListener();
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        if(!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 14667, new Class[]{CommonViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            switch(holder.getItemViewType()) {
                case 0:
                    // In header mode, position 1 maps to data index 0. Subclass types other than 0
                    // fall through to default.
                    this.convert(holder, this.data.get(this.headerType != 0xffffffff? position - 1 : position));
                    break;
                case 10010:
                    this.onBindNoMore(holder);
                    break;
                case 10011:
                // The talk footer and header type 1 share onBindSpecial with the empty view.
                case 10012:
                    this.onBindSpecial(holder);
                    break;
                case 10086:
                    this.onBindSpecial(holder);
                    break;
                default:
                    this.onBindItem(holder, this.headerType != 0xffffffff? position - 1 : position);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if(!PatchProxy.proxy(new Object[]{recyclerView}, this, quickRedirect, false, 14668, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only grid layouts get a span lookup; other layout managers keep their own sizing.
            if(layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public int getSpanSize(int position) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect, false, 14678, new Class[]{Integer.TYPE}, Integer.TYPE);
                        if(result.isSupported) {
                            return ((Integer)result.result).intValue();
                        }
                        int itemViewType = BaseRecyclerAdapter.this.getItemViewType(position);
                        // empty view and no-more footer take the whole row
                        return itemViewType != 10086 && itemViewType != 10010?BaseRecyclerAdapter.this.getItemSpan(gridLayoutManager.getSpanCount(), itemViewType):gridLayoutManager.getSpanCount();
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14669, new Class[0], Integer.TYPE);
        // Empty data yields only the empty row, 0 or 1. In header mode the header is counted
        // through getEmptyCount, because it is inflated from the 10086 layout, and the talk footer
        // is left out. Example without a header: 25 items, no-more footer and talk footer
        // registered gives 25 + 1 + 1 = 27.
        return result.isSupported?((Integer)result.result).intValue():(this.data.isEmpty()?this.getEmptyCount():(this.headerType != 0xffffffff?this.getEmptyCount() + this.data.size() + this.getNoMoreCount():this.data.size() + this.getNoMoreCount() + this.getTalkCount()));
    }

    private int getEmptyCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14670, new Class[0], Integer.TYPE);
        return result.isSupported?((Integer)result.result).intValue():(this.layoutIds.get(10086) > 0?1:0);
    }

    public int getNoMoreCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14671, new Class[0], Integer.TYPE);
        // Example: 25 items with pageSize 20 leaves 5, so the footer shows; 40 items leaves 0, so
        // it is hidden.
        return result.isSupported?((Integer)result.result).intValue():(this.layoutIds.get(10010) > 0 && !ViewUtils2.isEmpty(this.data) && this.data.size() % this.pageSize != 0?1:0);
    }

    public int getTalkCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14672, new Class[0], Integer.TYPE);
        return result.isSupported?((Integer)result.result).intValue():(this.layoutIds.get(10011) > 0?1:0);
    }

    public void putLayout(int viewType, @LayoutRes int layoutId) {
        if(!PatchProxy.proxy(new Object[]{new Integer(viewType), new Integer(layoutId)}, this, quickRedirect, false, 14673, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Only records the layout. A caller that changes the visible rows must notify, as
            // showEmpty and the other show methods do.
            this.layoutIds.put(viewType, layoutId);
        }
    }

    public void addData(Collection<DATA> data) {
        if(!PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 14674, new Class[]{Collection.class}, Void.TYPE).isSupported) {
            // Null or empty input is ignored, and the adapter's own list is skipped so it is not
            // appended to itself.
            if(data != null && !data.isEmpty() && this.data != data) {
                this.data.addAll(data);
                // Start is the first new row: old size plus the header offset. Example: 20 items,
                // add 5, header on gives start 21 and count 5. Footer rows get no separate
                // notification.
                this.notifyItemRangeInserted(this.data.size() - data.size() + (this.headerType != 0xffffffff? 1 : 0), data.size());
            }
        }
    }

    public boolean isSpecialViewType(int viewType) {
        // The talk footer (10011) and header type 1 (10012) are not in this set, so their clicks
        // still reach onItemClick.
        return viewType == 10086 || viewType == 10010 || viewType == 0xffffffff;
    }

    /**
     * Binds one data row of type 0.
     */
    public abstract void convert(CommonViewHolder holder, DATA item);

    /**
     * Subclasses return per-position types. Only 0 goes to convert; any other non-special value
     * goes to onBindItem. The position passed in still includes the header offset.
     */
    public int getViewType2(int position) {
        return 0;
    }

    private void onBindNoMore(CommonViewHolder holder) {
    }

    /**
     * Called for grid layouts with the grid's span count; the default of 1 gives each item one
     * column.
     */
    public int getItemSpan(int spanCount, int viewType) {
        return 1;
    }

    public void onItemClick(RecyclerView.ViewHolder holder) {
    }

    public void onItemChildClick(RecyclerView.ViewHolder holder, View childView) {
    }

    public void onBindSpecial(CommonViewHolder holder) {
    }

    public void onBindItem(CommonViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on each holder coming from createItemViewHolder.
        this.bindViewHolder((CommonViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }
}
