/*
 * Adapts a list of commodity items for a vlayout page on top of BaseCommodityItemAdapter, which is
 * given RecommendViewHolder as its holder class. The simple overrides fix the display: the
 * today_recommended_item layout, price type shown, 11sp price and commission symbols, and no label
 * beside the name. onItemClick, onItemExposure and onShareClick first run the base behaviour. They
 * then send a tracking bean whose commodity name ends in the 1-based, two-digit position from
 * getPositionLabel, and the click and share handlers go on to open or share the commodity.
 * Patchable methods first ask the Robust PatchProxy and return its result when it handles the
 * call.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.item.vlayout.BaseCommodityItemAdapter;
import com.mivaro.mobile.snsoda.base.item.vlayout.RecommendViewHolder;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class TodayRecommendAdapter extends BaseCommodityItemAdapter<RecommendViewHolder> {

    /**
     * Item params with the constructor's width and content height, built once at construction.
     */
    private VirtualLayoutManager.LayoutParams itemParams;

    /**
     * layoutWidth becomes the item width in pixels, as VirtualLayoutManager.LayoutParams expects.
     */
    public TodayRecommendAdapter(Context context, int layoutWidth) {
        super(context, RecommendViewHolder.class);
        itemParams = new VirtualLayoutManager.LayoutParams(
                layoutWidth,
                VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.today_recommended_item;
    }


    @Override
    public boolean showPriceType() {
        return true;
    }

    @Override
    public int getPriceSymbolSize() {
        // Returns a dimen resource id, not a size; the commission symbol uses the same 11sp id.
        return R.dimen.android_public_textsize_11sp;
    }

    @Override
    public int getCommissionSymbolSize() {
        return R.dimen.android_public_textsize_11sp;
    }

    @Override
    public boolean commodityNameShowLabel() {
        return false;
    }

    @Override
    public void onItemClick(int position, CouponInfo itemData) {
        if (PatchProxy.proxy(new Object[]{position, itemData}, this, redirect, false, 17812, new Class[]{Integer.TYPE, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handling runs before tracking and navigation.
        super.onItemClick(position, itemData);
        // Example: position 0 gives the commodity name sp01.
        StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AGe15jAAaA")
                .setSupplierCode("jinribitui").setCommodityName("sp" + getPositionLabel(position)).setCouponRuleId("prd")
                .build());
        // Items with source "99" and a non-empty status open through openPgCommodityWithGuide; all
        // others, including source "99" with an empty status, go through openCommodityWithGuide.
        if ("99".equals(itemData.getSource()) && !TextUtils.isEmpty(itemData.getStatus())) {
            CommodityHelper.openPgCommodityWithGuide(context, 0, itemData, false);
        } else {
            CommodityHelper.openCommodityWithGuide(context, 0, itemData, false);
        }
    }

    @Override
    public void onItemExposure(int position, CouponInfo itemData) {
        if (PatchProxy.proxy(new Object[]{position, itemData}, this, redirect, false, 17813, new Class[]{Integer.TYPE, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onItemExposure(position, itemData);
        // Example: position 11 gives spbg12; the event is sent with false as its second argument.
        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AGe15jAAaA")
                .setSupplierCode("jinribitui").setCommodityName("spbg" + getPositionLabel(position)).setCouponRuleId("prd")
                .build(), false);
    }

    @Override
    public void onShareClick(int position, CouponInfo itemData) {
        if (PatchProxy.proxy(new Object[]{position, itemData}, this, redirect, false, 17814, new Class[]{Integer.TYPE, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onShareClick(position, itemData);
        // The share click is tracked before the login check, so it is recorded even when the share
        // does not happen.
        StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AGe15jAAaA")
                .setSupplierCode("jinribitui").setCommodityName("yjfx" + getPositionLabel(position)).setCouponRuleId("prd")
                .build());
        // Login is checked only when the context is this activity type; any other context shares
        // without the check.
        if (context instanceof SuningActivity) {
            if (!((SuningActivity) context).getUserService().isLogin()) {
                new ActivityNavigator(context).goToLogin();
                // A logged-out user is sent to login and this share stops here.
                return;
            }
        }
        ProductShareManager.getInstance().share(context, itemData);
    }


    @Override
    public LayoutHelper getLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 17815, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }

        // 6dp gap between items and 10dp padding below the list.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(DensityUtils.dip2px(context, 6));
        layoutHelper.setPaddingBottom(DensityUtils.dip2px(context, 10));
        return layoutHelper;
    }


    /**
     * Turns a 0-based index into a 1-based label padded to two digits: 0 gives "01", 8 gives "09",
     * 9 gives "10" and 99 gives "100".
     */
    private String getPositionLabel(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, redirect, false, 17816, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String position;
        // The shift comes before the check, so the padding limit applies to the 1-based number.
        index += 1;
        if (index < 10) {
            position = "0" + index;
        } else {
            position = String.valueOf(index);
        }
        return position;
    }

    /**
     * Patch redirect passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect redirect;
}
