/*
 * Lists stores in a RecyclerView and reports taps to an OnItemClickListener. setData keeps the
 * store and tag lists by reference. bindStoreViewHolder shows the top layout only on row 0, cycles
 * tag pictures through the rows and formats the distance in metres or kilometres. It also sets a
 * click listener that passes the tapped store's codes and coordinates on; most methods first try
 * Robust's PatchProxy and return its result when isSupported.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.holder.StoreViewHolder;
import com.mivaro.mobile.smallshop.model.StoreParamBean;
import com.mivaro.mobile.smallshop.model.TagCMSBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<StoreParamBean> storeList;
    private List<TagCMSBean> tagList;
    private OnItemClickListener itemClickListener;
    private final int viewType = 0;

    public StoreAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStoreViewHolder((StoreViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoreViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public StoreViewHolder createStoreViewHolder(final ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 11913, new Class[]{ViewGroup.class, Integer.TYPE}, StoreViewHolder.class);
        if (result.isSupported) {
            return (StoreViewHolder) result.result;
        }
        return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_item_store, parent, false));
    }

    /**
     * storeList starts null, so this must run before getItemCount is called. It does not notify
     * the RecyclerView, which leaves the refresh to the caller.
     */
    public void setData(List<StoreParamBean> storeList, List<TagCMSBean> tagList) {
        if (PatchProxy.proxy(new Object[]{storeList, tagList}, this, changeQuickRedirect, false, 11914, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        //已有数据时先清空原有的列表
        if (this.storeList != null && !this.storeList.isEmpty()) {
            this.storeList.clear();
        }
        this.storeList = storeList;
        this.tagList = tagList;
    }


    public void bindStoreViewHolder(final StoreViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11915, new Class[]{StoreViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hidden first so a recycled holder that was row 0 loses the top layout; only position 0
        // shows it.
        holder.storeTopLayout.setVisibility(View.GONE);
        if (position == 0) {
            holder.storeTopLayout.setVisibility(View.VISIBLE);
        }
        if (tagList != null && !tagList.isEmpty()) {
            // Tag pictures repeat through the rows: with 3 tags, row 5 uses tag 5 % 3 = 2.
            int i = position % tagList.size();
            // The image URL is UrlConfig.libUrl with the tag's picUrl appended. Without tags, the
            // image view keeps whatever it held.
            Meteor.with(holder.itemView.getContext()).loadImage(UrlConfig.libUrl + tagList.get(i).getPicUrl(), holder.storeImage);
        }
        holder.storeNameText.setText(storeList.get(position).getStoreName());
        holder.storeAddressText.setText(storeList.get(position).getAddress());
        if (!TextUtils.isEmpty(storeList.get(position).getDistance())) {
            holder.storeDistanceText.setVisibility(View.VISIBLE);
            // The distance must be whole metres in digits; any other non-empty text makes parseInt
            // throw NumberFormatException.
            int distance = Integer.parseInt(storeList.get(position).getDistance());
            if (distance >= 1000) {
                // Rounded to one decimal: 1250 gives round(12.5) = 13, shown as 1.3km, while 999
                // stays "999m".
                holder.storeDistanceText.setText(Math.round(distance / 100d) / 10d + "km");
            } else {
                holder.storeDistanceText.setText(distance + "m");
            }
        } else {
            holder.storeDistanceText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11917, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (itemClickListener != null) {
                    // The position is read at click time, so the reported store matches where the
                    // row sits now, not where it was bound.
                    int adapterPosition = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, storeList.get(adapterPosition).getStoreCode(), storeList.get(adapterPosition).getSupplierCode(), storeList.get(adapterPosition).getLocLng(), storeList.get(adapterPosition).getLocLat());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11916, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return storeList.size();
    }

    /**
     * Coordinates are passed as strings, longitude before latitude.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, String storeCode, String supplierCode, String longitude, String latitude);
    }

}
