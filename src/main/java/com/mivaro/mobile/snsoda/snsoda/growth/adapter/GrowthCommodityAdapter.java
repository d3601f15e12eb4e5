/*
 * Feeds one vlayout section of a list with product cards built from CouponInfo items, plus either
 * a single empty-state row or one extra row after the last item. Callers load pages with
 * replaceData and then appendData, attach coupon details with updateCoupons, and call
 * markNoMoreData once paging ends; each of these redraws the whole section through
 * notifyDataSetChanged. getItemCount and getItemViewType read the same state (items,
 * showLoadingFooter, noMoreData), so the extra row always sits just past the last item. Binding
 * fills a ProductViewHolder, wires two click listeners that log a tracking record and open a page,
 * and logs an exposure record. Each method first offers its call to the Robust PatchProxy and
 * returns the patched result when a patch claims it.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.snsoda.growth.presenter.GrowthPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.ProductViewHolder;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class GrowthCommodityAdapter extends BaseVLayoutAdapter<RecyclerView.ViewHolder> {

    /**
     * Patch hook read by every PatchProxy.proxy call in this class, letting an installed patch
     * take over a method by its index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owned by the adapter: replaceData and appendData copy elements in with addAll, so later
     * changes to a caller's list are not seen here.
     */
    private List<CouponInfo> items = new ArrayList<>();
    /**
     * When true and items is non-empty, one extra row is counted after the last item.
     */
    private boolean showLoadingFooter = false;
    /**
     * Only affects the count while items is empty, where it turns an empty section into a single
     * empty-state row; nothing here clears it again.
     */
    private boolean noMoreData = false;
    /**
     * Row types, with 0 meaning a product card; they must stay distinct from 0 and from each other
     * because onCreateViewHolder picks the layout by comparing against them.
     */
    private final int viewTypeEmpty = 1;
    private final int viewTypeEnd = 2;
    private GrowthPresenter presenter;

    public GrowthCommodityAdapter(Context context, int firstPosition, GrowthPresenter presenter) {
        super(context, firstPosition);
        this.presenter = presenter;
    }

    /**
     * Clears before copying, so the section shows exactly the new page; noMoreData is left as it
     * was.
     */
    public void replaceData(List<CouponInfo> items, boolean showLoadingFooter) {

        // The boolean is boxed as a Byte because PatchProxy takes its arguments as an Object
        // array.
        if (PatchProxy.proxy(new Object[]{items, new Byte(showLoadingFooter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23620, new Class[]{List.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.showLoadingFooter = showLoadingFooter;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing items and replaces the footer flag, so the last appended page
     * decides whether the extra row is shown.
     */
    public void appendData(List<CouponInfo> items, boolean showLoadingFooter) {

        if (PatchProxy.proxy(new Object[]{items, new Byte(showLoadingFooter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23621, new Class[]{List.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.showLoadingFooter = showLoadingFooter;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * For each coupon, attaches it to the first item whose subtitle equals the coupon's commodity
     * code and whose description equals its supplier code. Coupons with no match are dropped, and
     * TextUtils.equals counts two nulls as equal.
     */
    public void updateCoupons(List<CouponDetail> coupons) {

        if (PatchProxy.proxy(new Object[]{coupons}, this, changeQuickRedirect, false, 23622, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        for (CouponDetail coupon : coupons) {
            for (CouponInfo item : items) {
                if (TextUtils.equals(coupon.getCommodityCode(), item.getSubtitle()) && TextUtils.equals(coupon.getSupplierCode(), item.getDescription())) {
                    item.setCouponBean(coupon);
                    // Stops at the first match, so a later item with the same code pair keeps its
                    // previous coupon.
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23623, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // A plain vertical list whose cards are spaced 6dp apart, converted to pixels for the
        // current screen.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtils.dip2px(context, 6.0F));
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23624, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Checked before the position test: with no items and noMoreData set, getItemCount returns
        // 1 and position 0 maps to the empty-state row.
        if (items.size() <= 0) {
            return viewTypeEmpty;
        }
        // With 10 items and the footer on, getItemCount returns 11, so position 10 lands here and
        // gets the end row.
        if (items.size() <= position) {
            return viewTypeEnd;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23625, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        if (viewType == viewTypeEmpty) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_growth_none_data, parent, false);
            return new CommonViewHolder(view);
        } else if (viewType == viewTypeEnd) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_has_no_more_data, parent, false);
            return new CommonViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_horizontal_now, parent, false);
            return new ProductViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 23626, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Empty-state and end rows return here, before items.get(i), because the end row's index
        // equals items.size() and would be out of range.
        if (!(holder instanceof ProductViewHolder)) {
            return;
        }
        ProductViewHolder holders = (ProductViewHolder) holder;
        final CouponInfo item = items.get(i);
        if (item == null) {
            return;
        }
        // One-based index used in tracking names, so the first card (i = 0) is logged as "sp1".
        final int position = i + 1;
        holders.loadImage(context, item.getScope(), DensityUtils.dip2px(context, 6.0F));
        holders.bindName(context, item);
        holders.bindPrice(context, item);
        holders.setMailVisible(TextUtils.equals(item.getCategory(), "1"));
        holders.setActivityVisible(item.isSelected());
        holders.bindSaleNumber(context, item.getRemark());
        holders.bindPraise(context, item.getSignature());
        // A code of "0" marks the card as having no coupon; that case additionally binds sales
        // info and earnings.
        boolean isNoCoupon = "0".equals(item.getCode());
        // The upgrade-earning view is shown when the tip field is "1" or "true"; isNoCoupon is
        // passed along with that flag.
        holders.setUpgradeEarningVisible("1".equals(item.getTip()) || "true".equals(item.getTip()), isNoCoupon);
        if (isNoCoupon) {
            holders.bindPrice(context, item);
            holders.bindSalesInfo(item);
            // Earnings are shown in guest form when the user is not logged in or is flagged as new
            // by the presenter.
            boolean isGuest = !presenter.isLoggedIn() || presenter.isNewUser();
            holders.bindEarning(context, item, isGuest);
        }

        // Subtitle and description act as the two keys passed to navigation; they are captured as
        // finals so the listeners below can use them.
        final String schemeUrl1 = item.getSubtitle();
        final String schemeUrl2 = item.getDescription();
        final String pri = item.getSource();

        // Listeners are replaced on every bind, so a recycled holder always acts on the item bound
        // last.
        holders.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {

                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23629, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking is logged on every tap, even when the navigation check below fails.
                CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au4pzHAAaA")
                        .setSupplierCode("sp")
                        .setCommodityName("sp" + position)
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(item.getSubtitle())
                        .setCouponPrice(item.getDescription())
                        .setCommodityPrice(item.getDescription())
                        .setSnPrice(pri).build();
                StatisticsUtil.trackBeanClick(detail);
                // Navigation needs both keys; if either is empty the tap only logs.
                if (!TextUtils.isEmpty(schemeUrl1) && !TextUtils.isEmpty(schemeUrl2)) {
                    new ActivityNavigator(context).goToCommodityDetailWithLogin(schemeUrl1, schemeUrl2);
                }
            }
        });

        // The upgrade-earning area has its own tap target that opens the multi-image share page
        // instead of the detail page.
        holders.upgradeEarningLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {

                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23630, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au4pzHAAaA")
                        .setSupplierCode("sp")
                        .setCommodityName("ksfx" + position)
                        .setCouponRuleId("share")
                        .setPriceTypeCode(item.getSubtitle())
                        .setCouponPrice(item.getDescription())
                        .setCommodityPrice(item.getDescription())
                        .setBaoyou("4").build();
                StatisticsUtil.trackBeanClick(detail);
                if (!TextUtils.isEmpty(schemeUrl1) && !TextUtils.isEmpty(schemeUrl2)) {
                    new ActivityNavigator(context).goToMultiPicShare(context, schemeUrl1, schemeUrl2);
                }
            }
        });

        // Exposure is logged on each bind, so every notifyDataSetChanged or scroll back to a card
        // logs it again.
        CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("au4pzHAAaA")
                .setSupplierCode("sp")
                .setCommodityName("sp" + position)
                .setCouponRuleId("prd")
                .setPriceTypeCode(item.getSubtitle())
                .setCouponPrice(item.getDescription())
                .setCommodityPrice(item.getDescription()).build();
        StatisticsUtil.trackBeanEvent(detail, false);

    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23627, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Examples: no items and noMoreData false gives 0 rows; no items and noMoreData true gives
        // 1; 5 items with the footer on gives 6; 5 items with it off gives 5.
        if (items.size() <= 0) {
            return noMoreData ? 1 : 0;
        } else {
            if (showLoadingFooter) {
                return items.size() + 1;
            }
            return items.size();

        }
    }

    /**
     * Can be called repeatedly; only the first call changes state and redraws.
     */
    public void markNoMoreData() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!noMoreData) {
            noMoreData = true;
            notifyDataSetChanged();
        }
    }

}
