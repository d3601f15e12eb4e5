/*
 * Shows a linear list of commodity rows built from CouponInfo items. Type 12 caps the list at
 * three rows, uses a thin divider, centres the row line and gives the last rows a separate
 * background. Callers fill the list with replaceItems or appendItems, then bindCoupons attaches
 * coupon details to the matching items. On each bind, UpgradeGoodsViewHolder fills the row's views
 * and the row gets click listeners that open the commodity detail or the multi-picture share.
 * StatisticsUtil records an exposure event on every bind and a click event on every valid row tap.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.snsoda.home.presenter.HomePresenter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日特惠商品列表横向排列Adapter
 * Type: 4, 5, 12(每日特惠)
 */

public class CommodityHorizontalAdapter extends BaseVLayoutAdapter {

    /**
     * Never reassigned, so it is never null; the bind and tracking code index it by adapter
     * position.
     */
    private List<CouponInfo> items = new ArrayList<>();
    /**
     * Earnings details are shown unless hideDetails is true and forceDetails is false.
     */
    private boolean hideDetails = false;
    private boolean forceDetails = false;
    private HomePresenter presenter;

    public CommodityHorizontalAdapter(Context context, int itemType, HomePresenter presenter) {
        super(context, itemType);
        this.presenter = presenter;
    }

    public void setHideDetails(boolean hideDetails) {
        this.hideDetails = hideDetails;
    }

    public void setForceDetails(boolean forceDetails) {
        this.forceDetails = forceDetails;
    }

    /**
     * Clears the list, then copies the input; for type 12 only the first three survive, so five
     * inputs become positions 0 to 2. A null list throws on size().
     */
    public void replaceItems(List<CouponInfo> items) {
        this.items.clear();
        if (viewType == 12 && items.size() > 3) {
            // 特惠商品限制仅显示三项
            this.items.addAll(items.subList(0, 3));
        } else {
            this.items.addAll(items);
        }
    }

    /**
     * For type 12 with more than three incoming items, the current items are dropped and the first
     * three new ones kept; with three or fewer, they are appended, so repeated appends can grow a
     * type 12 list past three.
     */
    public void appendItems(List<CouponInfo> items) {
        if (viewType == 12 && items.size() > 3) {
            // 特惠商品限制仅显示三项
            this.items.clear();
            this.items.addAll(items.subList(0, 3));
        } else {
            this.items.addAll(items);
        }
    }

    /**
     * 绑定优惠券列表
     */
    public void bindCoupons(List<CouponDetail> coupons) {
        // Matches each coupon to an item whose subtitle equals its commodity code and whose
        // description equals its supplier code. The break gives a coupon only to the first match;
        // a later coupon matching the same item overwrites it.
        for (CouponDetail coupon : coupons) {
            for (CouponInfo item : this.items) {
                // 查找该优惠券对应的商品
                if (TextUtils.equals(coupon.getCommodityCode(), item.getSubtitle())
                        && TextUtils.equals(coupon.getSupplierCode(), item.getDescription())) {
                    item.setCouponBean(coupon);
                    break;
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Divider is 0.5dp for type 12 and 6dp otherwise, both converted to pixels.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        if (viewType == 12) {
            layoutHelper.setDividerHeight(DensityUtils.dip2px(context, 0.5f));
        } else {
            layoutHelper.setDividerHeight(DensityUtils.dip2px(context, 6f));
        }
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommodityHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommodity((UpgradeGoodsViewHolder) holder, position);
    }

    /**
     * For type 12 the row's line gets 12dp left and right margins, which needs the line's params
     * to be ConstraintLayout.LayoutParams.
     */
    public UpgradeGoodsViewHolder createCommodityHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_commodity_horizontal_now, parent, false);
        UpgradeGoodsViewHolder holder = new UpgradeGoodsViewHolder(itemView);
        if (this.viewType == 12) {
            // 每日特惠分割线居中
            ConstraintLayout.LayoutParams lineLayoutParams = (ConstraintLayout.LayoutParams) holder.line.getLayoutParams();
            lineLayoutParams.leftMargin = lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 12f);
            holder.line.setLayoutParams(lineLayoutParams);
        }
        return holder;
    }

    public void bindCommodity(UpgradeGoodsViewHolder commodityHolder, int position) {
        CouponInfo item = items.get(position);
        if (item == null) {
            return;
        }

        // With the three-row cap, rows 0 and 1 get a plain white background and row 2 gets the
        // last-row drawable.
        if (viewType == 12) {
            // 每日特惠样式
            if (position == 0 || position == 1) {
                commodityHolder.itemView.setBackgroundColor(Color.WHITE);
            } else {
                commodityHolder.itemView.setBackgroundResource(R.drawable.bg_everyday_promotion_last);
            }
        }

        commodityHolder.loadImage(context, item.getScope(), DensityUtils.dip2px(context, 6f));
        commodityHolder.setFlagPromotion(viewType == 12, position);
        commodityHolder.bindName(context, item);
        commodityHolder.bindCoupon(context, item);
        // The mail marker shows only when the category equals "1".
        commodityHolder.setMailVisible(TextUtils.equals(item.getCategory(), "1"));
        commodityHolder.setActivityVisible(item.isSelected());
        commodityHolder.bindPromotionNumber(context, item.getRemark());
        commodityHolder.bindPraise(context, item.getSignature());

        // 是否为升级商品
        boolean isUpgradeGoods = "0".equals(item.getCode());
        // Only items whose code is "0" get price, sales info and earnings bound; the tip flag
        // accepts "1" or "true".
        boolean isBadUpgradeGoods = "1".equals(item.getTip()) || "true".equals(item.getTip());
        commodityHolder.setUpgradeEarningVisible(isBadUpgradeGoods, isUpgradeGoods);
        if (isUpgradeGoods) {
            commodityHolder.bindPrice(context, item);
            commodityHolder.bindSalesInfo(item);
            // hideDetails true with forceDetails false gives false; forceDetails true always gives
            // true.
            commodityHolder.bindEarning(context, item, !hideDetails || forceDetails);
        }

        // Captured as locals so the listeners, which are replaced on every bind of the recycled
        // holder, use this item's codes.
        String commodityCode = item.getSubtitle();
        String supplierCode = item.getDescription();
        commodityHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without both codes ignore taps and record no click event.
                if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                    return;
                }

                // The click event is recorded before navigation starts.
                trackItemClick(true, position);

                ActivityNavigator navigator = new ActivityNavigator(context);
                navigator.goToCommodityDetailWithLogin(commodityCode, supplierCode);
            }
        });

        // The earnings area opens the multi-picture share instead of the detail page and records
        // no click event.
        commodityHolder.upgradeEarningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                    return;
                }

                ActivityNavigator navigator = new ActivityNavigator(context);
                navigator.goToMultiPicShare(context, commodityCode, supplierCode);
            }
        });

        // Every bind records an exposure, so a row scrolled back into view is reported again.
        trackItemClick(false, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Maps the view type to an event id and a position code; any type other than 4, 5 or 12 leaves
     * cid empty and returns without tracking. The tag is one-based: position 0 becomes "sp1".
     */
    private void trackItemClick(boolean isClick, int position) {
        // The listener may fire after the list has shrunk, so out-of-range positions are skipped.
        if (position >= items.size()) {
            return;
        }

        CouponInfo item = items.get(position);
        if (item == null) {
            return;
        }

        String cid = "";
        String positionCode = "";
        if (viewType == 4) {
            cid = "AU02qgaaAa";
            positionCode = "sbzq";
        } else if (viewType == 5) {
            cid = "AUyjbFaAAA";
            positionCode = "sbzq";
        } else if (viewType == 12) {
            cid = "AUykBTaaAa";
            positionCode = "mrbt";
        }

        if ("".equals(cid)) {
            return;
        }

        String positionTag = "sp" + (position + 1);
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder(cid, positionCode, positionTag)
                .setCouponRuleId("prd")
                .setPriceTypeCode(item.getSubtitle())
                .setSnPrice(item.getType())
                .build();

        StatisticsUtil.trackBeanEvent(commodityDetail, isClick);
    }

}
