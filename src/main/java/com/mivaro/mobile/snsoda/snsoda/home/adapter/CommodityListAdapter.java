/*
 * Feeds a RecyclerView with a list of CouponInfo commodities, each drawn as a horizontal commodity
 * row, plus a "no more data" footer row once the caller reports that nothing more will load.
 * Callers append pages through addItems, attach coupons via bindCoupons and signal the end through
 * setHasMore, which also refreshes the list. Binding a row fills the holder from the item, wires
 * the tap-to-detail and share buttons, and reports an exposure event; a tap then reports a click
 * event for the same position. Every method first lets the Robust PatchProxy supply a patched
 * result and returns that result when it is supported.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by each PatchProxy guard in this class; the anonymous click listeners carry their own
     * copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CouponInfo> items = new ArrayList<>();
    /**
     * Starts true, so no footer shows until setHasMore(false); getItemCount and getItemViewType
     * depend on it together.
     */
    private boolean hasMore = true;
    private Context context;
    /**
     * Folded into the reported element code, so channel 3 reports "lmdh3".
     */
    private int channelId;

    public CommodityListAdapter(Context context, int channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Appends without notifying the adapter, so the caller must trigger a refresh, for example
     * through setHasMore, which calls notifyDataSetChanged.
     */
    public void addItems(List<CouponInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 24067, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.items.addAll(items);
    }

    public void setHasMore(boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24068, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Attaches each coupon to the first item whose subtitle equals the coupon's commodity code and
     * whose description equals its supplier code; the break stops after that match, so a
     * duplicated item gets the coupon only once. Coupons with no match are dropped, and nothing is
     * redrawn here.
     */
    public void bindCoupons(List<CouponDetail> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 24069, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        for (CouponDetail coupon : list) {
            for (CouponInfo item : items) {
                if (TextUtils.equals(coupon.getCommodityCode(), item.getSubtitle()) && TextUtils.equals(coupon.getSupplierCode(), item.getDescription())) {
                    item.setCouponBean(coupon);
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 24070, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class); if (proxyResult.isSupported) return (RecyclerView.ViewHolder)proxyResult.result;
        // Type 2 comes from getItemViewType for the footer position; any other type gets a
        // commodity row.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_has_no_more_data, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_horizontal, parent, false);
            return new ShareGoodsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 24071, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The footer row has no item behind it; items.get at that position would be out of range.
        if (getItemViewType(position) == 2) {
            return;
        }
        final CouponInfo item = items.get(position);
        if (item == null) {
            return;
        }

        // The cast holds because every non-footer position was created as a ShareGoodsViewHolder.
        ShareGoodsViewHolder goodsHolder = (ShareGoodsViewHolder) holder;
        goodsHolder.loadImage(context, item.getScope(), DensityUtils.dip2px(context, 6f));
        goodsHolder.bindName(context, item);
        goodsHolder.bindCoupon(context, item);
        // Category "1" turns on the mail badge, and isSelected drives the activity badge.
        goodsHolder.setMailVisible(TextUtils.equals(item.getCategory(), "1"));
        goodsHolder.setActivityVisible(item.isSelected());
        goodsHolder.bindPromotionNumber(context, item.getRemarkFull());
        // A code of "0" sets this flag, and only then are price, sales and earning bound.
        boolean soldOut = "0".equals(item.getCode());
        // The tip flag accepts either "1" or "true".
        boolean promised = "1".equals(item.getTip()) || "true".equals(item.getTip());
        goodsHolder.setNotPromoteVisible(promised, soldOut);
        if (soldOut) {
            goodsHolder.bindPrice(context, item);
            goodsHolder.bindSalesInfo(item);
            goodsHolder.bindEarning(context, item, false);
        }

        // Captured once here, so both click listeners use the values as they were at bind time.
        String commodityCode = item.getSubtitle();
        String writer = item.getDescription();
        goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24075, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Both codes are required to open the detail page; the click is reported before
                // navigating, using the position captured at bind time.
                if (!TextUtils.isEmpty(commodityCode) && !TextUtils.isEmpty(writer)) {
                    reportExposure(true, position);
                    new ActivityNavigator(context).goToCommodityDetailWithLogin(commodityCode, writer);
                }
            }
        });
        goodsHolder.getShare().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24076, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (!TextUtils.isEmpty(commodityCode) && !TextUtils.isEmpty(writer)) {
                    new ActivityNavigator(context).goToMultiPicShare(context, commodityCode, writer);
                }
            }
        });
        // Fires on every bind, so a row scrolled back into view is reported again.
        reportExposure(false, position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24072, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // With hasMore true the count is just the items; once it is false, one extra slot holds
        // the footer, e.g. 10 items give 11 rows.
        return hasMore ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 24073, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // the position after the last item holds the no-more-data footer
        return position == items.size() ? 2 : 1;
    }

    /**
     * Builds the element code from channelId and a one-based position, e.g. channel 3 and position
     * 0 give "lmdh3" and "sp1", and sends them with the item's subtitle and type; click selects
     * between a click and an exposure event. Positions at or past the list end, such as the
     * footer, and null items send nothing.
     */
    private void reportExposure(boolean click, int position) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(click ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 24074, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position >= items.size()){
            return;
        }
        CouponInfo item = items.get(position);
        if (item == null){
            return;
        }
        String eleCode = "lmdh" + channelId;
        String elePosition = "sp" + (position + 1);
        StatisticsUtil.trackBeanEvent(
                new CommodityDetail.CommodityDetailBuilder("AUykBTaaAa", eleCode, elePosition)
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(item.getSubtitle())
                        .setSnPrice(item.getType())
                        .build(),
                click
        );
    }

    /**
     * Holds only the inflated footer view and binds nothing.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
