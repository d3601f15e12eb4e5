/*
 * Feeds a coupon selection list. Each coupon gets a ListCouponView row that carries the shared
 * select callback and button status. An empty or null list is shown as one empty-state row
 * instead. getItemCount and getItemViewType use the same emptiness test, so there is either one
 * row of type 0 or one row of type 1 per coupon. onCreateViewHolder picks the layout from the
 * type, and onBindViewHolder fills only item rows.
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
import com.mivaro.mobile.yunxin.ui.view.template.ListCouponView;

import java.util.List;

public class SelectCouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Matches the literal 0 returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListCouponView.CouponSelectCallBack mCouponSelectCallBack;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Template2MsgEntity.CouponObj> mList;
    /**
     * The button status string, applied unchanged to every row and set only through setData.
     */
    private String mbuttonStyleStatus;

    class ItemHolder extends RecyclerView.ViewHolder {
        ListCouponView couponView;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public SelectCouponsAdapter(Context context, ListCouponView.CouponSelectCallBack couponSelectCallBack) {
        this.mContext = context;
        this.mCouponSelectCallBack = couponSelectCallBack;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public void setData(List<Template2MsgEntity.CouponObj> list, String mbuttonStyleStatus) {
        // This is the Robust PatchProxy guard, as in every method here; if a patch handles the
        // call, the body is skipped.
        if (PatchProxy.proxy(new Object[]{list, mbuttonStyleStatus}, this, changeQuickRedirect, false, 29990, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mList = list;
        this.mbuttonStyleStatus = mbuttonStyleStatus;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 29991, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        if (viewType == 0) {
            View root = this.mInflater.inflate(R.layout.empty_coupons_list_view, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // empty-state view; it has no fields and needs no binding.
            return new RecyclerView.ViewHolder(root) {
            };
        }
        ItemHolder holder = new ItemHolder(this.mInflater.inflate(R.layout.item_select_coupons, parent, false));
        holder.couponView = (ListCouponView) holder.itemView.findViewById(R.id.coupon_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 29992, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The empty-state holder fails this check, so it is never bound and mList is never read
        // while the list is empty.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Data, callback and status are all applied again on each bind, because holders move
            // between positions.
            itemHolder.couponView.setData(this.mList.get(i));
            itemHolder.couponView.setBtnCallBack(this.mCouponSelectCallBack);
            itemHolder.couponView.setBtnStatus(this.mbuttonStyleStatus);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29993, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // an empty list still shows the single empty-state row
        return (this.mList == null || this.mList.size() == 0) ? 1 : this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 29994, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A list of 4 coupons gives four rows of type 1, while a null or empty list gives position
        // 0 type 0.
        return (this.mList == null || this.mList.size() == 0) ? 0 : 1;
    }
}
