/*
 * Backs a RecyclerView of commodity rows, plus two single-row layouts for a no-more footer and an
 * empty placeholder, all held in one CouponInfo list. getItemViewType picks the layout from each
 * item's remark value and onCreateViewHolder inflates it. onBindViewHolder binds data and a
 * detail-page click only for ordinary rows. Every mutator calls notifyDataSetChanged, so the whole
 * list redraws after each change.
 */
package com.mivaro.mobile.snsoda.common.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.PromotionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelProductAdapter extends RecyclerView.Adapter<PromotionAdapter.CommodityViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<CouponInfo> items = new ArrayList<>();
    private String emptyText = "";

    public ChannelProductAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<CouponInfo> items) {
        // Keeps the caller's list reference, so later addItems, addItem and clearItems change that
        // same list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<CouponInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(CouponInfo item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public PromotionAdapter.CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a commodity row, 1 the no-more footer and 2 the empty placeholder; all three
        // use the CommodityViewHolder class.
        if (viewType == 0) {
            return new PromotionAdapter.CommodityViewHolder(inflater.inflate(R.layout.item_commodity_promotion, parent, false));
        } else if (viewType == 1) {
            return new PromotionAdapter.CommodityViewHolder(inflater.inflate(R.layout.channel_no_more_data, parent, false));
        } else if (viewType == 2) {
            return new PromotionAdapter.CommodityViewHolder(inflater.inflate(R.layout.empty_data_layout, parent, false));
        } else return null;
    }

    @Override
    public void onBindViewHolder(PromotionAdapter.CommodityViewHolder holder, int position) {
        // Footer and placeholder rows show fixed layouts and get no data or click handler.
        if (getItemViewType(position) == 0) {
            final CouponInfo couponInfo = items.get(position);
            holder.bind(context, couponInfo, false, true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtitle and description are the two values the fragment also uses to match
                    // coupon details to this item.
                    new ActivityNavigator(context).goToCommodityDetailWithLogin(couponInfo.getSubtitle(), couponInfo.getDescription());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        CouponInfo couponInfo = items.get(position);
        // A remark of "nomore" or "empty" selects the footer or placeholder; any other value,
        // including null, gives a commodity row.
        if (TextUtils.equals("nomore", couponInfo.getRemarkDefault())) return 1;
        else if (TextUtils.equals("empty", couponInfo.getRemarkDefault())) return 2;
        else return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
