/*
 * Lists the calls the home presenter makes on each floor. These are showFloor with the home model,
 * the result callbacks for each floor's own requests, loadMore for paging, and reset to clear
 * paging state.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.support.annotation.NonNull;

import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeItemList;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;
import com.mivaro.mobile.snsoda.snsoda.home.model.ReceiveStatus;

/**
 * 首页楼层presenter接口
 */

public interface IFloorPresenter {
    void showFloor(@NonNull HomeModel model);

    /**
     * Floors without paging keep the empty default from BaseFloorPresenter.
     */
    void loadMore();

    void showFloorWithFlag(CategoryCommodities commodities, boolean showTag);

    // 每日专享楼层请求回调
    void showPromotion(HomeItemList itemList);

    // 优惠券相关回调
    void showCoupons(CouponDetailBundle bundle);

    void showBanner(ReceiveStatus status);

    void showTopic(NotificationList notification);

    // 双倍佣金楼层回调方法
    void showDoubleCommission(CategoryCommodities commodities);

    void reset();
}
