/*
 * Shows coupon entries, one CouponView per row, collapsed to at most maxItem rows until the caller
 * turns on show-all. setData and setIsShowAll each store their value and refresh the list.
 * getItemCount applies the cap, so only the leading rows are bound while collapsed. A tap on a row
 * passes both its CouponView and its coupon to the ClickCallBackListener.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import java.util.List;

public class RelevantCouponAdapter extends RecyclerView.Adapter<RelevantCouponAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Template2MsgEntity.CouponObj> mArrays;
    private ClickCallBackListener mClickCallBackListener;
    private Context mContext;
    /**
     * Starts collapsed; only setIsShowAll changes this.
     */
    private boolean isShowAll = false;
    /**
     * The row cap used while collapsed; nothing here changes it.
     */
    private int maxItem = 3;
    private LayoutInflater mLayoutInflater;

    public RelevantCouponAdapter(Context context, ClickCallBackListener clickCallBackListener) {
        this.mContext = context;
        this.mClickCallBackListener = clickCallBackListener;
        // The inflater is built once and reused for every row.
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void setData(List<Template2MsgEntity.CouponObj> arrays) {
        if (PatchProxy.proxy(new Object[]{arrays}, this, changeQuickRedirect, false, 29983, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mArrays = arrays;
        notifyDataSetChanged();
    }

    public int getMaxItem() {
        return this.maxItem;
    }

    /**
     * Counts all stored coupons whatever the show-all state, unlike getItemCount. Comparing it
     * with getMaxItem shows whether any rows are hidden.
     */
    public int getDataSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29984, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.mArrays == null) {
            return 0;
        }
        return this.mArrays.size();
    }

    public boolean isShowAll() {
        return this.isShowAll;
    }

    public void setIsShowAll(boolean isShowAll) {
        // This is the Robust PatchProxy guard, as in the other methods; the boolean is passed as a
        // Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(isShowAll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 29985, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.isShowAll = isShowAll;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29986, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.mArrays == null) {
            return 0;
        }
        if (this.isShowAll) {
            return this.mArrays.size();
        }
        // With 5 coupons, the collapsed count is min(5, 3) = 3 rows and the expanded count is 5;
        // with 2 coupons, both counts are 2.
        return this.mArrays.size() > this.maxItem ? this.maxItem : this.mArrays.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 29987, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxy.isSupported) {
            return (ViewHolder) proxy.result;
        }
        ViewHolder holder = new ViewHolder(this.mLayoutInflater.inflate(R.layout.item_relevant_coupon_view, parent, false));
        holder.couponView = (CouponView) holder.itemView.findViewById(R.id.coupon_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 29988, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Index i is always below getItemCount, so it stays inside the list even when collapsed; a
        // null entry is left unbound.
        final Template2MsgEntity.CouponObj obj = this.mArrays.get(i);
        if (obj == null) {
            return;
        }
        // init refills the view from the coupon on every bind, because holders are recycled
        // between positions.
        viewHolder.couponView.init(obj);
        // The listener is set again on each bind, so the captured holder and coupon match the row
        // now shown.
        viewHolder.couponView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29989, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (RelevantCouponAdapter.this.mClickCallBackListener != null) {
                    RelevantCouponAdapter.this.mClickCallBackListener.onClick(viewHolder.couponView, obj);
                }
            }
        });
    }

    public interface ClickCallBackListener {
        void onClick(CouponView couponView, Template2MsgEntity.CouponObj couponObj);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CouponView couponView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
