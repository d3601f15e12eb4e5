/*
 * Feeds a list of CouponInfo items into a vlayout section, one inflated row per item. Subclasses
 * choose the layout helper, row layout, price sizes and flags. The holder class given to the
 * constructor is built reflectively for each new row. At bind time each widget the holder exposes
 * is filled through CommodityItemBinder, and then registered callbacks get a view-defined hook, an
 * exposure report and click listeners. The item list is owned here, and every mutator ends with
 * notifyDataSetChanged.
 */
package com.mivaro.mobile.snsoda.base.item.vlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivaro.mobile.snsoda.base.item.CommodityItemBinder;
import com.mivaro.mobile.snsoda.base.item.ICommodityItemView;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseCommodityItemAdapter
 *
 */

public abstract class BaseCommodityItemAdapter<VH extends BaseCommodityViewHolder> extends DelegateAdapter.Adapter<VH> {
    @NonNull
    public Context context;
    /**
     * Backing list, only cleared and refilled, never reassigned, so a list obtained from getData
     * keeps showing the current items.
     */
    private List<CouponInfo> data = new ArrayList<>();
    /**
     * Holder class instantiated by getViewHolder; it must declare a public constructor taking one
     * View.
     */
    private @NonNull Class<VH> clazz;

    /**
     * The raw Class parameter is not checked against VH, so callers must pass the class matching
     * VH.
     */
    public BaseCommodityItemAdapter(@NonNull Context context, @NonNull Class clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    public interface ItemCallBack {
        void onItemClick(int position, CouponInfo item);

        void onItemExposure(int position, CouponInfo item);

        void onItemViewDefined(CouponInfo info, ICommodityItemView view);
    }

    public interface ShareCallBack {

        void onShareClick(int position, CouponInfo item);

    }

    private ItemCallBack itemCallBack;

    public void setItemCallBack(ItemCallBack itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    private ShareCallBack shareCallBack;

    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return getLayoutHelper();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the parent's layout params apply while RecyclerView
        // attaches the row itself.
        return getViewHolder(LayoutInflater.from(context).inflate(getLayoutResId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final VH vh, final int position) {
        if (vh == null) {
            return;
        }
        final CouponInfo itemData = data.get(position);
        // A null entry leaves the holder as it is, with no binding, callbacks or listeners.
        if (itemData == null) {
            return;
        }
        // Each binder runs only when the holder returns a non-null view; BaseCommodityViewHolder
        // returns null for all of them, so subclasses opt in per widget.
        if (vh.getNameView() != null) {
            CommodityItemBinder.bindPrice(context, vh.getNameView(), itemData, commodityNameShowLabel());
        }
        if (vh.getImageView() != null) {
            CommodityItemBinder.bindImage(context, vh.getImageView(), itemData);
        }
        if (vh.getPriceView() != null) {
            CommodityItemBinder.bindPromotionPrice(context, vh.getPriceView(), itemData, getPriceSymbolSize());
        }
        // The price-type flag also needs showPriceType() to return true.
        if (vh.getPriceType() != null && showPriceType()) {
            CommodityItemBinder.bindFlag(vh.getPriceType(), itemData);
        }
        if (vh.getMarkingPrice() != null) {
            CommodityItemBinder.bindStrikePrice(vh.getMarkingPrice(), itemData);
        }
        if (vh.getCouponView() != null) {
            CommodityItemBinder.bindSaleTag(context, vh.getCouponView(), vh.getCouponLayout(), itemData);
        }
        if (vh.getActivityView() != null) {
            CommodityItemBinder.bindAvailability(vh.getActivityView(), itemData);
        }
        if (vh.getCommissionView() != null) {
            CommodityItemBinder.bindDiscountPrice(context, vh.getCommissionView(), itemData, getCommissionSymbolSize());
        }
        // The commission layout is both passed to bindAvailability and made the share click
        // target.
        if (vh.getCommissionLayout() != null) {
            CommodityItemBinder.bindAvailability(vh.getCommissionLayout(), itemData);
            vh.getCommissionLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareClick(position, itemData);
                }
            });
        }
        if (vh.getNotPromoteView() != null) {
            CommodityItemBinder.bindFlagVisibility(vh.getNotPromoteView(), itemData);
        }
        if (vh.getSalesAmountView() != null) {
            CommodityItemBinder.bindSoldCount(context, vh.getSalesAmountView(), itemData);
        }
        if (vh.getSoldOutImageView() != null) {
            CommodityItemBinder.bindImageVisibility(vh.getSoldOutImageView(), itemData);
        }
        if (vh.getSoldOutTextView() != null) {
            CommodityItemBinder.bindTextVisibility(vh.getSoldOutTextView(), itemData);
        }
        if (vh.getRewardLabel() != null) {
            CommodityItemBinder.bindTagVisibility(vh.getRewardLabel(), itemData);
        }
        // The view-defined hook runs after all default binding, so a callback can override what
        // the binders set; exposure is then reported on every bind, including rebinds of a
        // recycled row.
        onItemViewDefined(itemData, vh);
        onItemExposure(position, itemData);
        // Setting the listener on each bind replaces the one left from the row's previous item.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position, itemData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the contents in place; the elements are copied into the backing list, so later
     * changes to the passed list are not seen.
     */
    public void setData(List<CouponInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws only when the list has elements; an empty list changes nothing.
     */
    public void addData(List<CouponInfo> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an index at or past the end: with three items, index 3 gives null and index
     * 2 gives the last item.
     */
    public CouponInfo getItemData(int index) {
        CouponInfo couponInfo = null;
        if (index < data.size()) {
            couponInfo = data.get(index);
        }
        return couponInfo;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself; changes made through it are not followed by a
     * notifyDataSetChanged call.
     */
    public List<CouponInfo> getData() {
        return data;
    }

    /**
     * Hooks that forward to the registered callbacks and that subclasses may override. They
     * receive the position captured at bind time.
     */
    public void onShareClick(int position, CouponInfo info) {
        if (shareCallBack != null) {
            shareCallBack.onShareClick(position, info);
        }
    }

    public void onItemClick(int position, CouponInfo data) {
        if (itemCallBack != null) {
            itemCallBack.onItemClick(position, data);
        }
    }

    public void onItemExposure(int position, CouponInfo data) {
        if (itemCallBack != null) {
            itemCallBack.onItemExposure(position, data);
        }
    }

    public void onItemViewDefined(CouponInfo info, ICommodityItemView view) {
        if (itemCallBack != null) {
            itemCallBack.onItemViewDefined(info, view);
        }
    }

    // Instantiates the holder class through its (View) constructor
    private VH getViewHolder(View itemView) {
        Class[] params = {View.class};
        Object[] values = {itemView};

        VH holder = null;
        try {
            // getConstructor finds only public constructors; if lookup or construction throws,
            // only the exception's simple class name is logged and null is returned.
            holder = clazz.getConstructor(params).newInstance(values);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
        return holder;
    }

    /**
     * Tells vlayout how to arrange this adapter's rows; returned from onCreateLayoutHelper.
     */
    public abstract LayoutHelper getLayoutHelper();

    public abstract int getLayoutResId();

    /**
     * Size handed to bindPromotionPrice for the price view.
     */
    public abstract int getPriceSymbolSize();

    /**
     * Size handed to bindDiscountPrice for the commission view.
     */
    public abstract int getCommissionSymbolSize();

    public abstract boolean showPriceType();

    /**
     * Passed to bindPrice along with the name view; subclasses may return false.
     */
    public boolean commodityNameShowLabel() {
        return true;
    }
}
