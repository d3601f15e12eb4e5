/*
 * Lists commodity cards, each a CouponInfo, in a linear vlayout section and binds them through
 * ShareGoodsViewHolder. The viewType given to the base class chooses the variant. Type 12 keeps at
 * most three items, uses thinner dividers, indents the divider line and sets backgrounds by
 * position. Types 4, 5 and 12 each send tracking under their own codes, and other types send none.
 * setCommodities fills the list, and applyCoupons later attaches coupon details matched by
 * commodity and supplier code; neither calls a notify method, so the caller must refresh the
 * adapter.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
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
import com.mivaro.mobile.snsoda.snsoda.home.presenter.HomePresenter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HorizontalCommodityAdapter extends BaseVLayoutAdapter<ShareGoodsViewHolder> {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Owned list: setCommodities copies entries into it, so the caller's list is never kept.
     */
    private List<CouponInfo> commodities = new ArrayList();
    /**
     * Both flags start false, and with those values bindEarning receives true for its last
     * argument.
     */
    private boolean fullWidthMode = false;
    private boolean hideExtras = false;
    private HomePresenter presenter;

    public HorizontalCommodityAdapter(Context context, int viewType, HomePresenter presenter2) {
        super(context, viewType);
        presenter = presenter2;
    }

    /**
     * list must not be null; old entries are always cleared before the new ones are added.
     */
    public void setCommodities(List<CouponInfo> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeRedirect, false, 23892, new Class[]{List.class}, Void.TYPE).isSupported) {
            commodities.clear();
            // Type 12 keeps only the first three entries, e.g. five items become three; other
            // types keep the whole list.
            if (viewType != 12 || list.size() <= 3) {
                commodities.addAll(list);
            } else {
                commodities.addAll(list.subList(0, 3));
            }
        }
    }

    /**
     * For each detail, does a linear scan for the first commodity whose subtitle equals the
     * detail's commodity code and whose description equals its supplier code. TextUtils.equals
     * treats two nulls as equal. Details with no match are ignored. A later detail for the same
     * commodity replaces the earlier coupon.
     */
    public void applyCoupons(List<CouponDetail> couponDetails) {
        CouponInfo result;
        if (!PatchProxy.proxy(new Object[]{couponDetails}, this, changeRedirect, false, 23894, new Class[]{List.class}, Void.TYPE).isSupported) {
            for (CouponDetail detail : couponDetails) {
                Iterator<CouponInfo> it = commodities.iterator();
                while (true) {
                    if (it.hasNext()) {
                        result = it.next();
                        if (TextUtils.equals(detail.getCommodityCode(), result.getSubtitle()) && TextUtils.equals(detail.getSupplierCode(), result.getDescription())) {
                            break;
                        }
                    } else {
                        result = null;
                        break;
                    }
                }
                if (result != null) {
                    result.setCouponBean(detail);
                }
            }
        }
    }

    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 23895, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Type 12 rows are split by 0.5dp dividers and the rest by 6dp.
        if (viewType == 12) {
            helper.setDividerHeight(DensityUtils.dip2px(context, 0.5f));
        } else {
            helper.setDividerHeight(DensityUtils.dip2px(context, 6.0f));
        }
        return helper;
    }

    @Override
    public ShareGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType2)}, this, changeRedirect, false, 23896, new Class[]{ViewGroup.class, Integer.TYPE}, ShareGoodsViewHolder.class);
        if (result.isSupported) {
            return (ShareGoodsViewHolder) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_horizontal, parent, false);
        ShareGoodsViewHolder holder = new ShareGoodsViewHolder(view);
        // Checks the adapter's viewType field, not the viewType2 parameter, and indents the card's
        // divider line by 12dp on both sides.
        if (viewType == 12) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.line.getLayoutParams();
            layoutParams.rightMargin = layoutParams.leftMargin = DensityUtils.dip2px(context, 12.0f);
            holder.line.setLayoutParams(layoutParams);
        }
        return holder;
    }

    public void onBindViewHolder(final ShareGoodsViewHolder holder, final int position) {
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 23897, new Class[]{ShareGoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            final CouponInfo couponInfo = commodities.get(position);
            // A null entry is skipped, and no click handlers are set for it.
            if (couponInfo != null) {
                if (viewType == 12) {
                    // The first two rows get opaque white (-1 is 0xFFFFFFFF), and every later row,
                    // at most the third under the three-item cap, gets the
                    // bg_everyday_promotion_last background.
                    if (position == 0 || position == 1) {
                        holder.itemView.setBackgroundColor(-1);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.bg_everyday_promotion_last);
                    }
                }
                holder.loadImage(context, couponInfo.getScope(), DensityUtils.dip2px(context, 6.0f));
                holder.setFlagPromotion(viewType == 12, position);
                holder.bindName(context, couponInfo);
                holder.bindCoupon(context, couponInfo);
                // Category "1" shows the mail mark; the remark feeds the promotion number.
                holder.setMailVisible(TextUtils.equals(couponInfo.getCategory(), "1"));
                holder.setActivityVisible(couponInfo.isSelected());
                holder.bindPromotionNumber(context, couponInfo.getRemark());
                // A code of "0" marks a promoted item, and only then are price, sales and earning
                // bound. The tip counts as set when it is "1" or "true".
                boolean promoted = "0".equals(couponInfo.getCode());
                holder.setNotPromoteVisible("1".equals(couponInfo.getTip()) || "true".equals(couponInfo.getTip()), promoted);
                if (promoted) {
                    holder.bindPrice(context, couponInfo);
                    holder.bindSalesInfo(couponInfo);
                    holder.bindEarning(context, couponInfo, !fullWidthMode || hideExtras);
                }
                // The subtitle is used as the commodity code and the description as the supplier
                // code, the same pairing applyCoupons matches on; both clicks do nothing unless
                // both are non-empty.
                final String itemId = couponInfo.getSubtitle();
                final String itemType = couponInfo.getDescription();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 23900, new Class[]{View.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(itemType)) {
                            // The click is reported before the detail page opens, which happens
                            // through the login-aware navigation.
                            reportCommodityClick(true, position);
                            ActivityNavigator navigator = new ActivityNavigator(context);
                            navigator.goToCommodityDetailWithLogin(itemId, itemType);
                        }
                    }
                });
                holder.getShare().setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 23901, new Class[]{View.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(itemType)) {
                            new ActivityNavigator(context).goToMultiPicShare(context, itemId, itemType);
                        }
                    }
                });
                // Reports an exposure on every bind of a non-null entry.
                reportCommodityClick(false, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 23898, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return commodities != null ? commodities.size() : 0;
    }

    /**
     * Maps viewType to an event and module code; other types leave eventCode empty, so nothing is
     * sent. The position check stops an index beyond the current list.
     */
    private void reportCommodityClick(boolean isClick, int position) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeRedirect, false, 23899, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported && position < commodities.size()) {
            CouponInfo bean = commodities.get(position);
            if (bean != null) {
                String eventCode = "";
                String moduleCode = "";
                if (viewType == 4) {
                    eventCode = "AU02qgaaAa";
                    moduleCode = "sbzq";
                } else if (viewType == 5) {
                    eventCode = "AUyjbFaAAA";
                    moduleCode = "sbzq";
                } else if (viewType == 12) {
                    eventCode = "AUykBTaaAa";
                    moduleCode = "mrbt";
                }
                if (!"".equals(eventCode)) {
                    // The name uses the 1-based position ("sp1" for position 0); the price type
                    // code takes the subtitle and the price takes the CouponInfo type.
                    StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder(eventCode, moduleCode, "sp" + (position + 1))
                            .setCouponRuleId("prd").setPriceTypeCode(bean.getSubtitle()).setSnPrice(bean.getType()).build(), isClick);
                }
            }
        }
    }
}
