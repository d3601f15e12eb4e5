/*
 * Builds the daily-exclusive floor for logged-in users who are not new, in two request rounds.
 * showFloor takes the package id and the more-link from the home model's section and requests that
 * package's commodities. showPromotion receives them, requests their coupon details and fills a
 * title adapter and a horizontal product adapter. showCoupons then applies those details to the
 * products.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.bean.CategoryResult;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.EverydayPromotionTitleAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HorizontalCommodityAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.EdSection;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeItemList;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;

import java.util.List;

/**
 * 每日专享
 */

public class EverydayPromotionFloorPresenter extends BaseFloorPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EverydayPromotionTitleAdapter bannerAdapter;
    private HorizontalCommodityAdapter productAdapter;
    /**
     * Holds the section's more-link, kept from showFloor until showPromotion hands it to the title
     * adapter as its route.
     */
    private String promotionId;

    public EverydayPromotionFloorPresenter(Context context, HomePresenter view) {
        super(context, view);
    }

    @Override
    public void showFloor(@NonNull HomeModel sodaAllActivity) {
        if (PatchProxy.proxy(new Object[]{sodaAllActivity}, this, changeQuickRedirect, false, 24266,
                new Class[]{HomeModel.class}, void.class).isSupported) {
            return;
        }
        if (view.isLoggedIn() && !view.isNewUser()) {
            // 显示每日专享了
            EdSection edSection = sodaAllActivity.getEdSection();
            if (edSection == null) return;
            String pakeageId = edSection.getDesc();
            // With an empty package id nothing is requested, and promotionId keeps its earlier
            // value. Otherwise page "1" with 20 items is requested.
            if (!TextUtils.isEmpty(pakeageId)) {
                promotionId = edSection.getMoreUrl();
                // 请求楼层信息
                view.requestCategoryCommodities(pakeageId, "1", "20", "EverydayPromotionPresenter");
            }
        }
    }

    @Override
    public void showPromotion(HomeItemList itemList) {
        if (PatchProxy.proxy(new Object[]{itemList}, this, changeQuickRedirect, false, 24267,
                new Class[]{HomeItemList.class}, void.class).isSupported) {
            return;
        }
        if (itemList == null) return;
        List<CategoryResult> items = itemList.getItems();
        if (CollectionUtils.isEmpty(items)) return;
        // Only the first category result is used. For example, a list of three results shows the
        // commodities of the first one only.
        List<CouponInfo> coupons = items.get(0).getCommodities();
        if (CollectionUtils.isEmpty(coupons)) return;
        String sortedProductIds = CouponInfoTask.formatCouponQuery(coupons);
        view.requestCouponInfo(sortedProductIds, "EverydayPromotionPresenter");

        // The countdown is started once, when the title adapter is created, not on each refresh.
        if (bannerAdapter == null) {
            bannerAdapter = new EverydayPromotionTitleAdapter(context, 11);
            bannerAdapter.startCountdown();
        }

        // The route is set on every call, so a more-link taken by the latest showFloor is applied.
        bannerAdapter.setRouteUrl(promotionId);

        view.addAdapter(bannerAdapter);

        if (productAdapter == null) {
            productAdapter = new HorizontalCommodityAdapter(context, 12, view);
        }

        // Products are replaced, not appended, so this floor holds only the single requested page.
        productAdapter.setCommodities(coupons);
        view.addAdapter(productAdapter);
        view.notifyHomeRefresh();
    }

    @Override
    public void showCoupons(CouponDetailBundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 24268,
                new Class[]{CouponDetailBundle.class}, void.class).isSupported) {
            return;
        }
        if (bundle == null) return;

        List<CouponDetail> details = bundle.getCouponDetails();
        if (CollectionUtils.isEmpty(details)) return;

        // The product adapter is built in the same showPromotion call that sends the coupon
        // request.
        productAdapter.applyCoupons(details);
        view.notifyHomeRefresh();
    }
}
