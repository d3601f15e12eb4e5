/*
 * Base for goods lists inside a vlayout DelegateAdapter. It keeps its own list of CouponInfo,
 * passes each row's item to the GoodsViewHolder subclass H for binding, and sends row taps to an
 * optional OnItemClickListener. Callers fill the list with setItems, which appends, and read it
 * back through getItem or getItems. The binding and data methods first offer the call to Robust's
 * PatchProxy; if a loaded patch takes the call over, its result is used and the method body is
 * skipped.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.viewholder.GoodsViewHolder;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<H extends GoodsViewHolder> extends DelegateAdapter.Adapter {
    /**
     * Robust redirect for this class. When a patch is registered, PatchProxy.proxy reports
     * isSupported and the guarded method returns at once.
     */
    public static ChangeQuickRedirect patchRedirect;

    private OnItemClickListener onItemClickListener;
    /**
     * The list is created once and never replaced. getItems hands it out live, so callers who edit
     * it directly must call notifyDataSetChanged themselves.
     */
    private List<CouponInfo> items;

    public int viewType;
    public Context context;

    public BaseAdapter(int viewType, Context context) {
        this.viewType = viewType;
        this.items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: the holder must be a GoodsViewHolder built by the subclass's
        // onCreateViewHolder, or this call throws ClassCastException.
        bindItem((H) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void bindItem(final H holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 17592, new Class[]{GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // position must lie inside the list. A null entry skips binding and leaves the holder as
        // it was.
        final CouponInfo item = items.get(position);
        if (item != null) {
            holder.bindItem(item, position);
            holder.bindData(item);
            // The listener field is read at click time, so a listener set after binding still gets
            // taps. The position and item passed to it are the ones captured at this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 17598, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17593, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return items.size();
    }

    /**
     * 添加数据
     */
    public void setItems(final List<CouponInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 17595, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A list that CollectionUtils reports as empty is ignored and causes no refresh. Otherwise
        // the rows are appended after the existing ones, so repeated calls add up: 10 rows and
        // then 5 give 15.
        if (CollectionUtils.isNotEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public CouponInfo getItem(int adapterPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(adapterPosition)}, this, patchRedirect, false, 17596, new Class[]{Integer.TYPE}, CouponInfo.class);
        if (result.isSupported) {
            return (CouponInfo) result.result;
        }
        return this.items.get(adapterPosition);
    }

    public List<CouponInfo> getItems() {
        return this.items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, 2.
        return 2;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CouponInfo item);
    }
}
